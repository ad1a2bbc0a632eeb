/*
 * A password-entry dialog built on BaseDialog. Its OK button is enabled only while the field holds
 * text. OK passes the typed password to an optional OnViewClickListener without closing the
 * dialog. The close button dismisses the dialog, and every dismiss clears the field.
 */
package com.calratro.iot.admin.activity.index.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.widget.dialog.BaseDialog;

/**
 * 监测控制密码输入框
 */


public class MonitorControlPasswordDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Stays null until createCustomView inflates the layout, which is why getPassword and dismiss
     * check it.
     */
    private EditText etPassword;

    private Button btnOk;
    private OnViewClickListener onViewClickListener;

    public MonitorControlPasswordDialog(Context context) {
        super(context);
    }

    public MonitorControlPasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 0 means no theme, which selects the one-argument constructor.
     */
    public static MonitorControlPasswordDialog createDialog(Context context){
        return createDialog(context,0);
    }

    public static MonitorControlPasswordDialog createDialog(Context context,int themeResId){
        MonitorControlPasswordDialog customDialog;
        if(themeResId != 0){
            customDialog = new MonitorControlPasswordDialog(context,themeResId);
        }else{
            customDialog = new MonitorControlPasswordDialog(context);
        }
        // Touching outside the dialog does not close it, but setCancelable(true) still lets the
        // back key cancel it.
        customDialog.setCanceledOnTouchOutside(false);// 设置点击对话框外部不让其屏蔽
        customDialog.setCancelable(true);

        return customDialog;
    }

    @Override
    protected View createCustomView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_monitor_control_password,null);
        etPassword = (EditText)view.findViewById(R.id.etPassword);
        //关闭按钮
        view.findViewById(R.id.ibtnDialogDismiss).setOnClickListener(this);

        btnOk = (Button)view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);

        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable et) {
                // Any length above zero enables OK. Clearing the text, including the clear in
                // dismiss(), disables it again.
                if(et != null && et.length() > 0){
                    btnOk.setEnabled(true);
                }else{
                    btnOk.setEnabled(false);
                }
            }
        });

        return view;
    }


    /**
     * 获取用户录入的密码
     */
    public String getPassword(){
        // Returns an empty string when the view has not been created yet.
        String tmp = "";
        if(etPassword != null){
            tmp = etPassword.getText().toString();
        }
        return tmp;
    }

    /**
     * 关闭窗口时清空密码框
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing runs after the dialog is dismissed, so the next show starts with an empty field
        // and OK disabled by the TextWatcher.
        if(etPassword != null){
            etPassword.setText("");
        }
    }

    public interface OnViewClickListener{
        public void onClick(View view,String password);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ibtnDialogDismiss){
            dismiss();
        }else if(v.getId() == R.id.btnOk){
            // OK does not dismiss the dialog, so the listener must call dismiss() itself. With no
            // listener set, a tap on OK does nothing.
            if(onViewClickListener != null){
                onViewClickListener.onClick(v,getPassword());
            }
        }
    }

    public void setOnViewClickListener(OnViewClickListener listener){
        onViewClickListener = listener;
    }







}
