/*
 * Binds a MeasurePointRec to a gauge row the same way as DashboardViewHolder, but with a 2.5 MPa
 * maximum, bands matched to that scale, a different pair of state icons, and text fields for the
 * current value and the low and high alarm values. The constructor configures the gauge once.
 * bindModel fills the texts, parses the value, and sets the gauge reading and the arc color.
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

public class DashboardViewHolder1 extends TypeAbstractViewHolder<MeasurePointRec> {

    final NumberFormat numberFormat = NumberFormat.getInstance();

    TextView tvPosition;
    TextView tvName;
    ImageView ivState;
    DashboardView dashboardView;
    private TextView tvValue;
    private TextView tvLowAlarmValue;
    private TextView tvHighAlarmValue;

    public DashboardViewHolder1(View itemView) {
        super(itemView);
        numberFormat.setMaximumFractionDigits(2);
        tvPosition = (TextView) itemView.findViewById(R.id.tvPosition);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        ivState = (ImageView) itemView.findViewById(R.id.ivState);
        tvLowAlarmValue = (TextView) itemView.findViewById(R.id.tvLowAlarmValue);
        tvValue = (TextView) itemView.findViewById(R.id.tvValue);
        tvHighAlarmValue = (TextView) itemView.findViewById(R.id.tvHighAlarmValue);
        dashboardView = (DashboardView) itemView.findViewById(R.id.dashboardView);

        dashboardView.setRadius(110);
        dashboardView.setArcColor(Color.parseColor("#6EACE4"));
        dashboardView.setTextColor(Color.parseColor("#212121"));
        dashboardView.setTvColor(Color.parseColor("#efab17"));
        dashboardView.setBgColor(Color.parseColor("#ffffff"));
        dashboardView.setStartAngle(150);
        dashboardView.setPointerRadius(80);
        dashboardView.setCircleRadius(8);
        dashboardView.setSweepAngle(240);
        dashboardView.setBigSliceCount(8);
        dashboardView.setMaxValue(2.5f);
        dashboardView.setMeasureTextSize(14);
        dashboardView.setHeaderRadius(50);
        dashboardView.setHeaderTitle("MPa");
        dashboardView.setHeaderTextSize(16);
        dashboardView.setStripeWidth(20);
        List<HighlightCR> highlightCRS = new ArrayList<>();
        // Contiguous bands from 150 to 390 degrees: 150+38=188, 188+58=246, 246+144=390 = 150 + the
        // 240 sweep. 0.4 and 1.0 of the 2.5 maximum fall at about 38 and 96 degrees into the sweep.
        highlightCRS.add(new HighlightCR(150, 38, Color.parseColor("#228B22")));
        highlightCRS.add(new HighlightCR(188, 58, Color.parseColor("#6EACE4")));
        highlightCRS.add(new HighlightCR(246, 144, Color.parseColor("#FF4400")));
        dashboardView.setStripeHighlightColorAndRange(highlightCRS);
    }

    @Override
    public void bindModel(MeasurePointRec model, Context context) {
        tvName.setText(model.getPartName());
        tvPosition.setText(model.getBuildingName());
        // A null, empty or non-matching state shows the ic_fire_state_zaixian icon.
        if(!TextUtils.isEmpty(model.getStateName()) && model.getStateName().equals("离线")) {
            ivState.setImageResource(R.drawable.ic_camera_state_lixian);
        } else {
            ivState.setImageResource(R.drawable.ic_fire_state_zaixian);
        }
        // Stays 0 if the value is blank or both parses fail, for example "abc". "45%" gives 45
        // once the "%" is removed.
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
            // Shows the parsed float, not the raw text. For example, "0.50" shows as "0.5 Mpa",
            // and unparseable text shows as "0.0 Mpa".
            tvValue.setText(value  + " Mpa");
        } else {
            // A blank value shows "~" while the gauge reads 0.
            tvValue.setText("~" + " Mpa");
        }
        // A null alarm value shows "~". Any other value is turned into text by string
        // concatenation.
        if (model.getLowAlarmValue() != null) {
            tvLowAlarmValue.setText(model.getLowAlarmValue()  + " Mpa");
        } else {
            tvLowAlarmValue.setText("~" + " Mpa");
        }

        if (model.getHighAlarmValue() != null) {
            tvHighAlarmValue.setText(model.getHighAlarmValue()  + " Mpa");
        } else {
            tvHighAlarmValue.setText("~" + " Mpa");
        }

        dashboardView.setRealTimeValue(value);

        // Uses the same 0.4 and 1.0 cut points as DashboardViewHolder, which match this holder's
        // band edges. Example: 2.0 is red and 0.9 is blue.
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
