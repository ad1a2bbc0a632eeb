/*
 * Binds alarm or door records to rows showing time, name, address, type and message, with the
 * whole row registered as a clickable child.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.DoorRecordVO;

import java.util.Date;

/**
 * 消息告警记录
 */
public class ElecDefendAdapter extends BasePageQuickAdapter<DoorRecordVO, BaseViewHolder> {

    /**
     * The layout is fixed to recycler_item_elec_defend, whatever id is passed.
     */
    public ElecDefendAdapter(int layoutResId) {
        super(R.layout.recycler_item_elec_defend);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoorRecordVO item) {


        helper.addOnClickListener(R.id.viewItem);

        if (StringUtils.isNotBlank(item.getCreateTime())) {
            // createTime holds epoch milliseconds as text, and Long.parseLong throws on any other
            // text. The formatted string is split on spaces into a date part for tvTime and a
            // clock part for tvTime2.
            String[] time = DateUtil.sdf_MDHMS.format(new Date(Long.parseLong(item.getCreateTime()))).split(" ");
            if (time != null && time.length >= 2) {
                helper.setText(R.id.tvTime, time[0]);
                helper.setText(R.id.tvTime2, time[1]);
            }
        }

        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvDevice, item.getAddress());
        helper.setText(R.id.tvState, item.getType());
        helper.setText(R.id.tvText, item.getMessage());// 内容

    }


}
