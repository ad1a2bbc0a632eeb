/*
 * Binds each WaterAssistVO into a recycle_item_water row, setting two title texts and choosing the
 * first state icon from the item's point-type code and value. One group of codes maps a zero or
 * blank value to the off icon and any other value to the running icon. A second group uses the off
 * icon and a fault icon in the same way, and every other code leaves the icon empty.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import android.widget.ImageView;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.vo.WaterAssistVO;

public class WaterAdapter extends BasePageQuickAdapter<WaterAssistVO, BaseViewHolder> {
    public WaterAdapter() {
        super(R.layout.recycle_item_water);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaterAssistVO item) {
        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvTitle1, item.getName1());

        ImageView ivController = helper.getView(R.id.ivState);
        ImageView ivController1 = helper.getView(R.id.ivState1);
        //运行= 0  ：停止
        if ("20408".equals(item.getPointTypeCode()) ||
                "20411".equals(item.getPointTypeCode()) ||
                "20416".equals(item.getPointTypeCode()) ||
                "20422".equals(item.getPointTypeCode())) {
            // A blank value shows the off icon. Only the exact strings "0", "0.0" and "0.00" count
            // as zero, so "0.000" would show the running icon.
            if (StringUtils.isNotBlank(item.getPointValue())) {
                if ("0.0".equals(item.getPointValue())||"0".equals(item.getPointValue())||"0.00".equals(item.getPointValue())) {
                    ivController.setImageResource(R.drawable.icon_assist_off);
                } else {
                    ivController.setImageResource(R.drawable.icon_assist_yunxing);
                }
            } else {
                ivController.setImageResource(R.drawable.icon_assist_off);
            }
        } else if ("20410".equals(item.getPointTypeCode())||"20413".equals(item.getPointTypeCode())||"20418".equals(item.getPointTypeCode())) { //控制器状态：  0：正常
            if (StringUtils.isNotBlank(item.getPointValue())) {
                if ("0.0".equals(item.getPointValue())||"0".equals(item.getPointValue())||"0.00".equals(item.getPointValue())) {
                    ivController.setImageResource(R.drawable.icon_assist_off);
                } else {
                    ivController.setImageResource(R.drawable.icon_guzhangs);
                }
            } else {
                ivController.setImageResource(R.drawable.icon_assist_off);
            }

        } else {
            // Clears the image so a recycled row does not keep the previous item's icon.
            ivController.setImageDrawable(null);
        }

    }


}
