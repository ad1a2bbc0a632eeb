/*
 * Holds the selected day in one Calendar. Picker changes and toPreDDate shifts both pass through
 * select, which clamps future days to today. select updates the picker and notifies listeners only
 * when the yyyy-MM-dd text actually changes, which also ends the picker's callback when select's
 * own updateDate reports back.
 */
package com.calratro.iot.admin.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日历弹出内容：记录选中的日（不晚于今天），日期改变时通知所有监听
 */
public class DatePopView extends LinearLayout implements ViewBaseAction, DatePicker.OnDateChangedListener {

    private final DatePicker datePicker;
    private final Calendar selected = Calendar.getInstance();
    private final List<OnSelectListener> listeners = new ArrayList<>();

    public DatePopView(Context context) {
        this(context, null);
    }

    public DatePopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        datePicker = new DatePicker(context);
        // The picker's upper limit is the moment of construction; select clamps against the
        // current time on its own.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH), this);
        addView(datePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addOnSelectListener(OnSelectListener listener) {
        listeners.add(listener);
    }

    /**
     * @return 选中的日期，yyyy-MM-dd
     */
    public String getSelectDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(selected.getTime());
    }

    /**
     * 回到今天，不通知监听
     */
    public void resetDate() {
        Calendar today = Calendar.getInstance();
        // selected changes before the picker does. If updateDate reports back through
        // onDateChanged, select therefore sees the same day and returns without notifying.
        selected.setTime(today.getTime());
        datePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 选中日往前移 days 天（负数往后，最晚到今天），有变化时通知监听
     */
    public void toPreDDate(int days) {
        // Works on a clone so the old selection is still there for select's comparison. For
        // example, days = 3 moves three days back, while days = -5 from two days ago lands in the
        // future and becomes today.
        Calendar c = (Calendar) selected.clone();
        c.add(Calendar.DAY_OF_MONTH, -days);
        select(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        select(year, monthOfYear, dayOfMonth);
    }

    private void select(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // The month is zero-based, as DatePicker gives it. The time of day stays at the current
        // time, so today is never after the later getInstance, and only later days are clamped.
        c.set(year, month, day);
        if (c.after(Calendar.getInstance())) {
            c = Calendar.getInstance();
        }
        String before = getSelectDate();
        selected.setTime(c.getTime());
        String date = getSelectDate();
        // Comparing formatted days ignores the time of day.
        if (date.equals(before)) {
            return;
        }
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        String week = new SimpleDateFormat("EEEE", Locale.CHINA).format(selected.getTime());
        // Iterates over a copy, so a listener can add listeners during the callback without a
        // ConcurrentModificationException. value and select both receive the date, and status
        // receives the weekday name in the Chinese locale.
        for (OnSelectListener listener : new ArrayList<>(listeners)) {
            listener.setValue(date, week, date);
        }
    }

    @Override
    public void show() {
        // Re-syncs the picker with selected each time the popup opens.
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void hide() {
    }

    public interface OnSelectListener {
        /**
         * @param value  选中的日期 yyyy-MM-dd
         * @param status 星期几
         * @param select 选中的日期 yyyy-MM-dd
         */
        void setValue(String value, String status, String select);
    }
}
