/*
 * Lets a signed-in user change their password by entering the current password and the new one
 * twice. The form is validated first; if it passes, a progress dialog is shown and a task sends
 * the SHA-256 hashes of the old and new password in the request path. A response code of 201
 * clears the local cache, preferences and notifications, calls shutdownActivities and opens the
 * login screen. Any other response shows the server's message. The same callback and task objects
 * are reused across attempts, with the password fields overwritten before each run.
 */
package com.calratro.iot.admin.activity.setting;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.LoginActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.start.SystemApplication;
import com.calratro.iot.admin.util.ACache;
import com.calratro.iot.admin.util.ShaHashUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.ResData;

import java.util.Locale;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseCompatActivity implements TextView.OnEditorActionListener {

    private EditText etPassword;
    private EditText etNewPassword;
    private EditText etReNewPassword;
    private DelegateRespTask modifyPasswordTask;
    /**
     * Created lazily on the first submit and kept; its password fields are reset by doModify
     * before every run.
     */
    private ModifyPasswordTaskCallback modifyPasswordTaskCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modifypassword);
        initView(true);
        setTitle(R.string.title_activity_modify_password);
    }

    @Override
    protected void initView(boolean showNavigation) {
        super.initView(showNavigation);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etReNewPassword = (EditText) findViewById(R.id.etReNewPassword);
        // Only the current-password field gets the editor listener; the other two fields submit
        // through the button.
        etPassword.setOnEditorActionListener(this);
        Button btnModifyPassword = (Button) findViewById(R.id.btnModifyPassword);
        btnModifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptModifyPassword();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // The custom ids come from the layout's IME action ids; IME_NULL is what arrives when
        // Enter is pressed on a hardware keyboard.
        if (id == R.id.imePassword
                || id == R.id.imeNewPassword
                || id == R.id.imeReNewPassword
                || id == EditorInfo.IME_NULL) {
            attemptModifyPassword();
            return true;
        }
        return false;
    }

    /**
     * Attempts to modify the password specified by the form.
     * If there are form errors (missing fields, mismatched new passwords), the
     * errors are presented and no actual modify attempt is made.
     */
    private void attemptModifyPassword() {
        // Reset errors.
        etPassword.setError(null);
        etNewPassword.setError(null);
        etReNewPassword.setError(null);

        // Store values at the time of the modify password attempt.
        String password = etPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String reNewPassword = etReNewPassword.getText().toString();

        // Checks run bottom field first, so each later failing check overwrites focusView and
        // focus lands on the topmost bad field: with the current and new password both blank,
        // focus goes to etPassword.
        boolean cancel = false;
        View focusView = null;

        // 如果两次新密码输入不一致
        if (StringUtils.isNotBlank(newPassword) && StringUtils.isNotBlank(reNewPassword)
                && !newPassword.equals(reNewPassword)) {
            etReNewPassword.setError("两次新密码输入不一致！");
            focusView = etReNewPassword;
            cancel = true;
        }

        // 重复新密码不能为空
        if (StringUtils.isBlank(reNewPassword)) {
            etReNewPassword.setError(getString(R.string.error_field_required));
            focusView = etReNewPassword;
            cancel = true;
        }

        // 新密码不能为空
        if (StringUtils.isBlank(newPassword)) {
            etNewPassword.setError(getString(R.string.error_field_required));
            focusView = etNewPassword;
            cancel = true;
        }

        // 密码不能为空
        if (StringUtils.isBlank(password)) {
            etPassword.setError(getString(R.string.error_field_required));
            focusView = etPassword;
            cancel = true;
        }

        // Each branch that sets cancel also sets focusView, so it is non-null here.
        if (cancel) {
            // 表单有错误，提示用户
            focusView.requestFocus();
        } else {
            // 表单可提交，显示进度并提交
            doModify(password, newPassword);
        }
    }

    private void doModify(final String password, String newPassword) {
        updateProgressDialog("正在提交修改...");
        if (modifyPasswordTaskCallback == null) {
            modifyPasswordTaskCallback = new ModifyPasswordTaskCallback();
        }
        modifyPasswordTaskCallback.setPassword(password);
        modifyPasswordTaskCallback.setNewPassword(newPassword);
        // Built once and executed again on later submits, always driving the same callback
        // instance.
        if (modifyPasswordTask == null) {
            modifyPasswordTask = new DelegateRespTask<>(this, modifyPasswordTaskCallback);
        }
        modifyPasswordTask.execute();
    }

    class ModifyPasswordTaskCallback implements DelegateRespCallback<ResData> {

        String password;
        String newPassword;

        public void setPassword(String password) {
            this.password = password;
        }

        public void setNewPassword(String newPassword) {
            this.newPassword = newPassword;
        }

        @Override
        public ResData doInBackground() {
            // Both passwords are hashed before the URL is built, so only the two hashes go into
            // the request path.
            String hashPassword = ShaHashUtil.sha256Encrypt(password);
            String hashNewPassword = ShaHashUtil.sha256Encrypt(newPassword);
            // %1$s is the current password hash and %2$s the new one, in that order after
            // renewPsw.
            String url = String.format(Locale.CHINA,
                    "http://api.example/mcaw/users/renewPsw/%1$s/%2$s",
                    hashPassword, hashNewPassword);
            OkHttpUtil httpUtil = new OkHttpUtil();
            // The request is made through OkHttpUtil's patchResDataCommon, with this activity as
            // its context argument.
            return httpUtil.patchResDataCommon(ModifyPasswordActivity.this,url);
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Only code 201 counts as success; every other code leaves local state untouched and
            // shows the server message.
            if (resData.getCode() == 201) {
                // 提示用户重新登录
                showSnackToast("密码修改成功，请重新登录！");
                // 清空本地缓存
                try {
                    // 清除缓存
                    clearCache();
                    // 清除Token缓存
                    resetToken();
                    // 清除通知
                    clearNotification();
                    // 退出所有界面
                    SystemApplication.getInstance().shutdownActivities();
                    // 启动登录界面
                    Intent intent = new Intent();
                    intent.setClass(ModifyPasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // 结束本界面
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    errorLogUpload("doModify", e); // 错误日志上报
                }
            } else {
                showSnackToast(resData.getMessage());
            }
        }

        /**
         * 清空缓存
         */
        private void clearCache() {
            // The ACache instance comes from the shared bean factory, so clearing it empties the
            // cache other screens obtain the same way.
            ACache cache = BFactoryHelper.getBFactory().getBean(ACache.class);
            cache.clear();
        }

        /**
         * 重置Token清空缓存
         */
        private void resetToken() {
            // The whole preference store behind getPreferUtil is cleared, not only the token
            // entry.
            getPreferUtil().clear();
        }

        @Override
        public void onFinish() {
            // Closes the progress dialog opened in doModify.
            closeProgressDialog();
        }
    }

    private void clearNotification() {
        // getSystemService can return null, hence the guard before cancelling this app's
        // notifications.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so this screen's toolbar shows no action items.
        return true;
    }
}
