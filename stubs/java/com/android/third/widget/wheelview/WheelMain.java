// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.widget.wheelview;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Year and month wheels (months 1-12) built in code inside the picker view: into its child
 * tagged "wheel" when there is one, otherwise at the end of the view itself.
 */
public class WheelMain {

    private static final int START_YEAR = 1990;

    private final View view;
    private final LinearLayout wheels;
    private final NumberPicker wvYear;
    private final NumberPicker wvMonth;

    public WheelMain(View view) {
        this.view = view;
        wheels = new LinearLayout(view.getContext());
        wheels.setGravity(Gravity.CENTER);
        wvYear = new NumberPicker(view.getContext());
        wvYear.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + "年";
            }
        });
        wvYear.setWrapSelectorWheel(false);
        wvMonth = new NumberPicker(view.getContext());
        wvMonth.setMinValue(1);
        wvMonth.setMaxValue(12);
        wvMonth.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d月", value);
            }
        });
        wheels.addView(wvYear, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(wvMonth, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        View holder = view.findViewWithTag("wheel");
        ViewGroup parent = holder instanceof ViewGroup ? (ViewGroup) holder : view instanceof ViewGroup ? (ViewGroup) view : null;
        if (parent != null) {
            parent.addView(wheels, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public View getView() {
        return view;
    }

    /**
     * Wheel text size in pixels (shown from Android 10 on).
     */
    public void setTextSize(int textSize) {
        if (Build.VERSION.SDK_INT >= 29) {
            wvYear.setTextSize(textSize);
            wvMonth.setTextSize(textSize);
        }
    }

    /**
     * The wheels take a quarter of the screen height.
     */
    public void setScreenheight(int screenheight) {
        wheels.setMinimumHeight(screenheight / 4);
    }

    public void setEND_YEAR(int endYear) {
        wvYear.setMinValue(Math.min(START_YEAR, endYear));
        wvYear.setMaxValue(endYear);
    }

    public void initDateTimePicker(int year, int month) {
        if (wvYear.getMaxValue() < year) {
            setEND_YEAR(year);
        }
        wvYear.setMinValue(Math.min(START_YEAR, year));
        wvYear.setValue(year);
        wvMonth.setValue(month);
    }

    public int getYear() {
        return wvYear.getValue();
    }

    public int getMonth() {
        return wvMonth.getValue();
    }

    /**
     * yyyy-MM of the selection.
     */
    public String getTime() {
        return String.format(Locale.CHINA, "%d-%02d", getYear(), getMonth());
    }

    /**
     * true: next month, false: previous month; stays put at the ends of the year range.
     */
    public void setMonth(boolean next) {
        int year = getYear();
        int month = getMonth() + (next ? 1 : -1);
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        if (year < wvYear.getMinValue() || year > wvYear.getMaxValue()) {
            return;
        }
        wvYear.setValue(year);
        wvMonth.setValue(month);
    }
}
