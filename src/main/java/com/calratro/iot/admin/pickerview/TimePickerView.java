/*
 * Shows a date and time choice in a system AlertDialog. The Builder collects the context, the
 * listener, which fields to show and a start date. Each call to show builds fresh picker widgets.
 * Confirming copies the picked values into the shared selected calendar, so the next show starts
 * from the last confirmed choice.
 */
package com.calratro.iot.admin.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择对话框：按 setType 的年月日/时分秒显示日期、时间选择器，确定后回调 onTimeSelect
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        /**
         * @param date 选中的时间
         * @param v    show(EditText) 传入的控件，show() 时为 null
         */
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    /**
     * Starts at the current time unless the builder supplied a date, and is kept across show
     * calls.
     */
    private final Calendar selected = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        this.builder = builder;
        if (builder.date != null) {
            // Only the millis are copied, so later changes to the caller's Calendar do not move
            // this one.
            selected.setTimeInMillis(builder.date.getTimeInMillis());
        }
    }

    public void show() {
        show(null);
    }

    public void show(final EditText view) {
        Context context = builder.context;
        boolean[] type = builder.type;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Indices 0 to 2 of type are year, month and day; indices 3 to 5 are hour, minute and
        // second. {true,true,true,false,false,false} shows only the date picker. No seconds picker
        // exists, so index 5 only decides whether the time picker appears.
        final DatePicker datePicker = type[0] || type[1] || type[2] ? new DatePicker(context) : null;
        final TimePicker timePicker = type[3] || type[4] || type[5] ? new TimePicker(context) : null;
        if (datePicker != null) {
            // Calendar and DatePicker both count months from 0, so no offset is applied.
            datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                    selected.get(Calendar.DAY_OF_MONTH), null);
            content.addView(datePicker, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (timePicker != null) {
            // 24-hour mode lets the picker's hour map straight to HOUR_OF_DAY in both directions.
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(selected.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(selected.get(Calendar.MINUTE));
            content.addView(timePicker, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (datePicker != null) {
                        // Setting year, month and day leaves the time fields alone; the dialog
                        // never changes seconds or milliseconds.
                        selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    }
                    if (timePicker != null) {
                        selected.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                        selected.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                    }
                    // With a null listener, confirming only updates selected.
                    if (builder.listener != null) {
                        builder.listener.onTimeSelect(selected.getTime(), view);
                    }
                })
                .show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        /**
         * All six fields are shown by default. setType stores the caller's array itself, not a
         * copy.
         */
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * @param type 年、月、日、时、分、秒是否显示
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** 系统选择器自带单位，标签不另显示 */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            // Returns the builder unchanged so chained calls still work.
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** 分割线、字号由系统选择器决定 */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setContentSize(int contentSize) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** 对话框显示，不需要父容器 */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
