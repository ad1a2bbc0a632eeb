/*
 * Binds statistic rows for an inspection screen, giving alternate rows different background
 * colors. The constructor's type decides whether the done count is shown next to the total.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.StatisticListVo;
import com.calratro.iot.admin.vo.enums.InspectionType;

public class InspectionAdapter extends BaseQuickAdapter<StatisticListVo, BaseViewHolder> {
    /**
     * Compared with InspectionType values in convert to choose which columns appear.
     */
    int type = 0;

    public InspectionAdapter(int type) {
        super(R.layout.item_inspection_type1);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticListVo item) {
        helper.setText(R.id.tvName, item.getOrgName()).setText(R.id.tvAreaName, item.getAreaName()).setText(R.id.tvIndustryTypeName, item.getIndustryTypeName())
                .setText(R.id.tvDone, item.getDone() + "").setText(R.id.tvTotal, item.getTotal() + "");
        //设置item的奇偶背景色
        if (helper.getAdapterPosition() % 2 == 0) {
            helper.setBackgroundColor(R.id.llItem, Color.parseColor("#FFFFFF"));
        } else {
            helper.setBackgroundColor(R.id.llItem, Color.parseColor("#FFF7EC"));
        }
        // setGone with false hides tvDone, so the hazard-unit statistic shows only the total;
        // every other type shows both counts.
        if (type == InspectionType.DANGERNUM.getTypeInt()) {//危险单位统计
            helper.setGone(R.id.tvDone, false);
        } else {
            helper.setGone(R.id.tvDone, true);
        }
    }
}
