// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.widget.tabLayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Row of text tabs built in code; the selected tab is in the selected state and underlined in
 * its text colour.
 */
class TabStrip extends LinearLayout {

    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};

    private ColorStateList textColor = new ColorStateList(new int[][]{STATE_SELECTED, {}},
            new int[]{0xFF2196F3, 0xFF666666});
    private final Paint paint = new Paint();
    private int selected = -1;

    TabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    void setTabs(List<? extends CharSequence> titles) {
        removeAllViews();
        selected = -1;
        int padding = dp(12);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(textColor);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    void setTabTextColor(ColorStateList colors) {
        textColor = colors;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(colors);
        }
        invalidate();
    }

    void onTabClick(int position) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = selected < 0 ? null : getChildAt(selected);
        if (tab != null) {
            paint.setColor(textColor.getColorForState(STATE_SELECTED, textColor.getDefaultColor()));
            canvas.drawRect(tab.getLeft(), getHeight() - dp(2), tab.getRight(), getHeight(), paint);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
