/*
 * Span that draws covered text in the paint's link colour, with underlining turned off.
 */
package com.calratro.iot.admin.widget;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {

    public NoUnderlineSpan() {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        //设置是否有下划线
        ds.setUnderlineText(false);
    }

}
