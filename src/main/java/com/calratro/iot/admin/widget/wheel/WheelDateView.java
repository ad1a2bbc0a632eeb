/*
 * A horizontal LinearLayout holding one transparent button that shows the chosen year and month
 * and toggles a full-screen popup containing a WheelMain picker. Construction only stores the
 * context and measures the screen. setValue must be called before any other method, because it
 * stores the WheelMain, wires the popup's mask and confirm views, and creates the button. Confirm
 * passes year and month to the OnSelectListener and updates the button title. The mask, a second
 * tap on the button, or onPressBack close the popup. The popup is created on the first tap and
 * then reused, and ViewBaseAction show and hide hooks run around it.
 */
package com.calratro.iot.admin.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.third.widget.wheelview.WheelMain;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.widget.calendar.ViewBaseAction;

import java.lang.reflect.Method;

/**
 * 日期选择器
 */
public class WheelDateView extends LinearLayout implements PopupWindow.OnDismissListener {

    /**
     * Fixed view id given to the title button.
     */
    private static final int V_ID_DATEQUERY  = 11;
    private Context mContext;
    private OnSelectListener mOnSelectListener;
    private TextView btnQuery;
    private int displayWidth;
    private int displayHeight;
    /**
     * Popup content, taken from wheelMain.getView in setValue.
     */
    private View mView; // 弹出View
    private PopupWindow popupWindow;
    private WheelMain wheelMain;

    public WheelMain getWheelMain() {
        return wheelMain;
    }

    public WheelDateView(Context context) {
        super(context);
        init(context);
    }

    public WheelDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Passes the flag to WheelMain, then rewrites the title from its current year and month.
     */
    public void setMonth(boolean b) {
        wheelMain.setMonth(b);
        setDateTitle(wheelMain.getYear(), wheelMain.getMonth());
    }

    public String getTime() {
        return wheelMain.getTime();
    }

    /**
     * Returns whatever setDateTitle wrote last.
     */
    public String getTitle() {
        return btnQuery.getText().toString();
    }

    private void setDateTitle(String time) {
        btnQuery.setText(time);
    }

    private void setDateTitle(int year, int month) {
        // The year is printed as is and the month is padded to two digits, so month 5 appears as
        // "05" after the year and a slash.
        String time = String.format("%1$s/%2$02d", year, month);
        setDateTitle(time);
    }

    public void setValue(WheelMain wheelMain) {
        this.wheelMain = wheelMain;
        // The height measured in getScreenWH during init is handed to the picker.
        this.wheelMain.setScreenheight(displayHeight);
        mView = wheelMain.getView();
        if (mContext == null)
            return;
        // 点击popwindow以外隐藏popwindow，实质上就是在遮罩viewcalendar button点击后回调
        View viewCalendar = mView.findViewById(R.id.viewCalendar);
        if (viewCalendar != null) {
            viewCalendar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    hideView();
                }
            });
        }
        // 点击确定按钮后回调
        View confirm = mView.findViewById(R.id.btnConfirm);
        if (confirm != null) {
            // The confirm view's listener notifies the listener first, then updates the title,
            // then closes the popup and runs the hide hook.
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WheelMain wm = getWheelMain();
                    if (mOnSelectListener != null) {
                        mOnSelectListener.setValue(wm.getYear(), wm.getMonth());
                    }
                    setDateTitle(wm.getYear(), wm.getMonth());
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    hideView();
                }
            });
        }

        // The button only exists after setValue, so getTitle and setQueryButtonClickListenerNull
        // need setValue to have run first.
        btnQuery = new Button(mContext);
        btnQuery.setId(V_ID_DATEQUERY);
        btnQuery.setBackgroundColor(Color.parseColor("#00000000"));
        btnQuery.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnQuery.setTextColor(ContextCompat.getColor(mContext, R.color.report_bar_color));
        btnQuery.setGravity(Gravity.CENTER);
        btnQuery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startAnimation();
            }
        });

        LayoutParams mLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(btnQuery, mLayoutParams);
        setDateTitle(wheelMain.getYear(), wheelMain.getMonth());
    }

    public void setQueryButtonClickListenerNull(boolean flag) {
        // true makes the title button ignore taps; false restores the same toggle listener that
        // setValue installs.
        if (flag) {
            btnQuery.setOnClickListener(null);
        } else {
            btnQuery.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startAnimation();
                }
            });
        }
    }

    private void startAnimation() {
        if (popupWindow == null) {
            // The popup is sized to the full measured screen. Because it is not focusable, it does
            // not receive key events, which is why the host must forward back presses to
            // onPressBack.
            popupWindow = new PopupWindow(mView, displayWidth, displayHeight);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
        // Each tap toggles the popup: it opens when hidden, and when shown it closes and runs the
        // hide hook.
        if (!popupWindow.isShowing()) {
            showPopup();
        } else {
            popupWindow.dismiss();
            hideView();
        }
    }

    private void showPopup() {
        if (mView instanceof ViewBaseAction)
            ((ViewBaseAction) mView).show();

        View contentView = popupWindow.getContentView();
        // Resets the content if setValue supplied a new picker view after the popup was created.
        if (contentView != mView)
            popupWindow.setContentView(mView);
        // Anchors the popup directly below this view with no offset.
        popupWindow.showAsDropDown(this, 0, 0);
    }

    /**
     * 监听返回键
     */
    public boolean onPressBack() {
        // Returns true only when a shown popup was closed, so the caller can treat the back press
        // as handled.
        if (isShowing()) {
            popupWindow.dismiss();
            hideView();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 监听弹框打开
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @SuppressWarnings("deprecation")
    private void hideView() {
        if (mView instanceof ViewBaseAction) {
            ((ViewBaseAction) mView).hide();
        }
    }

    private void init(Context context) {
        this.mContext = context;
        getScreenWH();
        setOrientation(HORIZONTAL);
    }

    private void getScreenWH() {
        int version = Build.VERSION.SDK_INT;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE));
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        displayWidth = dm.widthPixels;
        // 可能有虚拟按键的情况
        if (version >= 13 && version <= 16) {
            if (version == 13) {
                try {
                    Method mt = display.getClass().getMethod("getRealHeight");
                    displayHeight = (Integer) mt.invoke(display);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (version > 13) {
                try {
                    Method mt = display.getClass().getMethod("getRawHeight");
                    displayHeight = (Integer) mt.invoke(display);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            displayHeight = dm.heightPixels;
        }
        System.out.println(displayWidth + "\t" + displayHeight);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }

    public interface OnSelectListener {
        /**
         * Receives the year and month exactly as WheelMain reports them at confirm time.
         */
        void setValue(int year, int month);
    }

    @Override
    public void onDismiss() {
    }
}
