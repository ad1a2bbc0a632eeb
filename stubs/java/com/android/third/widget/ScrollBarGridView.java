// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows all its rows at full height, for use inside scrolling parents.
 */
public class ScrollBarGridView extends GridView {

    public ScrollBarGridView(Context context) {
        super(context);
    }

    public ScrollBarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBarGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
