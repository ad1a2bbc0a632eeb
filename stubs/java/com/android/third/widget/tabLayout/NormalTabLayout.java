// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.widget.tabLayout;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * A row of text tabs without a pager: a click selects the tab and reports its position. Setting
 * the tabs selects and reports the first one.
 */
public class NormalTabLayout extends TabStrip {

    private OnTabClickListener onTabClickListener;

    public NormalTabLayout(Context context) {
        this(context, null);
    }

    public NormalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabDatas(List<String> titles) {
        setTabs(titles);
        if (!titles.isEmpty()) {
            onTabClick(0);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    @Override
    void onTabClick(int position) {
        select(position);
        if (onTabClickListener != null) {
            onTabClickListener.onTabClicked(position);
        }
    }

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }
}
