/*
 * Builds an XYMoreMarkerView1 for one series: it passes the x labels, an empty list of label lists
 * and a one-element list holding an empty string, and adds nothing else.
 */
package com.calratro.iot.admin.util.mpchart;

import android.content.Context;

import com.calratro.iot.admin.widget.XYMoreMarkerView1;

import java.util.Collections;
import java.util.List;

/**
 * 单条折线的提示框：显示横轴文字和 y 值（即只有一条线时的 XYMoreMarkerView1）
 */
public class XYMarkerView extends XYMoreMarkerView1 {

    public XYMarkerView(Context context, List<String> xValues) {
        super(context, xValues, Collections.<List<String>>emptyList(), Collections.singletonList(""));
    }
}
