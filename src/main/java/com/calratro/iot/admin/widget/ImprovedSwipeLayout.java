/*
 * A SwipeRefreshLayout that remembers its refresh listener, so a refresh can be started from code
 * as well as by pulling down.
 */
package com.calratro.iot.admin.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局，autoRefresh 可在代码中开始一次刷新
 */
public class ImprovedSwipeLayout extends SwipeRefreshLayout {

    private OnRefreshListener mOnRefreshListener;

    public ImprovedSwipeLayout(Context context) {
        super(context);
    }

    public ImprovedSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImprovedSwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        // The listener is kept here because SwipeRefreshLayout offers no getter for it, and
        // setRefreshing(true) on its own does not call onRefresh.
        mOnRefreshListener = listener;
        super.setOnRefreshListener(listener);
    }

    /**
     * 显示刷新圈，并在消息队列中回调当前的刷新监听（调用者先完成初始化）
     */
    public void autoRefresh() {
        setRefreshing(true);
        // Posting runs the callback after the current message, when the spinner is already
        // showing. The field is read at that time, so if no listener is set the spinner simply
        // stays visible.
        post(() -> {
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        });
    }
}
