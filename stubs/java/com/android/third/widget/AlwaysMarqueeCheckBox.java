// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox whose too-long text always scrolls (marquee), focused or not.
 */
public class AlwaysMarqueeCheckBox extends CheckBox {

    public AlwaysMarqueeCheckBox(Context context) {
        this(context, null);
    }

    public AlwaysMarqueeCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public AlwaysMarqueeCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
