/*
 * Binds each WaterAssistVO into a recycle_item_water1 row as a title and a value, adding the unit
 * to the title when one is set.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.vo.WaterAssistVO;

public class WaterAdapter1 extends BasePageQuickAdapter<WaterAssistVO, BaseViewHolder> {
    public WaterAdapter1() {
        super(R.layout.recycle_item_water1);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaterAssistVO item) {
        if(StringUtils.isNotBlank(item.getUnit())){
            // For example, name "Flow" with unit "m3/h" shows "Flow(m3/h)".
            helper.setText(R.id.tvTitle, item.getName()+"("+item.getUnit()+")");
        } else{
            helper.setText(R.id.tvTitle, item.getName());
        }
        if(StringUtils.isNotBlank(item.getPointValue())){
            helper.setText(R.id.tvValue, item.getPointValue());
        } else{
            // A blank value is shown as "~" so the text view never keeps a recycled row's value.
            helper.setText(R.id.tvValue, "~");
        }

    }
}
