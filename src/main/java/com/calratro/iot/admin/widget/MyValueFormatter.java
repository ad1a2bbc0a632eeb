/*
 * Chart value formatter that labels each point with its entry's Y value as a plain float string,
 * for example 12.5f becoming "12.5".
 */
package com.calratro.iot.admin.widget;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return entry.getY() + "";
    }
}
