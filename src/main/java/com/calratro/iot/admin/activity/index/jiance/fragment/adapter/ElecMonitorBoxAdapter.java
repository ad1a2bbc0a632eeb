/*
 * Lists SwitchroomVO items as recycler_item_elec_monitor_box rows with a name and a status icon.
 * The layout is fixed in the constructor and its argument is not used. A tap on viewItem is
 * reported as a child click to the adapter's child-click listener.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.vo.SwitchroomVO;

/**
 * 功能说明: 配电箱适配器
 */
public class ElecMonitorBoxAdapter extends BasePageQuickAdapter<SwitchroomVO, BaseViewHolder> {

    public ElecMonitorBoxAdapter( int itemResid) {
        super(R.layout.recycler_item_elec_monitor_box);
    }

    @Override
    protected void convert(BaseViewHolder helper, SwitchroomVO item) {
        helper.addOnClickListener(R.id.viewItem);
        helper.setText(R.id.tvName, item.getName());
        ImageView  ivCamera = (ImageView) helper.getView(R.id.ivCamera);

        // The test is reversed from the holder views: "1" gives ic_camera_state_lixian, and any
        // other value, null included, gives ic_fire_state_zaixian.
        if("1".equals(item.getState())){
            ivCamera.setImageResource(R.drawable.ic_camera_state_lixian);
        }else{
            ivCamera.setImageResource(R.drawable.ic_fire_state_zaixian);
        }
    }
}
