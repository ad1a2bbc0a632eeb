/*
 * Subclasses the MPAndroidChart BarChart without adding behavior; each constructor passes its
 * arguments straight to BarChart, so the view works from code or, through the AttributeSet
 * constructors, from layout XML.
 */
package com.calratro.iot.admin.util.mpchart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

/**
 * 代码中创建的柱状图，样式和数据由 MPChartHelper 设置
 */
public class MPAndroidBarChartView extends BarChart {

    public MPAndroidBarChartView(Context context) {
        super(context);
    }

    public MPAndroidBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MPAndroidBarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
