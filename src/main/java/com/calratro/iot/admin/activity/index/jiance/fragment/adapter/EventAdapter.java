/*
 * Fills recycler_item_event rows from EcentVO items with a type name, the content and a formatted
 * time. The layoutResId argument is not used; the layout is fixed. The stored context is not read
 * by convert.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.EcentVO;

import java.util.Date;

/**
 * 功能说明: 事件适配器
 */
public class EventAdapter extends BasePageQuickAdapter<EcentVO, BaseViewHolder> {

    private Context context ;

    public EventAdapter(int layoutResId, Context context) {
        super(R.layout.recycler_item_event);
        this.context  = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EcentVO item) {
        helper.setText(R.id.tvState, item.getTypeName()); //事件类型名称 中文
        helper.setText(R.id.tvContent, item.getContent()); //事件内容描述
        // The timestamp is read as milliseconds for Date. A null, zero or negative ctime clears
        // tvTime.
        Long l = item.getCtime(); //时间戳
        if((l != null) && (l > 0)){
            try {
                // Formatting goes through the shared DateUtil.sdf_Time. If it throws, the trace is
                // printed and tvTime keeps whatever text the recycled row held before.
                helper.setText(R.id.tvTime,DateUtil.sdf_Time.format(new Date(l)));
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            helper.setText(R.id.tvTime, "");
        }
    }
}
