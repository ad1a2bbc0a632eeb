/*
 * Lists SwitchroomVO items as recycler_item_elec_monitor_circuits rows that show only the name.
 * The constructor argument is not used. A tap on viewItem reaches the adapter's child-click
 * listener.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.vo.SwitchroomVO;

/**
 * 功能说明: 燃气
 */
public class ElecMonitorGasAdapter extends BasePageQuickAdapter<SwitchroomVO, BaseViewHolder> {

    public ElecMonitorGasAdapter( int itemResid) {
        super(R.layout.recycler_item_elec_monitor_circuits);
    }

    @Override
    protected void convert(BaseViewHolder helper, SwitchroomVO item) {
        // Registering viewItem makes its taps child clicks rather than plain item clicks.
        helper.addOnClickListener(R.id.viewItem);
        helper.setText(R.id.tvName, item.getName());
    }
}
