/*
 * Binds optical fiber readings to rows of a name and a value with its unit.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.vo.OpticalFiberVo;

public class ElecOpticalFiberDetailsAdapter extends BasePageQuickAdapter<OpticalFiberVo, BaseViewHolder> {


    public ElecOpticalFiberDetailsAdapter(int layoutResId) {
        super(R.layout.optical_fiber_details_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpticalFiberVo item) {
        helper.setText(R.id.tv_optical_fiber_item_name,  item.getName());
        // Value and unit are joined with no separator, so "12" and "dB" show as "12dB"; a null
        // part prints as "null".
        helper.setText(R.id.tv_optical_fiber_item_value, item.getValue()+item.getUnit());
    }
}
