/*
 * An XPopup partial-shadow popup with two DatePickers that choose a begin date and an end date,
 * both starting at today. Each picker's change listener checks its date: no future dates, and the
 * end may not be before the begin. A date that fails is reset to today, and a valid one is stored
 * as Y-M-D strings and flagged. Once both pickers have a valid change, the range goes to the
 * SelectedCustomBeginListener and the popup closes. onDismiss fills any side that was never picked
 * with today's date and reports the range.
 */
package com.calratro.iot.admin.activity.index.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.calratro.iot.admin.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.Calendar;

public class CustomMaintenRiliPopupView extends PartShadowPopupView {

    /**
     * These record whether each picker has had a valid user change. They decide whether a change
     * handler reports the range or onDismiss fills in today's date.
     */
    private boolean isCheckBegin = false;
    private boolean isCheckEnd = false;

    private SelectedCustomBeginListener beginListener;
    public CustomMaintenRiliPopupView(@NonNull Context context, SelectedCustomBeginListener beginListener) {
        super(context);
        this.beginListener = beginListener;
    }

    private DatePicker picker_begin, picker_end;
    private int year, month, day, hour, minute, second;
    private String beginYear, beginMonth, beginDay;
    private String endYear, endMonth, endDay;
    /**
     * Both DatePickers are created from the custom_rili_popup layout, so they can only be looked
     * up here.
     */
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        picker_begin = (DatePicker) findViewById(R.id.picker_begin);
        picker_end = (DatePicker) findViewById(R.id.picker_end);
        ((LinearLayout)((ViewGroup)picker_begin.getChildAt(0)).getChildAt(0)).setVisibility(View.GONE);
        ((LinearLayout)((ViewGroup)picker_end.getChildAt(0)).getChildAt(0)).setVisibility(View.GONE);
        // These fields keep today's date from the moment the content is built, and onDismiss uses
        // them as the default date.
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        picker_begin.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if(!isDateAfter(view)){//起始时间不能选择未来时间
                    beginYear = String.valueOf(year);
                    // Calendar months start at 0, so monthOfYear 2 with dayOfMonth 5 is stored as
                    // "3" and "5". Values are not zero-padded.
                    beginMonth = String.valueOf(monthOfYear + 1);
                    beginDay = String.valueOf(dayOfMonth);
                    isCheckBegin = true;
                    if(isCheckBegin && isCheckEnd){
                        beginListener.selectedBegin(beginYear + "-" + beginMonth + "-" + beginDay, endYear + "-" + endMonth + "-" + endDay);
                        dismiss();
                    }
                }else{
                    final Calendar calendar = Calendar.getInstance();//还原为当前时间
                    // Passing this keeps the same listener on the picker after it is reset to
                    // today.
                    view.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
                }
            }
        });

        picker_end.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Compares the begin picker's current value, not the saved begin strings, with the
                // new end date.
                if(isBefore(picker_begin, view)){ //前一个日期选择晚了
                    final Calendar calendar = Calendar.getInstance();//还原为当前时间
                    view.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
                }else {
                    if(isDateAfter(view)){//后一个日期是未来时间
                        final Calendar calendar = Calendar.getInstance();//还原为当前时间
                        view.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
                    }else{
                        endYear = String.valueOf(year);
                        endMonth = String.valueOf(monthOfYear + 1);
                        endDay = String.valueOf(dayOfMonth);
                        isCheckEnd = true;
                        // The range is reported only after both pickers have a valid change.
                        // dismiss() then calls onDismiss, which adds nothing more because both
                        // flags are true.
                        if(isCheckBegin && isCheckEnd){
                            beginListener.selectedBegin(beginYear + "-" + beginMonth + "-" + beginDay, endYear + "-" + endMonth + "-" + endDay);
                            dismiss();
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Turns the 0-based month kept from initPopupContent into the 1-based form used in the
        // strings.
        month = month + 1;
        // If only the begin date was picked, the result is (begin, today). If only the end date
        // was picked, it is (today, end). If neither was picked, it is (today, today).
        if(isCheckBegin && !isCheckEnd){
            beginListener.selectedBegin(beginYear + "-" + beginMonth + "-" + beginDay , year + "-" + month + "-" + day);
        }else if(!isCheckBegin && isCheckEnd){
            beginListener.selectedBegin(year + "-" + month + "-" + day , endYear + "-" + endMonth + "-" + endDay);
        }else if(!isCheckBegin && !isCheckEnd){
            beginListener.selectedBegin(year + "-" + month + "-" + day , year + "-" + month + "-" + day);
        }
    }

    /**
     * 判断选择的日期是否在当前日期之后(未来时间)
     */
    private boolean isDateAfter(DatePicker dp) {
        Calendar nowDate = Calendar.getInstance();
        Calendar aDate = Calendar.getInstance();
        aDate.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth(), 0, 0, 0);
        if (aDate.after(nowDate)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 比较两个日期大小
     */
    private boolean isBefore(DatePicker picker1, DatePicker picker2){
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.set(picker1.getYear(), picker1.getMonth(), picker1.getDayOfMonth(), 0, 0, 0);
        calendar2.set(picker2.getYear(), picker2.getMonth(), picker2.getDayOfMonth(), 0, 0, 0);
        if(calendar2.before(calendar1)){
            return true;
        }
        return false;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_rili_popup;
    }


    public interface SelectedCustomBeginListener{
        /**
         * Both strings are in the unpadded year-month-day form built in this class.
         */
        void selectedBegin(String begin, String end);
    }

}
