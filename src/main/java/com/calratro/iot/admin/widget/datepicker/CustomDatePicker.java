package com.calratro.iot.admin.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 日期（可选时分）选择对话框：在开始、结束时间戳之间选择，点“确定”把所选时间戳交给 Callback
 */
public class CustomDatePicker implements View.OnClickListener {

    private final Context mContext;
    private final Callback mCallback;
    private final long mBeginTime;
    private final long mEndTime;
    private Dialog mDialog;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private Button mBtnOk;
    private boolean mCanShowPreciseTime = true;
    private boolean mScrollLoop = true;
    private boolean mCanShowAnim = true;
    private boolean mCancelable = true;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mContext = context;
        mCallback = callback;
        mBeginTime = beginTimestamp;
        mEndTime = endTimestamp;
    }

    private void initView() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        mDatePicker = new DatePicker(mContext);
        if (mBeginTime > 0) {
            mDatePicker.setMinDate(mBeginTime);
        }
        if (mEndTime > mBeginTime) {
            mDatePicker.setMaxDate(mEndTime);
        }
        root.addView(mDatePicker);
        mTimePicker = new TimePicker(mContext);
        mTimePicker.setIs24HourView(true);
        root.addView(mTimePicker);
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setGravity(Gravity.END);
        Button btnCancel = new Button(mContext);
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(this);
        mBtnOk = new Button(mContext);
        mBtnOk.setText("确定");
        mBtnOk.setOnClickListener(this);
        buttons.addView(btnCancel);
        buttons.addView(mBtnOk);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setContentView(root);
    }

    /**
     * 打开对话框并定位到 dateStr（yyyy-MM-dd [HH:mm]，也可只到月 yyyy-MM；无法解析时为今天）
     */
    public void show(String dateStr) {
        if (mDialog == null) {
            initView();
        }
        long time = DateFormatUtils.str2Long(dateStr, true);
        if (time == 0) {
            time = DateFormatUtils.str2Long(dateStr, false);
        }
        if (time == 0 && dateStr != null) {
            time = DateFormatUtils.str2Long(dateStr + "-01", false);
        }
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Math.max(mBeginTime, mEndTime > mBeginTime ? Math.min(time, mEndTime) : time));
        mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setMinute(c.get(Calendar.MINUTE));
        mTimePicker.setVisibility(mCanShowPreciseTime ? View.VISIBLE : View.GONE);
        setWrapSelectorWheel(mDatePicker, mScrollLoop);
        setWrapSelectorWheel(mTimePicker, mScrollLoop);
        mDialog.setCancelable(mCancelable);
        mDialog.show();
        if (!mCanShowAnim && mDialog.getWindow() != null) {
            mDialog.getWindow().setWindowAnimations(0);
        }
    }

    private static void setWrapSelectorWheel(View view, boolean wrap) {
        if (view instanceof NumberPicker) {
            ((NumberPicker) view).setWrapSelectorWheel(wrap);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setWrapSelectorWheel(((ViewGroup) view).getChildAt(i), wrap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnOk) {
            Calendar c = Calendar.getInstance();
            c.clear();
            if (mCanShowPreciseTime) {
                c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), mTimePicker.getHour(), mTimePicker.getMinute());
            } else {
                c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
            }
            mCallback.onTimeSelected(c.getTimeInMillis());
        }
        mDialog.dismiss();
    }

    /**
     * 是否显示时和分
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
    }

    /**
     * 滚轮是否循环滚动
     */
    public void setScrollLoop(boolean scrollLoop) {
        mScrollLoop = scrollLoop;
    }

    /**
     * 是否显示弹出动画
     */
    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }

    /**
     * 能否点屏幕外或返回键关闭
     */
    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public interface Callback {
        void onTimeSelected(long timestamp);
    }
}
