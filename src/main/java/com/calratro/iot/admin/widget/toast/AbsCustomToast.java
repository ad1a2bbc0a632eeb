/*
 * Shows a subclass-supplied view as a toast-type overlay window through WindowManager and removes
 * it after a delay. The constructor takes the application context, a Handler and the window
 * manager, then calls init, which calls getView during the superclass constructor and sets up
 * centered, full-width, non-focusable, non-touchable translucent params. show attaches the view
 * once and posts a hide runnable. Calling show again while the view is attached cancels the
 * pending hide and re-lays out the view, so the timer restarts. The Handler binds to the
 * constructing thread, so that thread needs a Looper.
 */
package com.calratro.iot.admin.widget.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public abstract class AbsCustomToast implements InterfaceToast {

    /**
     * The value -1 means unset, and showView then falls back to 2000 ms.
     */
    protected int mDuration = -1;

    protected Context mContext;

    protected Handler mHandler;

    /**
     * mNewView is the single view built in init; mView refers to it only while it is attached and
     * is null otherwise, which is how showView and hideView tell the two states apart.
     */
    private View mNewView, mView;

    protected WindowManager mWindowManager;

    protected WindowManager.LayoutParams mLayoutParams;

    public AbsCustomToast(Context context) {
        mContext = context.getApplicationContext();
        mHandler = new Handler();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        init();
    }

    protected void init() {
        mNewView = getView();
        mLayoutParams.gravity = Gravity.CENTER;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
    }

    protected abstract View getView();

    @Override
    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void setLocation(int gravity, int x, int y, int wm) {
        mLayoutParams.gravity = gravity;
        mLayoutParams.windowAnimations = wm;
        mLayoutParams.x = x;
        mLayoutParams.y = y;
        // The new params take effect by showing the toast right away.
        show();
    }

    @Override
    public void show() {
        synchronized (lock) {
            showView();
        }
    }

    @Override
    public void setText(int res) {
        setText(mContext.getResources().getString(res));
    }

    private final Object lock = new Object();

    private void showView() {
        try {
            // Example: a show at 0 ms with the default duration, then another at 1500 ms, removes
            // the first pending hide, so the toast disappears at 3500 ms.
            if (mView == null) {
                mWindowManager.addView(mNewView, mLayoutParams);
                mView = mNewView;
            } else {
                mHandler.removeCallbacks(mHideRunnable);
                mView.requestLayout();
            }
            long duration = (mDuration == -1) ? 2000 : mDuration;
            mHandler.postDelayed(mHideRunnable, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable mHideRunnable = new Runnable() {

        @Override
        public void run() {
            hideView();
        }
    };

    private void hideView() {
        if (mView != null) {
            mWindowManager.removeView(mView);
            // Clearing mView makes the next show add the view again.
            mView = null;
        }
    }

    protected int dip2px(float dipValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: with density 2.0, 10.3 dp
        // gives 21.1, so 21 px.
        return (int) (dipValue * scale + 0.5f);
    }

}
