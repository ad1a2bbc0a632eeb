/*
 * Binds per-part-type statistics (ControlPartVO.StatisticsBean) to recycle_item_fire_box_sta. Each
 * row shows the type's display name, its total, online and offline counts, and an icon for the
 * type.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import android.widget.ImageView;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.ControlPartVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseQuickAdapter directly, not the paged base class used by the list adapters.
 */
public class FireBoxStaAdapter extends BaseQuickAdapter<ControlPartVO.StatisticsBean, BaseViewHolder>{

    private List<String> ids = new ArrayList();

    public FireBoxStaAdapter() {
        super(R.layout.recycle_item_fire_box_sta);
    }

    @Override
    protected void convert(BaseViewHolder helper, ControlPartVO.StatisticsBean item) {
        ImageView ivAcr = helper.getView(R.id.ivAcr);
        helper.setText(R.id.name,item.getPartTypeCodeName());
        // The counts are shown as strings taken from the bean. A null or blank count shows "0"
        // instead of an empty field, and the online and offline counts below follow the same rule.
        if (StringUtils.isNotBlank(item.getCount())) {
            helper.setText(R.id.tvCount, item.getCount());
        } else {
            helper.setText(R.id.tvCount, "0");
        }
        if (StringUtils.isNotBlank(item.getOnLine())) {
            helper.setText(R.id.onLine, item.getOnLine());
        } else {
            helper.setText(R.id.onLine, "0");
        }
        if (StringUtils.isNotBlank(item.getOffLine())) {
            helper.setText(R.id.offLine, item.getOffLine());
        } else {
            helper.setText(R.id.offLine, "0");
        }
        // Only codes "101" and "102" set an icon. Other codes clear ivAcr so that no
        // image from a previous row stays on it.
        if ("101".equals(item.getPartTypeCode())) {
            ivAcr.setImageResource(R.drawable.icon_new_a701);
        } else if ("102".equals(item.getPartTypeCode())) {
            ivAcr.setImageResource(R.drawable.icon_new_a702);
        } else {
            ivAcr.setImageDrawable(null);
        }
    }
}
