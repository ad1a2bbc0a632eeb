/*
 * Login screen. It checks the two fields, runs LoginAndGetCompanyTask, and on code 201 either goes
 * to the main page or first asks the user to accept the service agreement. The agreement answer is
 * sent with a PATCH through DelegateRespTask. UpdateUsersAgreementCallback carries the state and
 * user id for that request. A successful PATCH updates the cached user in CacheDao. Then "1" leads
 * to MainActivity and anything else closes the app screen. Going to the main page first starts
 * DataSynService and MessageService if they are not running.
 */
package com.calratro.iot.admin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.comm.dialog.UserServiceAgreementDialog;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.service.DataSynService;
import com.calratro.iot.admin.service.MessageService;
import com.calratro.iot.admin.util.IntentUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.task.LoginAndGetCompanyCallback;
import com.calratro.iot.admin.util.task.LoginAndGetCompanyTask;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;

import java.text.MessageFormat;

/**
 * 登录
 */
public class LoginActivity extends BaseCompatActivity {

    private EditText etUserName;
    private EditText etPassword;

    private LoginAndGetCompanyTask loginTask;

    private UserServiceAgreementDialog userServiceAgreementDialog;

    private UpdateUsersAgreementCallback updateUsersAgreementCallback;

    private DelegateRespTask<ResData> updateUsersAgreementTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        initView(false);
    }

    @Override
    protected void initView(boolean backDefault) {
        super.initView(backDefault);
        setTitle(R.string.app_name);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        // 上次登录的用户名
        etUserName.setText(getPreferUtil().getString("accName", ""));
        // The keyboard's Done action, or a hardware Enter key (IME_NULL), submits the form like
        // the button does.
        etPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                attemptLogin();
                return true;
            }
            return false;
        });
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    /**
     * 用户名、密码不能为空，否则提示错误不登录
     */
    private void attemptLogin() {
        // Errors from the last attempt are cleared before the fields are checked again.
        etUserName.setError(null);
        etPassword.setError(null);
        String name = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString();
        View focusView = null;
        if (StringUtils.isBlank(password)) {
            etPassword.setError(getString(R.string.error_field_required));
            focusView = etPassword;
        }
        // The user name is checked after the password, so when both are blank the user name field
        // gets the focus. Both fields still show the error.
        if (StringUtils.isBlank(name)) {
            etUserName.setError(getString(R.string.error_field_required));
            focusView = etUserName;
        }
        if (focusView != null) {
            focusView.requestFocus();
            return;
        }
        hideSoftInput(etPassword);
        updateProgressDialog("正在登录...");
        // One task and one callback are created lazily and reused on later attempts.
        if (loginTask == null) {
            loginTask = new LoginAndGetCompanyTask(this, new LoginCallback());
        }
        loginTask.execute(name, password);
    }

    private void toMain() {
        try {
            // Each service is checked by its full class name so it is not started twice. Each
            // check is wrapped on its own, so a failure in one never stops the other or the move
            // to the main page.
            if (!IntentUtil.isServiceWorked(this, "com.calratro.iot.admin.service.DataSynService")) {
                startService(new Intent(getApplicationContext(), DataSynService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!IntentUtil.isServiceWorked(this, "com.calratro.iot.admin.service.MessageService")) {
                startService(new Intent(getApplicationContext(), MessageService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent homeIntent = new Intent();
        homeIntent.setClass(LoginActivity.this, MainActivity.class);
        startActivity(homeIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Finishing here takes the login screen off the back stack.
        finish();
    }

    /**
     * 未同意用户协议时先显示协议：同意后进入主页，不同意则退出
     */
    private void showAgreementDialog(String userId) {
        if (userServiceAgreementDialog == null) {
            userServiceAgreementDialog = new UserServiceAgreementDialog(this);
        }
        // The listener is set again on each call so it captures the current userId. The dialog
        // object itself is reused.
        userServiceAgreementDialog.setOnDialogClickListener(view -> {
            userServiceAgreementDialog.dismiss();
            if (view.getId() == R.id.btnOk) {
                // "1" means the user agreed. "0" means they refused, and onFinish then closes the
                // activity.
                agreeAgreement("1", userId);
            } else if (view.getId() == R.id.btnCanel) {
                agreeAgreement("0", userId);
            }
        });
        userServiceAgreementDialog.show();
    }

    //更新用户协议标志，完成后进入主页或退出
    private void agreeAgreement(String state, String userId) {
        if (updateUsersAgreementCallback == null) {
            updateUsersAgreementCallback = new UpdateUsersAgreementCallback();
        }
        // The shared callback gets the state and userId before execute, because doInBackground
        // reads them from its fields.
        updateUsersAgreementCallback.setState(state);
        updateUsersAgreementCallback.setUserId(userId);
        if (updateUsersAgreementTask == null) {
            updateUsersAgreementTask = new DelegateRespTask<>(mContext, updateUsersAgreementCallback);
        }
        updateUsersAgreementTask.execute();
    }

    @Override
    protected void onDestroy() {
        if (loginTask != null) {
            loginTask.cancelTasks();
        }
        if (userServiceAgreementDialog != null && userServiceAgreementDialog.isShowing()) {
            userServiceAgreementDialog.dismiss();
        }
        super.onDestroy();
    }

    class UpdateUsersAgreementCallback implements DelegateRespCallback<ResData> {
        String state;
        String userId;

        public void setState(String state) {
            this.state = state;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public ResData doInBackground() {
            // The user id and state are placed as path segments through MessageFormat. For
            // example, user 12 agreeing gives "…/agreement/12/1".
            return OkHttpUtil.patchResDataCommon(LoginActivity.this, MessageFormat.format("https://server.example/mcaw/users/agreement/{0}/{1}", userId, state));
        }

        @Override
        public void onPostExecute(ResData resData) {
            // 更新成功后缓存的用户也记下标志，下次启动时FirstActivity不再询问
            if (resData.getCode() == 201) {
                // The cached user from preferences gets the new flag. It is then saved under the
                // last-login account name, stored as JSON.
                UserVO userVo = getPreferUtil().getUserVo();
                userVo.setAgreementFlag(state);
                BFactoryHelper.getBFactory().getBean(CacheDao.class).insertOrUpdate(getPreferUtil().getString("accName", ""), UserCacheType.USERS, JSON.toJSONString(userVo));
            }
        }

        @Override
        public void onFinish() {
            // The next step depends only on the chosen state, not on whether the PATCH succeeded.
            if ("1".equals(state)) {
                toMain();
            } else {
                finish();
            }
        }
    }

    class LoginCallback implements LoginAndGetCompanyCallback {

        @Override
        public void onPostExecute(ResData result) {
            // Only code 201 counts as success. Any other code shows the server message and leaves
            // the user on the login page.
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                return;
            }
            UserVO userVo = getPreferUtil().getUserVo();
            // A blank flag or "0" means the agreement was never accepted, so the dialog is shown.
            // A null cached user, or any other flag, goes straight to the main page.
            if (userVo != null && (StringUtils.isBlank(userVo.getAgreementFlag()) || "0".equals(userVo.getAgreementFlag()))) {
                showAgreementDialog(userVo.getId() + "");
            } else {
                toMain();
            }
        }

        @Override
        public void onFinish() {
            // The progress dialog opened in attemptLogin is closed here. The login task calls this
            // after onPostExecute.
            closeProgressDialog();
        }
    }
}
