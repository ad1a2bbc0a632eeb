/*
 * Sets up the platform marquee on a MarqueTextView: single line, marquee ellipsizing and endless
 * repetition.
 */
package com.calratro.iot.admin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 单行、一直滚动的系统跑马灯（焦点由 MarqueTextView 始终报告为已获得）
 */
public class CustomMarqueeTextView extends MarqueTextView {

    public CustomMarqueeTextView(Context context) {
        this(context, null);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat without limit. The marquee only runs while the view is
        // single-line with MARQUEE ellipsize, which the two calls above set.
        setMarqueeRepeatLimit(-1);
    }
}
