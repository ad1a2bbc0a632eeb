/*
 * Adapts float series to the string-based constructor of XYMoreMarkerView1.
 */
package com.calratro.iot.admin.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 多条折线的提示框，y 值为数字；显示方式同 XYMoreMarkerView1（数字按其文字形式显示）
 */
public class XYMoreMarkerView extends XYMoreMarkerView1 {

    public XYMoreMarkerView(Context context, List<String> stepListModels, List<List<Float>> yXAxisValues, List<String> titles) {
        super(context, stepListModels, toText(yXAxisValues), titles);
    }

    /**
     * Static because it must run before the super call. It keeps the order of lines and values,
     * and String.valueOf prints 3f as "3.0" and a null element as "null".
     */
    private static List<List<String>> toText(List<List<Float>> values) {
        List<List<String>> texts = new ArrayList<>();
        for (List<Float> line : values) {
            List<String> lineTexts = new ArrayList<>();
            for (Float value : line) {
                lineTexts.add(String.valueOf(value));
            }
            texts.add(lineTexts);
        }
        return texts;
    }
}
