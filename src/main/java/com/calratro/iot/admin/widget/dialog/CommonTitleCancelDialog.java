/*
 * A centered dialog with a title and message that starts with a single cancel button and gains a
 * confirm button once confirm text is set. The static factory creates it, the chainable setters
 * fill its views, and clicks on either button go to one optional listener, the cancel button also
 * closing the dialog.
 */
package com.calratro.iot.admin.widget.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.util.DensityUtil;

public class CommonTitleCancelDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvDialogTitle, tvDialogMessage;
    private Button btnCancel, btnConfirm;

    /**
     * Refers to this instance; setters return this field so their calls can be chained.
     */
    private CommonTitleCancelDialog customDialog = this;

    private android.view.View.OnClickListener onDialogClickListener;

    public CommonTitleCancelDialog(Context context) {
        super(context);
    }

    public CommonTitleCancelDialog(Context context, int style) {
        super(context, style);
    }

    public void setOnDialogClickListener(View.OnClickListener listener) {
        this.onDialogClickListener = listener;
    }

    /**
     * Theme 0 falls back to the default-style constructor. Passing no cancel listener makes the
     * dialog ignore the back key and outside touches.
     */
    public static CommonTitleCancelDialog createDialog(Context context, int theme, OnCancelListener listener) {
        CommonTitleCancelDialog dialog;
        if (theme != 0) {
            dialog = new CommonTitleCancelDialog(context, theme);
        } else {
            dialog = new CommonTitleCancelDialog(context);

        }
        if (listener == null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } else {
            dialog.setOnCancelListener(listener);
        }
        return dialog;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected View createCustomView(Context context) {
        // Runs during the BaseDialog constructor, before customDialog is assigned by its
        // initializer; only the setters read that field, so this causes no problem.
        View view = LayoutInflater.from(context).inflate(com.calratro.iot.admin.R.layout.dialog_common_title_cancel, null);
        tvDialogTitle = (TextView) view.findViewById(com.calratro.iot.admin.R.id.tvDialogTitle);
        tvDialogMessage = (TextView) view.findViewById(com.calratro.iot.admin.R.id.tvDialogMessage);
        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        // Confirm starts hidden and the cancel margins are zeroed so cancel stands alone; the cast
        // needs the button's parent in the layout to be a LinearLayout, or it throws
        // ClassCastException.
        btnConfirm.setVisibility(View.GONE);
        btnConfirm.setOnClickListener(this);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        ((LinearLayout.LayoutParams)btnCancel.getLayoutParams()).setMargins(0,0,0,0);
        btnCancel.setOnClickListener(this);
        return view;
    }

    public CommonTitleCancelDialog setDialogTitle(String title) {
        if (tvDialogTitle != null) {
            tvDialogTitle.setText(title);
        }
        return customDialog;
    }

    public CommonTitleCancelDialog setCancelButtonText(String cancelButtonText) {
        if (btnCancel != null) {
            btnCancel.setText(cancelButtonText);
        }
        return customDialog;
    }

    /**
     * Setting confirm text is what reveals the confirm button. Cancel then gets a 15 dp right
     * margin, converted to pixels by DensityUtil, to separate the two buttons, plus a white
     * rounded background and list_title text color. Nothing in this class hides the confirm button
     * again.
     */
    public CommonTitleCancelDialog setConfirmButtonText(String confirmButtonText) {
        if (btnConfirm != null) {
            btnConfirm.setText(confirmButtonText);
            btnConfirm.setVisibility(View.VISIBLE);
            if (btnCancel != null) {
                ((LinearLayout.LayoutParams)btnCancel.getLayoutParams()).setMargins(0,0, DensityUtil.dip2px(getContext(),15),0);
                btnCancel.setBackgroundResource(R.drawable.btn_roundedcorners_white_style);
                btnCancel.setTextColor(ContextCompat.getColor(getContext(),R.color.list_title));
            }
        }
        return customDialog;
    }

    public CommonTitleCancelDialog setDialogMessage(String message) {
        if (tvDialogMessage != null) {
            tvDialogMessage.setText(message);
        }
        return customDialog;
    }

    public CommonTitleCancelDialog setDialogMessageTextColor(int color) {
        if (tvDialogMessage != null) {
            tvDialogMessage.setTextColor(color);
        }
        return customDialog;
    }


    @Override
    public void onClick(View v) {
        // Cancel is dismissed here before the listener runs; confirm only reaches the listener,
        // which must dismiss the dialog if needed.
        if (v.getId() == com.calratro.iot.admin.R.id.btnCancel) {
            dismiss();
        }
        if(onDialogClickListener != null){
            onDialogClickListener.onClick(v);
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
