/*
 * Turns an axis value into a text label by treating it as an index into a fixed list of strings.
 */
package com.calratro.iot.admin.util.mpchart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * 横轴按下标显示文字，下标越界时为空
 */
public class StringAxisValueFormatter implements IAxisValueFormatter {

    private final List<String> values;

    public StringAxisValueFormatter(List<String> values) {
        this.values = values;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Rounding makes 2.4 pick index 2, 2.6 pick 3 and -0.4 pick 0; a null list also falls
        // through to the empty label.
        int index = Math.round(value);
        if (values == null || index < 0 || index >= values.size()) {
            return "";
        }
        return values.get(index);
    }
}
