/*
 * Replaces the platform marquee of its parent with its own scroll loop: the ellipsize is cleared
 * and a linear Scroller is installed as the TextView's scroller. startScroll begins one pass.
 * computeScroll starts the next pass each time the scroller finishes while not paused, and
 * onSizeChanged starts a pass once the view has a width.
 */
package com.calratro.iot.admin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * 单行跑马灯：startScroll 让文字从右侧进入、从左侧移出并循环，stopScroll 停止并复位
 * （fragment_index 的同一视图也被 Fragment_IndexV1 当作 CustomMarqueeTextView 使用）
 */
public class MarqueeTextView extends CustomMarqueeTextView {

    /**
     * 滚动速度，dp/秒
     */
    private static final int SPEED_DP = 50;
    private final Scroller mScroller;
    private boolean mPaused = true;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
        setEllipsize(null);
        mScroller = new Scroller(context, new LinearInterpolator());
        setScroller(mScroller);
    }

    public void startScroll() {
        mPaused = false;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // A pass runs from scrollX = -width, with the text just past the right edge, to scrollX =
        // text width, with the text just past the left edge; for example, a 400 px view with 600
        // px of text travels 1000 px.
        int distance = (int) getPaint().measureText(getText().toString()) + width;
        // 尚未布局时等 onSizeChanged 再开始
        if (width <= 0) {
            return;
        }
        // Converts the distance in pixels to time at 50 dp per second. At density 2 that is 100
        // px/s, so 1000 px take 10000 ms; Math.max keeps the duration at least 1 ms.
        int duration = (int) (distance * 1000 / (SPEED_DP * getResources().getDisplayMetrics().density));
        mScroller.startScroll(-width, 0, distance, 0, Math.max(duration, 1));
        invalidate();
    }

    public void stopScroll() {
        mPaused = true;
        mScroller.abortAnimation();
        // Puts the text back at its normal position after an aborted pass.
        scrollTo(0, 0);
    }

    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (!mPaused && mScroller.isFinished() && getWidth() > 0) {
            startScroll();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mPaused) {
            startScroll();
        }
    }
}
