/*
 * A title button that shows the selected day of a DatePopView and toggles a PopupWindow containing
 * that view below itself. setValue creates the button and binds the pop view, so it must come
 * before setQueryButtonClickListenerNull. The popup itself is built lazily on the first click and
 * rebuilt after each setValue.
 */
package com.calratro.iot.admin.widget.calendar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calratro.iot.admin.R;

/**
 * 日期标题：显示 DatePopView 选中的日，点击在下方弹出日历，选中后更新标题并收起
 */
public class DateView extends LinearLayout implements View.OnClickListener {

    private TextView btnQuery;
    private DatePopView datePopView;
    private PopupWindow popupWindow;

    public DateView(Context context) {
        this(context, null);
    }

    public DateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 可多次调用，每次换成新的弹出内容（标题按钮只建一个）
     */
    public void setValue(DatePopView popView) {
        if (btnQuery == null) {
            btnQuery = new Button(getContext());
            btnQuery.setBackgroundColor(0x00000000);
            btnQuery.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            btnQuery.setTextColor(ContextCompat.getColor(getContext(), R.color.report_bar_color));
            btnQuery.setGravity(Gravity.CENTER);
            btnQuery.setOnClickListener(this);
            addView(btnQuery, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Dismisses the popup of the previous pop view and drops it, so the next click builds a
        // popup around the new one.
        onPressBack();
        datePopView = popView;
        popupWindow = null;
        btnQuery.setText(popView.getSelectDate());
        popView.addOnSelectListener(new DatePopView.OnSelectListener() {
            @Override
            public void setValue(String value, String status, String select) {
                // Listeners added for earlier pop views stay registered, so this check lets only
                // the current pop view change the title.
                if (datePopView == popView) {
                    btnQuery.setText(value);
                    onPressBack();
                }
            }
        });
    }

    /**
     * true 时点标题不再弹出日历，false 恢复
     */
    public void setQueryButtonClickListenerNull(boolean flag) {
        btnQuery.setOnClickListener(flag ? null : this);
    }

    /**
     * 日历弹出时收起并返回 true
     */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // A click while the popup is showing only closes it, so the title acts as a toggle.
        if (onPressBack()) {
            return;
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(datePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Focusable, outside-touchable and a background together let a tap outside or the back
            // key dismiss the popup.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        }
        // show syncs the picker to the selected day before the window appears.
        datePopView.show();
        popupWindow.showAsDropDown(this, 0, 0);
    }
}
