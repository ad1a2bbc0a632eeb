/*
 * Shows a string one character at a time, each character in its own TextView laid out left to
 * right. setText creates every TextView at once but posts each one to be added later, with the
 * start delay growing by the given step per character, and all of them share one Animation. A
 * listener stored through setAnimationListener is attached to that shared Animation during the
 * next setText call, so it has to be set first. Measuring and layout are passed straight to
 * LinearLayout.
 */
package com.calratro.iot.admin.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功能：添加各个字符View。
 */

public class CTextView extends LinearLayout {

    private Context context;
    /**
     * Kept here until setText runs, which copies it onto the animation passed in.
     */
    private Animation.AnimationListener animationListener;

    public CTextView(Context context) {
        super(context);
        this.context = context;
        setOrientation( this.HORIZONTAL );
    }

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation( this.HORIZONTAL );
    }

    public CTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation( this.HORIZONTAL );
    }

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Example: "abc" with delay 100 adds 'a' at 0 ms, 'b' at 100 ms and 'c' at 200 ms. Views are
     * appended, so a second call adds to the characters already shown.
     */
    public void setText(String value, final Animation animation, int delay){
        // A null or empty value adds nothing and leaves the listener off the animation.
        if(value == null || value.isEmpty()) {
            return;
        }

        char[] charArray = value.toCharArray();
        int animationEnd = 0;
        int i = 0;
        for(char c : charArray) {
            i++;
            final TextView textView = new TextView(context);
            textView.setText(String.valueOf(c));
            textView.setTextSize(28f);
            // A Handler made this way uses the calling thread's Looper, so setText must be called
            // on a thread that has one, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addView(textView);
                    textView.setAnimation(animation);
                }
            }, animationEnd);//字符间的延迟时间。
            animationEnd += delay;
            // The check is true only once, on the last character. Because the animation is shared,
            // this one listener serves every character view.
            if(i == charArray.length && animationListener != null) {
                animation.setAnimationListener(animationListener);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Returns the spec size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.UNSPECIFIED:

                break;
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.UNSPECIFIED:

                break;
        }
        return result;
    }

}
