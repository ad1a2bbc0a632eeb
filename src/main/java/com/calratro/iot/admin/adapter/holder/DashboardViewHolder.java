/*
 * Binds a MeasurePointRec to a row that shows a pressure gauge. The constructor finds the views
 * and configures the gauge once: a 240-degree sweep starting at 150 degrees, a maximum of 1.6 MPa
 * and three colored stripe bands. bindModel sets the name and building text, picks an offline or
 * online icon, parses the value text into a float, and sets both the gauge reading and the arc
 * color from that number.
 */
package com.calratro.iot.admin.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.MeasurePointRec;
import com.calratro.iot.admin.widget.dashboard.DashboardView;
import com.calratro.iot.admin.widget.dashboard.HighlightCR;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DashboardViewHolder extends TypeAbstractViewHolder<MeasurePointRec> {

    final NumberFormat numberFormat = NumberFormat.getInstance();

    TextView tvPosition;
    TextView tvName;
    ImageView ivState;
    DashboardView dashboardView;

    public DashboardViewHolder(View itemView) {
        super(itemView);
        numberFormat.setMaximumFractionDigits(2);
        tvPosition = (TextView) itemView.findViewById(R.id.tvPosition);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        ivState = (ImageView) itemView.findViewById(R.id.ivState);
        dashboardView = (DashboardView) itemView.findViewById(R.id.dashboardView);

        dashboardView.setRadius(110);
        dashboardView.setArcColor(Color.parseColor("#6EACE4"));
        dashboardView.setTextColor(Color.parseColor("#212121"));
        dashboardView.setBgColor(Color.parseColor("#ffffff"));
        dashboardView.setStartAngle(150);
        dashboardView.setPointerRadius(80);
        dashboardView.setCircleRadius(8);
        dashboardView.setSweepAngle(240);
        dashboardView.setBigSliceCount(8);
        dashboardView.setMaxValue(1.6f);
        dashboardView.setMeasureTextSize(14);
        dashboardView.setHeaderRadius(50);
        dashboardView.setHeaderTitle("MPa");
        dashboardView.setHeaderTextSize(16);
        dashboardView.setStripeWidth(20);
        List<HighlightCR> highlightCRS = new ArrayList<>();
        // 150+61=211, 211+90=301 and 301+89=390, so each band starts where the one before it ends
        // and the last ends at 150 plus the 240 sweep. At the 1.6 maximum, 0.4 and 1.0 fall 60 and
        // 150 degrees into the sweep, close to 211 and 301.
        highlightCRS.add(new HighlightCR(150, 61, Color.parseColor("#228B22")));
        highlightCRS.add(new HighlightCR(211, 90, Color.parseColor("#6EACE4")));
        highlightCRS.add(new HighlightCR(301, 89, Color.parseColor("#FF4400")));
        dashboardView.setStripeHighlightColorAndRange(highlightCRS);
    }

    @Override
    public void bindModel(MeasurePointRec model, Context context) {
        tvName.setText(model.getPartName());
        tvPosition.setText(model.getBuildingName());
        // Only an exact match with the fixed state literal shows ic_wifi_black. A null, empty or
        // different state shows ic_wifi.
        if(!TextUtils.isEmpty(model.getStateName()) && model.getStateName().equals("离线")) {
            ivState.setImageResource(R.drawable.ic_wifi_black);
        } else {
            ivState.setImageResource(R.drawable.ic_wifi);
        }
        // Stays 0 when the value is blank or unparseable. Example: "0.8" parses directly. "45%"
        // fails the first parse and gives 45 once the "%" is removed. "abc" fails both parses and
        // leaves 0.
        float value = 0;
        if(StringUtils.isNotBlank(model.getValue())) {
            try {
                value = Float.parseFloat(model.getValue());
            }catch (NumberFormatException e){
                e.printStackTrace();
                try {
                    value = Float.parseFloat(model.getValue().replace("%", ""));
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                }
            }
        }
        dashboardView.setRealTimeValue(value);

        // Example: 0.4 is green, 0.7 is blue and 1.2 is red. Zero and negative values take the
        // first branch. A NaN parsed from "NaN" fails every comparison and ends up red.
        if(value <= 0.4f){
            dashboardView.setArcColor(Color.parseColor("#228B22"));
        }
        else if(value > 0.4f && value <= 1.0f) {
            dashboardView.setArcColor(Color.parseColor("#6EACE4"));
        }
        else{
            dashboardView.setArcColor(Color.parseColor("#FF4400"));
        }

    }
}
