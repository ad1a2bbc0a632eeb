/*
 * A centered two-button dialog with a title and message, built from the dialog_call layout. A
 * static factory picks the theme and cancel behaviour, chainable setters fill the views, and both
 * buttons report to one optional click listener, the cancel button after it has closed the dialog.
 */
package com.calratro.iot.admin.widget.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calratro.iot.admin.R;

public class CallDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvDialogTitle, tvDialogMessage;
    private Button btnCancel, btnCall;

    private android.view.View.OnClickListener onDialogClickListener;

    public CallDialog(Context context) {
        super(context);
    }

    public CallDialog(Context context, int style) {
        super(context, style);
    }

    public void setOnDialogClickListener(View.OnClickListener listener) {
        this.onDialogClickListener = listener;
    }

    /**
     * A theme of 0 uses the one-argument constructor; with no cancel listener the dialog ignores
     * the back key and outside touches, so only a dismiss() call closes it.
     */
    public static CallDialog createDialog(Context context, int theme, OnCancelListener listener) {
        CallDialog customDialog;
        if (theme != 0) {
            customDialog = new CallDialog(context, theme);
        } else {
            customDialog = new CallDialog(context);

        }
        if (listener == null) {
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.setCancelable(false);
        } else {
            customDialog.setOnCancelListener(listener);
        }
        return customDialog;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected View createCustomView(Context context) {
        // Inflated with a null parent from inside the BaseDialog constructor; both buttons send
        // their clicks to onClick.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_call, null);
        tvDialogTitle = (TextView) view.findViewById(R.id.tvDialogTitle);
        tvDialogMessage = (TextView) view.findViewById(R.id.tvDialogMessage);
        btnCall = (Button) view.findViewById(R.id.btnCall);
        btnCall.setOnClickListener(this);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        return view;
    }

    /**
     * Each setter skips its change when the view wasn't found and returns this, so calls chain,
     * e.g. setDialogTitle(t).setDialogMessage(m).
     */
    public CallDialog setDialogTitle(String title) {
        if (tvDialogTitle != null) {
            tvDialogTitle.setText(title);
        }
        return this;
    }

    public CallDialog setCancelButtonText(String cancelButtonText) {
        if (btnCancel != null) {
            btnCancel.setText(cancelButtonText);
        }
        return this;
    }

    public CallDialog setConfirmButtonText(String confirmButtonText) {
        if (btnCall != null) {
            btnCall.setText(confirmButtonText);
        }
        return this;
    }

    public CallDialog setDialogMessage(String message) {
        if (tvDialogMessage != null) {
            tvDialogMessage.setText(message);
        }
        return this;
    }

    public CallDialog setDialogMessageTextColor(int color) {
        if (tvDialogMessage != null) {
            tvDialogMessage.setTextColor(color);
        }
        return this;
    }


    @Override
    public void onClick(View v) {
        // Cancel dismisses first and is then still passed to the listener; the call button is only
        // passed on, so the listener decides whether the dialog closes after it.
        if (v.getId() == R.id.btnCancel) {
            dismiss();
        }
        if (onDialogClickListener != null) {
            onDialogClickListener.onClick(v);
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
