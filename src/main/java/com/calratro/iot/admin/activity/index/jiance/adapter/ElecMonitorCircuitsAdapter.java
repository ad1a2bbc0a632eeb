/*
 * Binds transformer circuits to rows showing a name, with both the row and a camera icon reported
 * to the host as child clicks.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.vo.ElecTransformerVO;

public class ElecMonitorCircuitsAdapter extends BasePageQuickAdapter<ElecTransformerVO, BaseViewHolder> {


    public ElecMonitorCircuitsAdapter(int layoutResId) {
        super(R.layout.recycler_item_elec_monitor_circuits);
    }

    @Override
    protected void convert(BaseViewHolder helper, ElecTransformerVO item) {
        helper.addOnClickListener(R.id.viewItem)//端子箱
                .addOnClickListener(R.id.ivCamera);//摄像头

        helper.setText(R.id.tvName, item.getName());


        // setGone(id, false) hides the view, so the camera icon appears only when getHlsHdAddr is
        // not blank.
        if (StringUtils.isBlank(item.getHlsHdAddr())) {
            helper.setGone(R.id.ivCamera, false);
        } else {
            helper.setGone(R.id.ivCamera, true);
        }

    }


}
