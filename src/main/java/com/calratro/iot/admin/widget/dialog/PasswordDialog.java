/*
 * Collects a code one key at a time into six boxes, driven by a CustomNumberKeyboardView whose
 * listener is this dialog. Through these callbacks each keyed value lands in the first blank box
 * and each delete clears the last filled box, so the boxes fill and empty from left to right.
 * Filling the sixth box locks the keyboard. 100 ms later, on the handler, a task unlocks it and
 * passes the joined text of all six boxes to OnInputCompleteListener. Dismissing cancels that
 * pending task and resets the boxes, keyboard and error line for the next showing.
 */
package com.calratro.iot.admin.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.widget.CustomNumberKeyboardView;

import java.util.Locale;

/**
 * 密码输入对话框
 */
public class PasswordDialog extends BaseDialog implements View.OnClickListener,
        CustomNumberKeyboardView.OnKeyboardClickListener {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the dialog. dismiss() drains it, so no completion fires after the dialog closes.
     */
    private Handler handler = new Handler();

    private TextView tvErrorPrompt;
    private EditText etPwd1;
    private EditText etPwd2;
    private EditText etPwd3;
    private EditText etPwd4;
    private EditText etPwd5;
    private EditText etPwd6;
    private CustomNumberKeyboardView numberKeyboardView;

    /**
     * May be null; the completion task then only re-enables the keyboard.
     */
    private OnInputCompleteListener onInputCompleteListener;

    public PasswordDialog(Context ctx) {
        super(ctx);
    }

    public PasswordDialog(Context ctx, int theme) {
        super(ctx, theme);
    }

    public static PasswordDialog createDialog(Context ctx) {
        return createDialog(ctx, 0);
    }

    /**
     * A theme of 0 selects the one-argument constructor and its default theme. Back press cancels
     * the dialog, but a touch outside it does not.
     */
    public static PasswordDialog createDialog(Context ctx, int theme) {
        PasswordDialog customDialog;
        if (theme != 0) {
            customDialog = new PasswordDialog(ctx, theme);
        } else {
            customDialog = new PasswordDialog(ctx);
        }
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);
        return customDialog;
    }

    @Override
    protected View createCustomView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.dialog_password_switch, null);
        ImageButton ibtnDialogClose = (ImageButton) customView.findViewById(R.id.ibtnDialogClose);
        ibtnDialogClose.setOnClickListener(this);
        tvErrorPrompt = (TextView) customView.findViewById(R.id.tvErrorPrompt);
        etPwd1 = (EditText) customView.findViewById(R.id.etPwd1);
        etPwd2 = (EditText) customView.findViewById(R.id.etPwd2);
        etPwd3 = (EditText) customView.findViewById(R.id.etPwd3);
        etPwd4 = (EditText) customView.findViewById(R.id.etPwd4);
        etPwd5 = (EditText) customView.findViewById(R.id.etPwd5);
        etPwd6 = (EditText) customView.findViewById(R.id.etPwd6);
        numberKeyboardView = (CustomNumberKeyboardView) customView.findViewById(R.id.viewKeyboard);
        // Key events reach this dialog through the keyboard listener methods setEditTextValue and
        // removeEditTextValue below.
        numberKeyboardView.setOnKeyboardClickListener(this);
        return customView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ibtnDialogClose) {
            dismiss();
        }
    }

    @Override
    public void setEditTextValue(CharSequence textValue) {
        // Scans boxes 1 to 6 and writes only into the first blank one; if all six already hold
        // text, the value is ignored. Example: boxes holding 1, 2 and 3, then keys 4, 5 and 6,
        // fill boxes 4 to 6 and then report "123456".
        if (StringUtils.isBlank(etPwd1.getText().toString())) {
            etPwd1.setText(textValue);
        } else if (StringUtils.isBlank(etPwd2.getText().toString())) {
            etPwd2.setText(textValue);
        } else if (StringUtils.isBlank(etPwd3.getText().toString())) {
            etPwd3.setText(textValue);
        } else if (StringUtils.isBlank(etPwd4.getText().toString())) {
            etPwd4.setText(textValue);
        } else if (StringUtils.isBlank(etPwd5.getText().toString())) {
            etPwd5.setText(textValue);
        } else if (StringUtils.isBlank(etPwd6.getText().toString())) {
            etPwd6.setText(textValue);
            // The keyboard stays disabled until the delayed task below reads the six boxes, and is
            // re-enabled there or on dismiss.
            this.numberKeyboardView.setEnabled(false);
            // The task reads the six boxes when it fires, not when it is posted, so their text at
            // that moment is what gets reported; dismiss() removes it if the dialog closes first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    numberKeyboardView.setEnabled(true);
                    if (onInputCompleteListener != null) {
                        // Joins the six box texts in order, each as a plain %s, with no separator.
                        onInputCompleteListener.inputComplete(String.format(Locale.CHINA, "%1$s%2$s%3$s%4$s%5$s%6$s",
                                etPwd1.getText().toString(), etPwd2.getText().toString(), etPwd3.getText().toString(),
                                etPwd4.getText().toString(), etPwd5.getText().toString(), etPwd6.getText().toString()));
                    }
                }
            }, 100);
        }
    }

    @Override
    public void removeEditTextValue() {
        // Deletes from the right: clears box 6 if it is filled, otherwise the nearest filled box
        // to its left. With all boxes empty, nothing changes.
        if (StringUtils.isNotBlank(etPwd6.getText().toString())) {
            etPwd6.setText("");
        } else if (StringUtils.isNotBlank(etPwd5.getText().toString())) {
            etPwd5.setText("");
        } else if (StringUtils.isNotBlank(etPwd4.getText().toString())) {
            etPwd4.setText("");
        } else if (StringUtils.isNotBlank(etPwd3.getText().toString())) {
            etPwd3.setText("");
        } else if (StringUtils.isNotBlank(etPwd2.getText().toString())) {
            etPwd2.setText("");
        } else if (StringUtils.isNotBlank(etPwd1.getText().toString())) {
            etPwd1.setText("");
        }
    }

    private void clearEditTextValue() {
        etPwd1.setText("");
        etPwd2.setText("");
        etPwd3.setText("");
        etPwd4.setText("");
        etPwd5.setText("");
        etPwd6.setText("");
        // Also hides the error line, so a reopened dialog starts without the last prompt.
        setErrorPrompt("");
    }

    /**
     * Does nothing until createCustomView has bound tvErrorPrompt. A blank prompt makes the line
     * INVISIBLE, which keeps its layout space. Returns this for chaining.
     */
    public PasswordDialog setErrorPrompt(String errorPrompt) {
        if (tvErrorPrompt != null) {
            if (StringUtils.isBlank(errorPrompt)) {
                tvErrorPrompt.setText("");
                tvErrorPrompt.setVisibility(View.INVISIBLE);
            } else {
                tvErrorPrompt.setText(errorPrompt);
                tvErrorPrompt.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    @Override
    public void dismiss() {
        // After super.dismiss(), the pending completion is cancelled first so it cannot report or
        // re-lock after the reset. Then the keyboard is unlocked and all boxes and the prompt are
        // cleared.
        super.dismiss();
        handler.removeCallbacksAndMessages(null);
        numberKeyboardView.setEnabled(true);
        clearEditTextValue();
    }

    public void setOnInputCompleteListener(OnInputCompleteListener onInputCompleteListener) {
        this.onInputCompleteListener = onInputCompleteListener;
    }

    /**
     * Receives the concatenation of the six boxes once the sixth is filled.
     */
    public interface OnInputCompleteListener {
        void inputComplete(String password);
    }

}
