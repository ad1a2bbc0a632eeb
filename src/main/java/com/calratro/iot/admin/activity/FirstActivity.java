/*
 * Runs the app's launch screen. It first requires a stored user to accept the service agreement
 * and requires five runtime permissions. It then shows a splash, which is either a bundled image
 * with a chain of fading word images or a cached remote image loaded by Glide. After the splash it
 * checks for an app update, then opens the login screen or, after an automatic login with stored
 * credentials, the main screen. Control moves forward in one direction: onCreate leads to
 * requestPermissions, then initData, then the splash end, checkVersion, pauseAndRedirect, and
 * finally toMain or toLogin. The handler, the splash container's visibility and the stored
 * preferences are the state these steps share, and onDestroy cancels whatever tasks, pending
 * messages and dialog are still outstanding.
 */
package com.calratro.iot.admin.activity;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.comm.dialog.UserServiceAgreementDialog;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.process.update.AppCheckUpdate;
import com.calratro.iot.admin.process.update.CheckVersionAsyncTask;
import com.calratro.iot.admin.process.update.IcheckVersionCallBack;
import com.calratro.iot.admin.service.DataSynService;
import com.calratro.iot.admin.start.SystemApplication;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.IntentUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.task.LoginAndGetCompanyCallback;
import com.calratro.iot.admin.util.task.LoginAndGetCompanyTask;
import com.calratro.iot.admin.vo.AppVersionVO;
import com.calratro.iot.admin.vo.BgImgVo;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import com.calratro.iot.admin.service.MessageService;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页
 * 
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FirstActivity extends BaseCompatActivity implements EasyPermissions
        .PermissionCallbacks {
    
    /**
     * Request code passed to EasyPermissions for the whole permission batch; the granted and
     * denied callbacks only act when they receive this code.
     */
    private static final int RC_CAMERA_AND_RECORD_AUDIO = 10000;

    /**
     * Message code posted to handler when a downloaded splash has been shown long enough;
     * handleMessage ignores every other code.
     */
    private static final int WHAT_GIF_FINISH = 1;
    
    /**
     * Container of the bundled splash. Its visibility decides which path starts the version check:
     * VISIBLE means the word-animation chain does it, anything else means a WHAT_GIF_FINISH
     * message does.
     */
    private View viewSplash;

    /**
     * Target of both the bundled splash drawable and any remote splash loaded by Glide.
     */
    private ImageView gifSplash;
    
    /**
     * Shown one after another by WordAnimationListener, each starting when the previous one's fade
     * animation ends.
     */
    private ImageView ivWord1, ivWord2, ivWord3, ivWord4, ivWord5, ivWordEnd;
    
    /** 机构 */
    private TextView tvCompany;
    
    /** 公司 Logo */
    private TextView tvLogo;
    
    /**
     * Kept so onDestroy can cancel the check while it is still RUNNING.
     */
    private CheckVersionAsyncTask checkVersionAsyncTask;
    
    /**
     * Kept so onDestroy can cancel an automatic login in progress.
     */
    private LoginAndGetCompanyTask loginTask;
    
    /**
     * When true, initData shows the bundled splash first, before deciding whether a cached remote
     * one replaces it.
     */
    private boolean splashAnimation = true;
    
    /**
     * Created in initData on the main looper. It carries the delayed WHAT_GIF_FINISH message and
     * the delayed checkVersion runnable, and onDestroy removes all of them.
     */
    private Handler handler;
    
    /**
     * 标志是否从安装结果进入
     */
    private boolean installCancleRelogin = false;
    
    /**
     * 需要申请的权限数组
     */
    String[] permsArray = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_CONTACTS"};
    
    /**
     * Chooses the first step. A user with a stored profile and a saved account name whose
     * agreement flag is blank or "0" must see the agreement dialog first; every other case goes
     * straight to the permission check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.e("start_activity", "FirstActivity");
        // Hides the status bar so the splash fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示

        setContentView(R.layout.activity_first);
        initView();
        String accName = getPreferUtil().getString("accName", "");
        String accPassword = getPreferUtil().getString("accPassword", "");
        UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        if (userVo != null) {
            if (StringUtils.isNotBlank(accName)){
                if (StringUtils.isBlank(userVo.getAgreementFlag()) || ("0".equals(userVo.getAgreementFlag()))){
                    // The id is concatenated with "" to turn it into the path segment used by the
                    // agreement update request.
                    this.showAgreementDialog(userVo.getId()+"");
                }else{
                    this.requestPermissions();
                }
            } else {
                this.requestPermissions();
            }
        } else {
            this.requestPermissions();
        }
    }
    
    /**
     * Binds the splash views; it must run before initData and the animation listeners, which
     * dereference these fields.
     */
    private void initView() {
        hideNavigationBar();
        gifSplash = findViewById(R.id.gifSplash);
        viewSplash = findViewById(R.id.viewSplash);
        tvLogo = findViewById(R.id.tvLogo);
        tvCompany = (TextView) findViewById(R.id.tvCompany);
        
        ivWord1 = (ImageView) findViewById(R.id.ivWord1);
        ivWord2 = (ImageView) findViewById(R.id.ivWord2);
        ivWord3 = (ImageView) findViewById(R.id.ivWord3);
        ivWord4 = (ImageView) findViewById(R.id.ivWord4);
        ivWord5 = (ImageView) findViewById(R.id.ivWord5);
        ivWordEnd = (ImageView) findViewById(R.id.ivWordEnd);
    }
    
    /**
     * 初始化程序数据
     */
    private void initData() {
        // Shows the bundled image and makes its container VISIBLE; the cached-splash branch below
        // may hide it again.
        if (splashAnimation) {
            gifSplash.setImageResource(R.drawable.bg_splash);
            viewSplash.setVisibility(View.VISIBLE);
        }
        UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        if (userVo != null) {
            // Shows the stored user's organisation name on the splash when a profile exists.
            tvCompany.setText(userVo.getOrgName());
        }
        // Starts only the first word; every later word is started from
        // WordAnimationListener.onAnimationEnd.
        ivWord1.setAnimation(createWordAnim(new WordAnimationListener(R.id.ivWord1)));
        ivWord1.setVisibility(View.VISIBLE);
        // 闪屏图播放结束后检查版本
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the remote-splash path posts this message, and it is acted on only while
                // the bundled container is not VISIBLE, so a single splash does not start the
                // version check through both paths.
                if (msg.what == WHAT_GIF_FINISH) {
                    if (viewSplash.getVisibility() != View.VISIBLE) {
                        checkVersion();
                    }
                }
            }
        };
        // The cached splash description is stored as a JSON string and json4Obj turns it into a
        // BgImgVo.
        BgImgVo bgImgVo = json4Obj(getPreferUtil().getString("key_cache_splash_img_vo", ""),
                BgImgVo.class);
        // The remote splash is used only when its download was marked successful, its version is
        // non-zero and its URL is non-blank.
        if (getPreferUtil().getBoolean("key_cache_splash_img_down_success",
                false) && bgImgVo != null && bgImgVo.getVersion() != 0 && StringUtils.isNotBlank(bgImgVo.getUrl())) {
            // Hiding the bundled container hands the version check to GlideRequestListener and
            // stops the word chain from starting it.
            viewSplash.setVisibility(View.INVISIBLE);
            // The version is appended as a query parameter, so the request URL, and therefore
            // Glide's cache key, changes whenever the version changes; for example, URL u with
            // version 3 loads "u?version=3".
            Glide.with(getApplicationContext())
                    .asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.priorityOf(Priority.HIGH))
                    .apply(RequestOptions.fitCenterTransform(getApplicationContext()))
                    .load(String.format(Locale.CHINA, "%s?version=%d", bgImgVo.getUrl(),
                            bgImgVo.getVersion()))
                    .listener(new GlideRequestListener(bgImgVo.getPlayTime())).into(gifSplash);
        } else {
            // Without a usable remote splash, a timed finish message is posted only when the
            // container is hidden and splashAnimation is off; the delay is playTime seconds, so
            // playTime 2 gives 2000 ms.
            if (viewSplash.getVisibility() == View.INVISIBLE && !splashAnimation) {
                handler.sendEmptyMessageDelayed(WHAT_GIF_FINISH, bgImgVo.getPlayTime() * 1000L);
            }
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Push-library calls are wrapped so that an exception is only printed and the lifecycle
        // continues.
        try {
            JPushInterface.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Wrapped for the same reason as in onPause, so a failing push call cannot break resuming.
        try {
            JPushInterface.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is set by onActivityResult after an install attempt returns. When it is set,
        // this goes straight to login or auto-login instead of replaying the splash and version
        // check.
        if (installCancleRelogin) {
            pauseAndRedirect();
        }
    }

    /**
     * Each word view gets a freshly loaded animation so that each one carries its own listener.
     */
    private Animation createWordAnim(final Animation.AnimationListener listener) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        anim.setAnimationListener(listener);
        return anim;
    }

    private void checkVersion() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // CheckVersionCallBack receives the result and continues the launch flow from there.
        checkVersionAsyncTask = new CheckVersionAsyncTask(this, new CheckVersionCallBack());
        if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB) {
            checkVersionAsyncTask.execute();
        } else {
            // HONEYCOMB(3.0-11) 版之后，需要每个线程独立执行，避免出现一个任务执行时，后面会被阻塞
            checkVersionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void toLogin() {
        // Clears notifications, then finishes so that pressing back from the login screen does not
        // return to the splash.
        clearNotification();
        Intent toLogin = new Intent();
        toLogin.setClass(FirstActivity.this, LoginActivity.class);
        startActivity(toLogin);
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        FirstActivity.this.finish();
    }

    /**
     * 清除通知栏消息
     */
    private void clearNotification() {
        // getSystemService can return null, hence the check before cancelAll.
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            notificationManager.cancelAll();
        }
    }

    private void toMain() {
        // Each service start has its own try block, so a failure checking or starting one service
        // does not stop the other one or the move to MainActivity.
        try {
            // The running check matches the fully qualified class name as a string, so moving or
            // renaming the service class means updating this literal.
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
        homeIntent.setClass(FirstActivity.this, MainActivity.class);
        startActivity(homeIntent);
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Finishing removes the launch screen from the back stack.
        FirstActivity.this.finish();
    }

    /**
     * Every end of the launch flow passes through here. Automatic login needs both the stored
     * account name and password to be non-blank; otherwise the user goes to manual login.
     */
    private void pauseAndRedirect() {
        String accName = getPreferUtil().getString("accName", "");
        String accPassword = getPreferUtil().getString("accPassword", "");
        if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            toLogin();
        } else {
            autoLogin(accName, accPassword);
        }
    }
    
    /**
     * 验证用户账号和密码
     */
    private void autoLogin(String name, String password) {
        // The result arrives in LoginCallback; the task is kept in loginTask so onDestroy can
        // cancel it.
        loginTask = new LoginAndGetCompanyTask(this, new LoginCallback());
        loginTask.execute(name, password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an install request the result code is only logged. Any return, whether completed
        // or cancelled, sets the flag that onStart checks. A return from the system settings
        // screen opened by AppSettingsDialog reruns the full permission check.
        if (requestCode == AppCheckUpdate.ACTIVITY_RESULT_INSTALL) {
            Log.e("app_install", "resultCode:" + resultCode);
            // 安装和下载过程中取消安装
            installCancleRelogin = true;
        }else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            //外部权限看页面跳转回来之后
            requestPermissions();
        }
    }

    /**
     * Created lazily and reused; onDestroy dismisses it and drops the reference if it is showing.
     */
    private UserServiceAgreementDialog userServiceAgreementDialog;

    /**
     * A single callback instance is reused; agreeAgreement overwrites its state and userId before
     * each run.
     */
    private UpdateUsersAgreementCallback updateUsersAgreementCallback;

    /**
     * Created once and reused; onDestroy cancels it if it has not finished.
     */
    private DelegateRespTask<ResData> updateUsersAgreementTask;

    //显示用户协议
    private void showAgreementDialog(String userId){
        if (userServiceAgreementDialog == null){
            userServiceAgreementDialog = new UserServiceAgreementDialog(this);
        }
        // The listener is replaced on every call and captures the current userId. OK records "1"
        // and continues to the permission check; cancel records "0" and closes the activity, so
        // the app is not entered without agreeing.
        userServiceAgreementDialog.setOnDialogClickListener(view -> {
            userServiceAgreementDialog.dismiss();
            if(view.getId() == R.id.btnOk){
                agreeAgreement("1",userId);
                this.requestPermissions();
            } else if(view.getId() == R.id.btnCanel){
                agreeAgreement("0",userId);
                FirstActivity.this.finish();
            }
        });
        userServiceAgreementDialog.show();
    }

    /**
     * Supplies the background work for the agreement update; state and userId must be set before
     * the task runs because doInBackground reads them.
     */
    class  UpdateUsersAgreementCallback implements DelegateRespCallback<ResData>{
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
            // Sends a PATCH whose path ends in the user id followed by the state, so user 42
            // agreeing yields a path ending "/42/1"; the response is not acted on, since onFinish
            // and onPostExecute are empty.
            return OkHttpUtil.patchResDataCommon(FirstActivity.this, MessageFormat.format("https://server.example/mcaw/users/agreement/{0}/{1}", userId, state));
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onPostExecute(ResData resData) {

        }
    }

    //更新用户协议标志
    private void agreeAgreement(String state, String userId) {
        if (updateUsersAgreementCallback == null){
            updateUsersAgreementCallback = new UpdateUsersAgreementCallback();
        }
        // State and id are set before execute, because the background call reads them when it
        // runs.
        updateUsersAgreementCallback.setState(state);
        updateUsersAgreementCallback.setUserId(userId);
        if (updateUsersAgreementTask == null) {
            updateUsersAgreementTask = new DelegateRespTask<>(mContext, updateUsersAgreementCallback);
        }
        updateUsersAgreementTask.execute();
    }

    @Override
    protected void onDestroy() {
        // The check task is cancelled only while RUNNING; a pending or finished task is left
        // alone.
        if (checkVersionAsyncTask != null && checkVersionAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            checkVersionAsyncTask.cancel(true);
        }
        if (loginTask != null) {
            loginTask.cancelTasks();
        }
        if (handler != null) {
            // A null token removes every pending message and runnable, so no delayed checkVersion
            // or finish message fires after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        // The dialog is dismissed only if it is showing, so its window does not outlive the
        // activity.
        if (userServiceAgreementDialog != null && userServiceAgreementDialog.isShowing()){
            userServiceAgreementDialog.dismiss();
            userServiceAgreementDialog = null;
        }
        if (updateUsersAgreementTask != null && !updateUsersAgreementTask.isFinished()) {
            updateUsersAgreementTask.cancelTasks();
        }
        //清空Glide内存缓存
        Glide.get(getApplicationContext()).clearMemory();
        super.onDestroy();
    }

    //申请所需权限
    public void requestPermissions() {
        // On API 22 and below, permissions are granted at install time, so data initialisation
        // starts immediately.
        if (Build.VERSION.SDK_INT > 22) {

            // All five permissions are checked together; if any is missing, the whole array is
            // requested and the rationale text is shown to the user.
            if (EasyPermissions.hasPermissions(this, permsArray)) {
                this.initData();
            } else {
                EasyPermissions.requestPermissions(this, "安消云需要获取电话、读写、定位、联系人权限,以保证安消云正常使用", RC_CAMERA_AND_RECORD_AUDIO, permsArray);
            }
        }else{
            this.initData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which splits it into onPermissionsGranted and
        // onPermissionsDenied calls on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        switch (requestCode) {
            case RC_CAMERA_AND_RECORD_AUDIO://申请成功回调，进入页面
                // With a partial grant this callback still fires for the granted subset, so the
                // full array is checked again and initData runs only once all permissions are
                // held; the denied ones go to onPermissionsDenied.
                if (EasyPermissions.hasPermissions(this, permsArray)) {
                    this.initData();
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> permissions) {
        switch (requestCode) {
            case RC_CAMERA_AND_RECORD_AUDIO://申请失败回调，提示信息
                StringBuilder permissionNames = new StringBuilder();

                // Maps each denied permission to a display name; read and write storage get
                // separate names.
                for (String permission: permissions){
                    if (permission.contains("READ_PHONE_STATE")) {
                        permissionNames.append("电话、");
                    }
                    if (permission.contains("READ_EXTERNAL_STORAGE")) {
                        permissionNames.append("读、");
                    }
                    if (permission.contains("WRITE_EXTERNAL_STORAGE")) {
                        permissionNames.append("写、");
                    }
                    if (permission.contains("ACCESS_FINE_LOCATION")) {
                        permissionNames.append("定位、");
                    }
                    if (permission.contains("WRITE_CONTACTS")) {
                        permissionNames.append("联系人、");
                    }
                }

                String permissionName = permissionNames.toString();
                if (StringUtils.isNotBlank(permissionName)){
                    // Every appended name ends with the one-character separator "、", so dropping
                    // the last character removes only the trailing one; for example, "电话、定位、"
                    // becomes "电话、定位".
                    permissionName = permissionName.substring(0,permissionName.length() - 1);
                }

                // If at least one permission was denied with "don't ask again", only the settings
                // screen can grant it; that dialog returns through onActivityResult with
                // DEFAULT_SETTINGS_REQ_CODE.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, permissions)) {
                    //处理跳转到设置界面
                    new AppSettingsDialog.Builder(this).setTitle(permissionName + "权限已经被您拒绝").setRationale("如果不打开权限则无法使用安消云,点击确定去打开权限").build().show();
                }else{
                    // Otherwise the user is asked again through the tip dialog.
                    showTipDialog(permissionName);
                }
                break;
        }
    }

    private void showTipDialog(String permissionName){
        String msg = "拒绝" + permissionName + "权限，安消云将不能使用";
        // The dialog cannot be cancelled by back or an outside touch, so the user either asks
        // again with 取消, which reruns requestPermissions, or leaves with 拒绝, which finishes the
        // activity.
        new AlertDialog.Builder(FirstActivity.this.mContext).setTitle("提醒")
                .setMessage(msg).setNegativeButton("取消", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    requestPermissions();
                }) .setPositiveButton("拒绝", (dialog, which) -> {
                    dialog.dismiss();
                    FirstActivity.this.finish();
                }).setCancelable(false)
                .create()
                .show();
    }
    
    /**
     * Turns the update check result into either an update dialog or a direct move to
     * pauseAndRedirect.
     */
    class CheckVersionCallBack implements IcheckVersionCallBack {

        @Override
        public void onCancelled() {
        }
        
        @Override
        public void onPostExecute(AppVersionVO result) {
            // Only code 201 offers an update, and isForce 1 selects the mandatory dialog; every
            // other code, including the separately listed 101 and 10007, continues to login the
            // same way.
            if (result.getCode() == 201) {
                if (result.getIsForce() == 1) {
                    showMustUpdateDialog(result);
                } else {
                    showUpdateDialog(result);
                }
            } else if (result.getCode() == 101) {
                pauseAndRedirect();
            } else if (result.getCode() == 10007) {
                pauseAndRedirect();
            } else {
                pauseAndRedirect();
            }
        }
        
        /**
         * 显示强制更新对话框
         */
        private void showMustUpdateDialog(final AppVersionVO result) {
            // Uses the download listener in mandatory mode, so declining, failing or cancelling
            // the update clears the activity stack instead of continuing.
            ViewUtil.showAlert(mContext, true, new OnDownLoadDialogClickListener(true, result), "版本更新",
                    AppCheckUpdate.getUpdateMsg(result), "现在更新");
        }
        
        /**
         * 显示非强制更新对话框
         */
        private void showUpdateDialog(final AppVersionVO result) {
            // The dialog is skipped when the user chose 不再提示 for this exact version code; a
            // different version code shows it again, and the default 0 never suppresses a real
            // version.
            int lastcheck_ver = getPreferUtil().getInt("app_lastcheck_ver", 0);
            if (lastcheck_ver == result.getVersionCode()) {
                pauseAndRedirect();
                return;
            }
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext, R.style.DialogLightTheme);
            builder.setTitle("版本更新");
            builder.setMessage(AppCheckUpdate.getUpdateMsg(result));
            // 现在更新
            builder.setPositiveButton("现在更新", new OnDownLoadDialogClickListener(false, result));
            // 不再提示
            builder.setNegativeButton("不再提示", new OnNoTipDialogClickListener(result));
            // 下次再说
            builder.setNeutralButton("下次再说", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    pauseAndRedirect();
                }
            });
            android.app.AlertDialog dlg = builder.create();
            // Not cancelable, so the flow continues only through one of the three buttons; each
            // one dismisses the dialog and either starts the download or moves on to
            // pauseAndRedirect.
            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
        }
        
        /**
         * 下载更新
         *
         */
        class OnDownLoadDialogClickListener implements DialogInterface.OnClickListener {
            private AppVersionVO result;
            
            /**
             * Selects mandatory behaviour: on error, cancel or a non-positive button, the whole
             * activity stack is cleared rather than continuing to login.
             */
            private boolean mustUpdate = false;
            
            public OnDownLoadDialogClickListener(boolean mustUpdate, AppVersionVO result) {
                this.mustUpdate = mustUpdate;
                this.result = result;
            }
            
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the positive button starts the download, passing the URL, size and version
                // name from the check result to AppCheckUpdate.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    new AppCheckUpdate(FirstActivity.this, result.getDownloadUrl(),
                            result.getSize(), result.getVersionName(), new AppCheckUpdate.CheckUpdateCallback() {
                                @Override
                                public void onFinish() {
                                    // Records the current date under app_lastcheck_time once the
                                    // update process finishes.
                                    getPreferUtil().saveString("app_lastcheck_time",
                                            DateUtil.getCurrDate());
                                    if (mustUpdate) {
                                        SystemApplication.getInstance().clearActivitiesFromStack();
                                    }
                                    clearNotification();
                                }
                                
                                @Override
                                public void onBeforeInstall() {
                                }
                                
                                @Override
                                public void onError() {
                                    // 更新过程中出错
                                    if (mustUpdate) {
                                        showSnackToast("下载异常，本次更新失败！");
                                        SystemApplication.getInstance().clearActivitiesFromStack();

                                    } else {
                                        // An optional update that fails still lets the user
                                        // continue to login.
                                        showSnackToast("下载异常，更新失败，请稍候...");
                                        pauseAndRedirect();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // 更新过程中，取消更新
                                    if (mustUpdate) {
                                        SystemApplication.getInstance().clearActivitiesFromStack();

                                    } else {
                                        // Cancelling an optional update falls back to the normal
                                        // login path.
                                        showSnackToast("本次更新取消，请稍候...");
                                        pauseAndRedirect();
                                    }
                                }
                            });
                } else {
                    // 不更新：强制更新时退出程序
                    if (mustUpdate) {
                        // Declining a mandatory update exits by clearing every activity; declining
                        // an optional one reaches here only from buttons handled elsewhere.
                        SystemApplication.getInstance().clearActivitiesFromStack();
                    }
                }
            }
            
        }

        /**
         * 不再提示
         *
         */
        class OnNoTipDialogClickListener implements DialogInterface.OnClickListener {
            AppVersionVO result;
            
            public OnNoTipDialogClickListener(AppVersionVO result) {
                this.result = result;
            }
            
            public void onClick(DialogInterface dialog, int whichButton) {
                // Storing the version code here is what makes showUpdateDialog skip this same
                // version on later launches.
                getPreferUtil().saveInt("app_lastcheck_ver", result.getVersionCode());
                dialog.dismiss();
                pauseAndRedirect();
            }
        }
    }
    
    /**
     * Handles the automatic login result: any code other than 201 shows the server's message and
     * falls back to the login screen, while 201 starts the background services and opens
     * MainActivity.
     */
    class LoginCallback implements LoginAndGetCompanyCallback {
        
        public LoginCallback() {
        }
        
        @Override
        public void onFinish() {
        }
        
        @Override
        public void onPostExecute(ResData result) {
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                toLogin();
                return;
            }
            // 登录验证成功
            toMain();
        }
    }
    
    /**
     * Chains the word images: each one's end starts the next view's fade, in the order ivWord1 to
     * ivWord5 and then ivWordEnd.
     */
    class WordAnimationListener implements Animation.AnimationListener {
        private int viewId;
        
        public WordAnimationListener(int viewId) {
            super();
            this.viewId = viewId;
        }
        
        @Override
        public void onAnimationEnd(Animation animation) {
            switch (viewId) {
            case R.id.ivWord1:
                ivWord2.setAnimation(createWordAnim(new WordAnimationListener(R.id.ivWord2)));
                ivWord2.setVisibility(View.VISIBLE);
                break;
            case R.id.ivWord2:
                ivWord3.setAnimation(createWordAnim(new WordAnimationListener(R.id.ivWord3)));
                ivWord3.setVisibility(View.VISIBLE);
                break;
            case R.id.ivWord3:
                ivWord4.setAnimation(createWordAnim(new WordAnimationListener(R.id.ivWord4)));
                ivWord4.setVisibility(View.VISIBLE);
                break;
            case R.id.ivWord4:
                ivWord5.setAnimation(createWordAnim(new WordAnimationListener(R.id.ivWord5)));
                ivWord5.setVisibility(View.VISIBLE);
                break;
            case R.id.ivWord5:
                ivWordEnd.setAnimation(createWordAnim(new WordAnimationListener(R.id.ivWordEnd)));
                ivWordEnd.setVisibility(View.VISIBLE);
                break;
            case R.id.ivWordEnd:
                // The last word starts the version check only for the bundled splash; when a
                // remote splash has hidden the container, the Glide listener's message starts it
                // instead.
                if (viewSplash.getVisibility() != View.VISIBLE) {
                    break;
                }
                // The handler is assigned in initData right after the chain starts, and animation
                // callbacks arrive later on the main thread, so it is already set here; the check
                // follows one second after the last word.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        checkVersion();
                    }
                }, 1000);
                break;
            }
        }
        
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
        
        @Override
        public void onAnimationStart(Animation animation) {
        }
    }
    
    /**
     * Times the remote splash and posts WHAT_GIF_FINISH once it has been shown long enough.
     */
    class GlideRequestListener implements RequestListener<Drawable> {
        /**
         * Display time in seconds from BgImgVo, used only for images that are not GIFs.
         */
        private long payTime;
        
        public GlideRequestListener(long payTime) {
            this.payTime = payTime;
        }
        
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                Target<Drawable> target, boolean isFirstResource) {
            // A failed load posts the finish message at once so the launch flow still continues;
            // returning false leaves Glide's normal failure handling in place.
            handler.sendEmptyMessageDelayed(WHAT_GIF_FINISH, 0);
            return false;
        }
        
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                DataSource dataSource, boolean isFirstResource) {
            
            if (resource != null && resource instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) resource;
                // Plays the GIF once so that the summed frame delays match what is actually shown.
                gifDrawable.setLoopCount(1);
                // Only the first resource schedules the finish, so a later resource for the same
                // request does not post a second message.
                if (isFirstResource) {
                    int delay = 0;
                    // Sums every frame delay in milliseconds; for example, three frames of 100,
                    // 100 and 200 ms post the message after 400 ms.
                    for (int index = 0; index < gifDrawable.getFrameCount(); index++) {
                        delay += gifDrawable.getDelay(index);
                    }
                    handler.sendEmptyMessageDelayed(WHAT_GIF_FINISH, delay);
                }
            } else {
                // Static images use payTime seconds, falling back to one second when it is zero or
                // negative; for example, payTime 3 gives 3000 ms.
                handler.sendEmptyMessageDelayed(WHAT_GIF_FINISH,
                        payTime > 0 ? payTime * 1000 : 1000);
            }
            // Returning false lets Glide put the drawable into gifSplash as usual.
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so this activity adds no option items.
        return true;
    }

}
