/*
 * Fills one row from a measure point record: name, building, last reading time, online icon, level
 * value, water ratio, capacity, alarm thresholds and an animated WaveView gauge. The constructor
 * finds every child view once, and bindModel then overwrites each of them for the given record.
 * Because of this, a holder reused for another item keeps nothing from the one before. The gauge
 * height and colors come from comparing the reading with the high and low alarm values, which
 * gives a high, middle or low band.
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
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.MeasurePointRec;
import com.github.onlynight.waveview.WaveView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class WaveViewHolder extends TypeAbstractViewHolder<MeasurePointRec> {

    private DecimalFormat fnum = new DecimalFormat("##0.00 ");

    final NumberFormat numberFormat = NumberFormat.getInstance();

    TextView tvPosition, tvValueTime,tvName, tvWaveViewValue;
    ImageView ivState;
    private TextView tvHighAlarmValue;
    private TextView tvLowAlarmValue;
    private WaveView waveView;
    private View vHight;//中轴间隔
    private TextView tvCapacity;
    private TextView tvValue;
    private TextView tvWaterRatio;//体积百分比



    /**
     * Each id must exist in the inflated layout; if one is missing, findViewById returns null and
     * bindModel fails on that field.
     */
    public WaveViewHolder(Context context, View itemView) {
        super(itemView);
        numberFormat.setMaximumFractionDigits(2);
        tvPosition = (TextView) itemView.findViewById(R.id.tvPosition);
        tvValueTime = (TextView) itemView.findViewById(R.id.tvValueTime);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvWaveViewValue = (TextView) itemView.findViewById(R.id.tvWaveViewValue);
        ivState = (ImageView) itemView.findViewById(R.id.ivState);
        tvHighAlarmValue = (TextView) itemView.findViewById(R.id.tvHighAlarmValue);
        tvLowAlarmValue = (TextView) itemView.findViewById(R.id.tvLowAlarmValue);
        waveView = (WaveView) itemView.findViewById(R.id.waveView);
        vHight = itemView.findViewById(R.id.vHight);
        tvCapacity = (TextView) itemView.findViewById(R.id.tvCapacity);
        tvValue = (TextView) itemView.findViewById(R.id.tvValue);
        tvWaterRatio = (TextView) itemView.findViewById(R.id.tvWaterRatio);
    }

    @Override
    public void bindModel(final MeasurePointRec item, Context mContext) {
        tvName.setText(item.getPartName());
        tvPosition.setText(item.getBuildingName());
        // The reading time is parsed as a long and formatted by DateUtil; a blank value or any
        // exception from parsing or formatting shows ~ instead.
        if (StringUtils.isNotBlank(item.getValueTime())) {
            try {
                tvValueTime.setText(DateUtil.date2time(Long.valueOf(Long.parseLong(item.getValueTime()))));
            } catch (Exception e) {
                tvValueTime.setText("~");
            }

        } else {
            tvValueTime.setText("~");
        }
        // A state name equal to the fixed literal picks ic_wifi_black; a null, empty or any other
        // name picks ic_wifi.
        if (!TextUtils.isEmpty(item.getStateName()) && item.getStateName().equals("离线")) {
            ivState.setImageResource(R.drawable.ic_wifi_black);
        } else {
            ivState.setImageResource(R.drawable.ic_wifi);
        }

        // m feeds both the value labels and the gauge; it stays 0 when the value is blank or
        // cannot be parsed.
        float m = 0;
        //string -> float (value)
        if (StringUtils.isNotBlank(item.getValue())) {

            try {
                m = Float.parseFloat(item.getValue());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // The retry strips every % sign, so 45% parses as 45; if that also fails, m stays
                // 0 and the labels read 0.0 m.
                try {
                    m = Float.parseFloat(item.getValue().replace("%", ""));
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }
            tvValue.setText(m+" m");
            tvWaveViewValue.setText(m+"m");
        } else {
            tvValue.setText("~ m");
            tvWaveViewValue.setText("~ m");
        }
        if (item.getWaterRatio() !=null){
            tvWaterRatio.setText(item.getWaterRatio()+" %");
        }else{
            tvWaterRatio.setText("~ %");
        }
        if (item.getCapacity() !=null){
            tvCapacity.setText(item.getCapacity() +" m³");
        }else{
            tvCapacity.setText("~ m³");
        }
        // A null alarm value leaves its threshold at 0, which the band choice below treats as
        // having no high alarm.
        float highA = 0,lowA = 0;
        if (item.getHighAlarmValue() == null){
            tvHighAlarmValue.setText("~ m");
        }else{
            highA = item.getHighAlarmValue() ;
            tvHighAlarmValue.setText(item.getHighAlarmValue()+" m");
        }

        if (item.getLowAlarmValue() == null){
            tvLowAlarmValue.setText("~ m");
        }else{
            lowA = item.getLowAlarmValue();
            tvLowAlarmValue.setText(item.getLowAlarmValue()+"m");
        }
        waveView.setWaveSpeed(5.0f);
        waveView.setWaveRange(15.0f);
        // The high alarm value sits at 3/4 of the gauge, the low alarm value at 1/4
        if (m >=  highA && highA != 0){
            // m equal to highA maps to 75, e.g. highA 3 and m 3 give 75, while m 4 gives 100 and
            // is capped at 90.
            long count = (long) ((m/(highA/3*4)) * 100);
            count = count > 90 ? 90 : count;
            // Every band sets the label color, the vHight background, the height and both wave
            // colors, so these never carry over from an earlier item.
            tvHighAlarmValue.setTextColor(Color.parseColor("#FFFFFF"));
            vHight.setBackgroundResource(R.drawable.xu3);
            waveView.setWaveHeightPercent(count / 100f);
            waveView.setWave1Color(Color.parseColor("#F99100"));
            // Wave 2 uses wave 1's RGB with alpha 0x55 in front, so it draws translucent.
            waveView.setWave2Color(Color.parseColor("#55F99100"));
        }else if ((m<highA || highA == 0) && m > lowA){
            // Reached for lowA < m < highA, or m > lowA with no high alarm value (the count then
            // clamps to 75), e.g. highA 4, m 2 gives 37; clamped to 25..75
            // between the alarm marks.
            long count = (long) ((m/(highA/3*4)) * 100);
            count = count > 75 ? 75 : count;
            // With a negative lowA and m 0 while highA is 0, the division is 0/0; the NaN casts to
            // 0 and is raised to 25.
            count = count < 25 ? 25 : count;
            tvHighAlarmValue.setTextColor(Color.parseColor("#F99100"));
            vHight.setBackgroundResource(R.drawable.xu);
            waveView.setWaveHeightPercent(count / 100f);
            waveView.setWave1Color(Color.parseColor("#1B88F3"));
            waveView.setWave2Color(Color.parseColor("#551B88F3"));
        }else{
            // Reached when m is not greater than lowA and the high band was skipped; lowA itself
            // maps to 25, e.g. lowA 2 and m 1 give 12.5, cast to 12, kept within 10..25. With lowA
            // 0 the result always clamps to 10.
            long count = (long) ((m/(lowA/1*4)) * 100);
            count = count > 25 ? 25 : count;
            count = count < 10 ? 10 : count;
            tvHighAlarmValue.setTextColor(Color.parseColor("#F99100"));
            vHight.setBackgroundResource(R.drawable.xu);
            waveView.setWaveHeightPercent(count / 100f);
            waveView.setWave1Color(Color.parseColor("#FF001A"));
            waveView.setWave2Color(Color.parseColor("#55FF001A"));
        }
        // The animation starts only after speed, range, height and colors are set for this item.
        waveView.start();
    }

}
