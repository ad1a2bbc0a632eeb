/*
 * Sets the text to 14sp and gives it a text color that depends on the checked state. The shorter
 * constructors chain to the three-argument one, so each path gets this styling.
 */
package com.calratro.iot.filter.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckedTextView;

/**
 * 下拉列表的一行，选中时文字变蓝（选中状态由列表的单选模式维护）
 */
public class FilterCheckedTextView extends CheckedTextView {

    public FilterCheckedTextView(Context context) {
        this(context, null);
    }

    public FilterCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Order matters: the first matching state set wins, so the empty set, which matches every
        // state, has to come last.
        setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{0xFF3F98F7, 0xFF666666}));
    }
}
