/*
 * Binds ExtinguisherVO items into recycle_item_extinguisher_mie rows. Each row has three
 * value-plus-unit texts, a DashboardView pressure dial and a status icon. Every bind sets the
 * dial's whole geometry, colours and range again, so a recycled row carries nothing over from its
 * last item. The header title starts as "MPa" and is replaced by the item's pressure unit when
 * that is not blank. The reading is applied last, after the dial is configured.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import android.graphics.Color;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.vo.ExtinguisherVO;
import com.calratro.iot.admin.widget.dashboard.DashboardView;
import com.calratro.iot.admin.widget.dashboard.HighlightCR;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明: 灭火器适配器
 */
public class ExtinguisherAdapter extends BasePageQuickAdapter<ExtinguisherVO, BaseViewHolder> {

    public ExtinguisherAdapter(int itemResid) {
        super(R.layout.recycle_item_extinguisher_mie);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExtinguisherVO item) {
        helper.setText(R.id.tvName, item.getDeviceName());
        helper.setText(R.id.tvPosition, item.getBuildingName());

        // A unit is appended only when it is not blank; value "3.6" with unit "V" shows "3.6V",
        // and a blank unit shows just "3.6".
        if(StringUtils.isNotBlank(item.getEleUnit())){
            // The ele value and unit go into tvLowAlarmValue, the sign pair into tvHighAlarmValue
            // and the tem pair into tvValue.
            helper.setText(R.id.tvLowAlarmValue, item.getEleValue()+item.getEleUnit());
        }else{
            helper.setText(R.id.tvLowAlarmValue, item.getEleValue());
        }

        if(StringUtils.isNotBlank(item.getSignUnit())){
            helper.setText(R.id.tvHighAlarmValue, item.getSignValue()+item.getSignUnit());
        }else{
            helper.setText(R.id.tvHighAlarmValue, item.getSignValue());
        }

        if(StringUtils.isNotBlank(item.getTemUnit())){
            helper.setText(R.id.tvValue, item.getTemValue()+item.getTemUnit());
        }else{
            helper.setText(R.id.tvValue, item.getTemValue());
        }


        DashboardView dashboardView = helper.getView(R.id.dashboardView);
        dashboardView.setRadius(110); //表盘 外环圆半径
        dashboardView.setArcColor(Color.parseColor("#6EACE4")); // 表盘 外环圆颜色
        dashboardView.setTextColor(Color.parseColor("#212121")); //表盘 文字颜色
        dashboardView.setBgColor(Color.parseColor("#ffffff")); //表盘 背景颜色
        dashboardView.setStartAngle(150); //表盘 起始角度
        dashboardView.setPointerRadius(80); //表盘 指针半径
        dashboardView.setCircleRadius(8); //表盘 指针圆半径
        dashboardView.setSweepAngle(240); //表盘 扫过角度
        dashboardView.setBigSliceCount(8); //表盘 大刻度多少个
        dashboardView.setMaxValue(2.5f); //表盘 最大值
        dashboardView.setMeasureTextSize(14); //表盘 刻度数字大小
        dashboardView.setHeaderRadius(50); //表盘 中心圆背景绘制半径

        // Default title, kept only when the item's pressure unit is blank.
        dashboardView.setHeaderTitle("MPa"); //表盘 标题
        dashboardView.setHeaderTextSize(16); //表盘 标题字体大小
        dashboardView.setStripeWidth(20); // 表盘 外圆宽度

        // A new band list is built on every bind; all three bands use the arc colour #6EACE4.
        List<HighlightCR> list = new ArrayList<>();
        list.add(new HighlightCR( 150,90, Color.parseColor("#6EACE4")));
        list.add(new HighlightCR(240, 90, Color.parseColor("#6EACE4")));
        list.add(new HighlightCR( 330,89, Color.parseColor("#6EACE4")));
        dashboardView.setStripeHighlightColorAndRange(list); //表盘 外环圆分色


        if(StringUtils.isNotBlank(item.getPressUnit())){ //仪表盘标题
            // A non-blank unit replaces "MPa".
            dashboardView.setHeaderTitle(item.getPressUnit());
        }

        // A blank or "~" pressure shows 0. Any other text goes to Float.parseFloat, and text
        // that does not parse as a number also shows 0.
        if(StringUtils.isNotBlank(item.getPressValue()) && !"~".equals(item.getPressValue())){ //实时值
            try {
                dashboardView.setRealTimeValue(Float.parseFloat(item.getPressValue()));
            } catch (NumberFormatException e) {
                dashboardView.setRealTimeValue(0f);
            }
        }else{
            dashboardView.setRealTimeValue(0f);
        }


        // partStateCode "1" shows the offline point icon. Any other value, null included, shows
        // the online one.
        if("1".equals(item.getPartStateCode())){
            helper.setImageResource(R.id.ivState,R.drawable.icon_point_state_offline);
        }else{
            helper.setImageResource(R.id.ivState,R.drawable.icon_point_state_online);
        }

    }
}
