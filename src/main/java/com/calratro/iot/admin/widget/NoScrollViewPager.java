/*
 * A ViewPager whose swipe handling can be switched on and off through setNoScroll.
 */
package com.calratro.iot.admin.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势左右滑动的 ViewPager（默认禁止），页面只随 setCurrentItem 切换
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches to the child views. Because of the short-circuit, the
        // ViewPager code never sees the gesture and never starts tracking a drag.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With noScroll true, the event is reported as unhandled; setNoScroll(false) restores
        // normal paging from the next gesture on.
        return !noScroll && super.onTouchEvent(ev);
    }
}
