/*
 * Offers three period rows as a single-choice list in a bottom-anchored dialog and reports the
 * chosen type, 0, 1 or 2, to TimeDialogListener. Row taps only change the pending timeType and
 * repaint through selectedTime. tvSure reports the choice and records it as lastTimeType, while
 * tvCancel closes without recording it. Each show() resets the pending choice to lastTimeType and
 * repaints, so a choice that was tapped but not confirmed does not survive reopening.
 */
package com.calratro.iot.admin.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calratro.iot.admin.R;

public class TimeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Pending choice, changed by row taps and read by selectedTime.
     */
    private int timeType = 0;
    /**
     * Last confirmed choice. It stays 0 until the first confirm, so the first show highlights the
     * llYesterday row.
     */
    private int lastTimeType = 0;
    RelativeLayout llYesterday;
    RelativeLayout llLastWeek;
    RelativeLayout llLastMonth;

    ImageView ivYesterday;
    ImageView ivLastWeek;
    ImageView ivLastMonth;

    public TimeDialog(Context cnt) {
        super(cnt);
    }

    private TimeDialogListener onDialogClickListener;

    public void setOnDialogClickListener(TimeDialogListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected View createCustomView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.dialog_time, null);
        llYesterday = (RelativeLayout) rootView.findViewById(R.id.llYesterday);
        llYesterday.setOnClickListener(this);
        llLastWeek = (RelativeLayout) rootView.findViewById(R.id.llLastWeek);
        llLastWeek.setOnClickListener(this);
        llLastMonth = (RelativeLayout) rootView.findViewById(R.id.llLastMonth);
        llLastMonth.setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.tvCancel)).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.tvSure)).setOnClickListener(this);

        ivYesterday = (ImageView) rootView.findViewById(R.id.ivYesterday);
        ivLastWeek = (ImageView) rootView.findViewById(R.id.ivLastWeek);
        ivLastMonth = (ImageView) rootView.findViewById(R.id.ivLastMonth);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each row maps to a fixed type (llYesterday 0, llLastWeek 1, llLastMonth 2) and
            // repaints at once.
            case R.id.llYesterday:
                timeType = 0;
                selectedTime();
                break;
            case R.id.llLastWeek:
                timeType = 1;
                selectedTime();
                break;
            case R.id.llLastMonth:
                timeType = 2;
                selectedTime();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvSure:
                // lastTimeType moves only when a listener exists to receive the choice; without
                // one, reopening shows the older confirmed row.
                if (onDialogClickListener != null) {
                    onDialogClickListener.selectTimetype(timeType);
                    lastTimeType = timeType;
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Restores the confirmed choice after super.show(), replacing any unconfirmed tap from the
        // previous showing.
        timeType = lastTimeType;
        selectedTime();
    }

    /**
     * Paints the selected row with the highlight color and shows its ImageView, giving the other
     * two rows the plain color and GONE images. Values other than 0 and 1 fall to the last branch,
     * so timeType 5, for example, highlights llLastMonth.
     */
    private void selectedTime() {
        if (timeType == 0) {
            llYesterday.setBackgroundColor(Color.parseColor("#ECF6FF"));
            llLastWeek.setBackgroundColor(Color.parseColor("#FFFFFF"));
            llLastMonth.setBackgroundColor(Color.parseColor("#FFFFFF"));

            ivYesterday.setVisibility(View.VISIBLE);
            ivLastWeek.setVisibility(View.GONE);
            ivLastMonth.setVisibility(View.GONE);

        } else if (timeType == 1) {
            llYesterday.setBackgroundColor(Color.parseColor("#FFFFFF"));
            llLastWeek.setBackgroundColor(Color.parseColor("#ECF6FF"));
            llLastMonth.setBackgroundColor(Color.parseColor("#FFFFFF"));

            ivYesterday.setVisibility(View.GONE);
            ivLastWeek.setVisibility(View.VISIBLE);
            ivLastMonth.setVisibility(View.GONE);
        } else {
            llYesterday.setBackgroundColor(Color.parseColor("#FFFFFF"));
            llLastWeek.setBackgroundColor(Color.parseColor("#FFFFFF"));
            llLastMonth.setBackgroundColor(Color.parseColor("#ECF6FF"));

            ivYesterday.setVisibility(View.GONE);
            ivLastWeek.setVisibility(View.GONE);
            ivLastMonth.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public interface TimeDialogListener {
        /**
         * 选择时间段类型
         *
         * @param timeType 0 昨天，1 上周，2 上月
         */
        void selectTimetype(int timeType);
    }

}
