/*
 * Binds each point to a row showing a value and a unit. A value with a dash and a space is split
 * across two text views; other values have trailing decimal zeros trimmed by subZeroAndDot; blank
 * values show "0". The unit view is cleared whenever the unit is blank or the value is split.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.StatisticVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 防火盒详情
 */

public class BoxInfoAdapter extends BaseQuickAdapter<StatisticVO.PointsVO, BaseViewHolder> {

    private List<String> ids = new ArrayList<>();

    public BoxInfoAdapter() {
        super(R.layout.recycle_item_fire_box_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticVO.PointsVO item) {
        TextView tvName = helper.getView(R.id.tvUabUnit);
        TextView text2 = helper.getView(R.id.tvUabText1);
        if (StringUtils.isNotBlank(item.getValue())) {
            // A dash alone does not force a split: "-1.50" has no space, so it falls to the
            // single-token branch and shows "-1.5" with its unit.
            if (item.getValue().contains("-")) {
                String[] values = item.getValue().split(" ");
                // The first space-separated token goes to tvUabText and the second to tvUabText1;
                // any further tokens are not shown.
                if (values.length > 1) {
                    String[] value2 = values[1].split(":");
                    helper.setText(R.id.tvUabText, values[0]);
                    text2.setText(values[1]);
                    text2.setVisibility(View.VISIBLE);
                    tvName.setText("");
                } else {
                    text2.setVisibility(View.GONE);
                    tvName.setText(item.getUnit());
                    helper.setText(R.id.tvUabText, subZeroAndDot(item.getValue()));
                }
            } else {
                text2.setVisibility(View.GONE);
                String value = String.valueOf(subZeroAndDot(item.getValue()));
                if (StringUtils.isNotBlank(item.getUnit())) {
                    tvName.setText(item.getUnit());
                    helper.setText(R.id.tvUabText, value);

                } else {
                    tvName.setText("");
                    helper.setText(R.id.tvUabText, value);
                }
            }
        } else {
            if (StringUtils.isNotBlank(item.getUnit())) {
                tvName.setText(item.getUnit());
                helper.setText(R.id.tvUabText, "0");
            } else {
                tvName.setText("");
                helper.setText(R.id.tvUabText, "0");
            }
        }

    }

    /**
     * Trims only when a dot appears after the first character: "12.500" becomes "12.5", and
     * "12.000" becomes "12." and then "12". Both "100" and ".50" are returned as they are.
     */
    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}
