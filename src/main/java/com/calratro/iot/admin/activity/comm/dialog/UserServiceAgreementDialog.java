/*
 * Shows a centred dialog with the service agreement text and OK and cancel buttons. The
 * user-agreement and privacy-policy titles inside that text are underlined, coloured and
 * clickable, and each opens WebviewActivity on a bundled asset page. createCustomView inflates the
 * layout, wires both buttons to this class and then builds the styled text. This class's onClick
 * only forwards the click to the one listener set through setOnDialogClickListener, which tells
 * the two buttons apart by view id. creatDialog picks the theme and decides whether the dialog can
 * be cancelled.
 */
package com.calratro.iot.admin.activity.comm.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.WebviewActivity;
import com.calratro.iot.admin.widget.dialog.BaseDialog;

/**
 * 用户服务协议
 */
public class UserServiceAgreementDialog extends BaseDialog implements View.OnClickListener {
    private Button btnOk, btnCanel;
    private TextView tvContent;
    /**
     * Read when a button is clicked, so it can be set after the dialog is created. While it is
     * null, button clicks do nothing.
     */
    private View.OnClickListener onDialogClickListener;

    public UserServiceAgreementDialog(@NonNull Context context) {
        super(context);
    }

    public UserServiceAgreementDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public void setOnDialogClickListener(View.OnClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * 创建Dialog
     *
     * @param context 上下文
     * @return Dialog
     */
    public static UserServiceAgreementDialog creatDialog(Context context, int themId, DialogInterface.OnCancelListener cancelListener) {
        UserServiceAgreementDialog customDialog;
        // A theme id of 0 means the theme-less constructor is used.
        if (themId != 0) {
            customDialog = new UserServiceAgreementDialog(context, themId);
        } else {
            customDialog = new UserServiceAgreementDialog(context);
        }
        // With no cancel listener, neither back nor an outside touch can cancel the dialog, so the
        // user has to press one of its buttons.
        if (cancelListener == null) {
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.setCancelable(false);
        } else {
            customDialog.setOnCancelListener(cancelListener);
        }
        return customDialog;
    }

    @Override
    protected View createCustomView(Context context) {
        // The fields must be assigned before initData, because initData writes the styled text
        // into tvContent.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_service_agreement, null);
        btnOk = (Button) view.findViewById(R.id.btnOk);
        btnCanel = (Button) view.findViewById(R.id.btnCanel);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        btnOk.setOnClickListener(this);
        btnCanel.setOnClickListener(this);

        //数据
        initData(context);
        return view;
    }

    private void initData(Context context) {
        String content = context.getResources().getString(R.string.service_agreement_content);
        // Blank content skips all styling and leaves tvContent with whatever text the layout gives
        // it.
        if (StringUtils.isNotBlank(content)) {
            SpannableString spanText = new SpannableString(content);
            //设置带下滑线
            int agreement = content.indexOf("《用户协议》");
            int privacy = content.indexOf("《隐私政策》");
            UnderlineSpan bottomLine = new UnderlineSpan();
            spanText.setSpan(bottomLine, agreement, agreement + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文本的点击事件
            spanText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //打开Web
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("key_url", "file:///android_asset/agreement/user_agreement.html");
                    intent.putExtra("key_title", "用户协议");
                    context.startActivity(intent);
                }
            }, agreement, agreement + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文本颜色
            ForegroundColorSpan fColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.agreement_color));
            spanText.setSpan(fColor, agreement, agreement + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置带下滑线
            UnderlineSpan bottomLine1 = new UnderlineSpan();
            spanText.setSpan(bottomLine1, privacy, privacy + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文本的点击事件
            spanText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //打开Web
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("key_url", "file:///android_asset/agreement/privacy_policies.html");
                    intent.putExtra("key_title", "隐私政策");
                    context.startActivity(intent);
                }
            }, privacy, privacy + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fColor1 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.agreement_color));
            spanText.setSpan(fColor1, privacy, privacy + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvContent.setText(spanText);

            // ClickableSpan only receives taps when the TextView has LinkMovementMethod as its
            // movement method.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onClick(View v) {
        if (onDialogClickListener != null) {
            onDialogClickListener.onClick(v);
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

}
