/*
 * Runs the launch screen: it shows a staggered fade-in of word images over a default splash, or a
 * cached remote splash image, and only once that finishes asks the server for the latest app
 * version. The visibility of viewSplash decides which path starts the check. If the overlay is
 * visible, the end of the last word animation starts it. If it is hidden, a WHAT_GIF_FINISH
 * message from the image loader starts it. The version result then leads to an update dialog, or
 * to a redirect that either auto-logs in with stored credentials and opens the main screen, or
 * opens the login screen.
 */
package com.calratro.iot.admin.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.update.AppCheckUpdate;
import com.calratro.iot.admin.process.update.CheckVersionAsyncTask;
import com.calratro.iot.admin.process.update.IcheckVersionCallBack;
import com.calratro.iot.admin.service.DataSynService;
import com.calratro.iot.admin.start.SystemApplication;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.IntentUtil;
import com.calratro.iot.admin.util.task.LoginAndGetCompanyCallback;
import com.calratro.iot.admin.util.task.LoginAndGetCompanyTask;
import com.calratro.iot.admin.vo.AppVersionVO;
import com.calratro.iot.admin.vo.BgImgVo;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;

import java.util.Locale;

import com.calratro.iot.admin.service.MessageService;

/**
 * 程序启动过渡页。
 * 1、提供启动过渡动画效果，过渡结束后，去后台检查App版本
 * 2、没有新版本，则自动登录或跳转至登陆页面
 * 3、存在新版本，则提示升级
 * * 升级，则执行安装
 * * 下载异常或取消下载，则自动登录或跳转至登陆页面
 * * 不升级，则自动登录或跳转至登陆页面
 */
@Deprecated
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FirstActivity_20181225 extends BaseCompatActivity {

    private TextView tvLogo;
    private TextView tvCompany;
    private ImageView ivWord1;
    private ImageView ivWord2;
    private ImageView ivWord3;
    private ImageView ivWord4;
    private ImageView ivWord5;
    private ImageView ivWordEnd;
    private ImageView gifSplash;    // gif图启动屏
    /**
     * Its visibility is the shared switch read by both the handler and the last word animation, so
     * exactly one of them calls checkVersion; changing it after initData changes which path fires.
     */
    private View viewSplash;    // 普通启动屏（在启动页显示文字动画时默认显示）

    private CheckVersionAsyncTask checkVersionAsyncTask;
    private LoginAndGetCompanyTask loginTask;

    /**
     * Posted once the remote splash image has finished showing; the handler acts on it only while
     * viewSplash is not visible.
     */
    private static final int WHAT_GIF_FINISH = 1;
    /**
     * Only assigned here and never changed in this class, so initData always shows the default
     * image and the overlay first.
     */
    private boolean splashAnimation = true;
    private Handler handler;
    /**
     * Set when the install screen returns a result, after which each onStart sends the user
     * through the credential redirect again.
     */
    private boolean installCancleRelogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature request has to come before setContentView, otherwise the framework
        // rejects it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.e("start_activity", "FirstActivity");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.calratro.iot.admin.R.layout.activity_first_20181225);
        // Must run before initData, which reads every view field found here.
        initView();
        initData();
    }

    /**
     * 初始化界面。
     *
     */
    private void initView() {
        hideNavigationBar();
        gifSplash = (ImageView) findViewById(com.calratro.iot.admin.R.id.gifSplash);
        viewSplash = findViewById(com.calratro.iot.admin.R.id.viewSplash);
        tvLogo = (TextView) findViewById(com.calratro.iot.admin.R.id.tvLogo);
        tvCompany = (TextView) findViewById(com.calratro.iot.admin.R.id.tvCompany);
        ivWord1 = (ImageView) findViewById(com.calratro.iot.admin.R.id.ivWord1);
        ivWord2 = (ImageView) findViewById(com.calratro.iot.admin.R.id.ivWord2);
        ivWord3 = (ImageView) findViewById(com.calratro.iot.admin.R.id.ivWord3);
        ivWord4 = (ImageView) findViewById(com.calratro.iot.admin.R.id.ivWord4);
        ivWord5 = (ImageView) findViewById(com.calratro.iot.admin.R.id.ivWord5);
        ivWordEnd = (ImageView) findViewById(com.calratro.iot.admin.R.id.ivWordEnd);
    }

    /**
     * 初始化数据，启动动画等操作。
     */
    private void initData() {
        // 显示默认图片背景启动屏
        if (splashAnimation) {
            // Show the default image first so the screen is never blank while the cached splash
            // loads or the words animate.
            gifSplash.setImageResource(com.calratro.iot.admin.R.drawable.bg_splash_default);
            viewSplash.setVisibility(View.VISIBLE);
        }
        // 当前机构
        UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        // With no saved user, the company label keeps whatever text the layout gives it.
        if (userVo != null) {
            tvCompany.setText(userVo.getOrgName());
        }
        // Start only the first word; each WordAnimationListener starts the next when its own fade
        // ends.
        ivWord1.setAnimation(createWordAnim(new WordAnimationListener(com.calratro.iot.admin.R.id.ivWord1)));
        ivWord1.setVisibility(View.VISIBLE);
        // 事件
        this.handler = new Handler(this.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any other message code is ignored.
                if (msg.what == WHAT_GIF_FINISH) {
                    // Only the image path may start the check here; when the overlay is visible
                    // the word animation chain does it instead, so the check is not run twice.
                    if (viewSplash.getVisibility() != View.VISIBLE) {
                        checkVersion();
                    }
                }
            }
        };
        // 加载启动屏图片GIF
        BgImgVo bgImgVo = json4Obj(getPreferUtil().getString("key_cache_splash_img_vo", ""), BgImgVo.class);
        // The cached splash is used only if its download was marked successful and the stored
        // record parses, has a non-zero version and a non-blank URL; anything else falls back to
        // the default splash.
        if (getPreferUtil().getBoolean("key_cache_splash_img_down_success", false)
                && bgImgVo != null && bgImgVo.getVersion() != 0
                && StringUtils.isNotBlank(bgImgVo.getUrl())) {
            // Hiding the overlay hands the version check over to the Glide listener and the
            // handler.
            viewSplash.setVisibility(View.INVISIBLE);
            // The version is appended as a query parameter, so for a stored URL u with version 3
            // the request is u?version=3; a new version gives a different cache key, and the old
            // disk-cached copy is not reused.
            Glide.with(getApplicationContext())
                    .asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.priorityOf(Priority.HIGH))
                    .apply(RequestOptions.fitCenterTransform(getApplicationContext()))
                    .load(String.format(Locale.CHINA, "%s?version=%d", bgImgVo.getUrl(), bgImgVo.getVersion()))
                    .listener(new GlideRequestListener(bgImgVo.getPlayTime()))
                    .into(gifSplash);
        } else {
            // Reached only when the cached image is unusable; since splashAnimation stays true,
            // the overlay is visible at this point and the word animation alone leads to the
            // version check.
            if (viewSplash.getVisibility() == View.INVISIBLE) {
                // 启动屏背景图片
                if (!splashAnimation) {
                    // 没有动画效果，则直接显示图片gif启动屏
                    handler.sendEmptyMessageDelayed(WHAT_GIF_FINISH, bgImgVo.getPlayTime() * 1000L);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Push SDK failures are caught and logged so they cannot crash the lifecycle callback.
        try {
            JPushInterface.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            JPushInterface.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Once an install result has set the flag, returning to this screen skips the animation
        // and goes straight to login or auto-login.
        if (installCancleRelogin) {
            pauseAndRedirect();
        }
    }

    /**
     * 设置动画效果。
     *
     * @param listener AnimationListener实例
     * @return 自定义动画Animation实例
     */
    private Animation createWordAnim(Animation.AnimationListener listener) {
        // A new Animation is loaded on every call because each view needs its own listener;
        // sharing one instance would overwrite the previous listener.
        Animation wordAnim = AnimationUtils.loadAnimation(this, com.calratro.iot.admin.R.anim.anim_alpha);
        wordAnim.setAnimationListener(listener);
        return wordAnim;
    }

    /**
     * 检查版本更新。
     * 请求后台接口获取最新App版本信息
     */
    private void checkVersion() {
        int apiVersion = android.os.Build.VERSION.SDK_INT;
        checkVersionAsyncTask = new CheckVersionAsyncTask(this, new CheckVersionCallBack());
        // Below API 11 execute() already runs tasks in parallel; from 11 on it runs them one at a
        // time, so the thread pool is requested explicitly.
        if (apiVersion < 11) {
            checkVersionAsyncTask.execute();
        } else {
            checkVersionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 跳转到登录页面。
     * 执行跳转动画效果
     */
    private void toLogin() {
        // Notifications are cleared before leaving for the login screen.
        clearNotification();
        Intent intent = new Intent();
        intent.setClass(FirstActivity_20181225.this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(com.calratro.iot.admin.R.anim.push_left_in,
                com.calratro.iot.admin.R.anim.push_left_out);
        // Finishing removes the launch screen from the back stack, so Back from the login screen
        // does not return here.
        finish();
    }

    /**
     * 去除所有通知。
     *
     */
    private void clearNotification() {
        NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * 跳转到首页。
     */
    private void toMain() {
        try {
            // Each service is started only if not already running, and each start sits in its own
            // try so a failure in one neither blocks the other nor stops the navigation below.
            if (!IntentUtil.isServiceWorked(this, "com.calratro.iot.admin.service.DataSynService")) {
                startService(new Intent(this.getApplicationContext(), DataSynService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!IntentUtil.isServiceWorked(this, "com.calratro.iot.admin.service.MessageService")) {
                startService(new Intent(this.getApplicationContext(), MessageService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.setClass(FirstActivity_20181225.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(com.calratro.iot.admin.R.anim.push_left_in,
                com.calratro.iot.admin.R.anim.push_left_out);
        finish();
    }

    private void pauseAndRedirect() {
        // 判断是否记录了用户账号
        String accName = getPreferUtil().getString("accName", "");
        String accPassword = getPreferUtil().getString("accPassword", "");
        if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            toLogin();
        } else {
            autoLogin(accName, accPassword);
        }
    }

    /**
     * 自动登录。
     *
     * @param account  用户账号
     * @param password 用户密码
     */
    private void autoLogin(final String account, final String password) {
        // The task receives the account and password as its two parameters; LoginCallback then
        // picks the main screen or the login page from its result.
        loginTask = new LoginAndGetCompanyTask(this, new LoginCallback());
        loginTask.execute(account, password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the install screen counts, whether the install went ahead or was
        // cancelled.
        if (requestCode == AppCheckUpdate.ACTIVITY_RESULT_INSTALL) {
            Log.e("app_install", "resultCode:" + resultCode);
            installCancleRelogin = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Only a running version task is cancelled; a task that already finished is left alone.
        if (checkVersionAsyncTask != null && checkVersionAsyncTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {
            checkVersionAsyncTask.cancel(true);// 如果Task还在运行，则先取消它
        }
        if (loginTask != null) {
            loginTask.cancelTasks();
        }
        // Removes any pending WHAT_GIF_FINISH message and the delayed runnable of the last word,
        // so neither calls checkVersion after the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Frees the decoded splash images held in Glide's memory cache now that the launch screen
        // is closing.
        Glide.get(getApplicationContext()).clearMemory();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;
    }

    /**
     * Chains the word fades: each listener knows which view it animated and, when that fade ends,
     * starts the next word, with ivWordEnd being the last link.
     */
    class WordAnimationListener implements Animation.AnimationListener {
        private int viewId;

        public WordAnimationListener(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void onAnimationStart(Animation anim) {
        }

        @Override
        public void onAnimationRepeat(Animation anim) {
        }

        @Override
        public void onAnimationEnd(Animation anim) {
            // The ids are compared against the views in order from ivWord1 to ivWordEnd; an id not
            // listed does nothing.
            switch (viewId) {
                case com.calratro.iot.admin.R.id.ivWord1:{
                    ivWord2.setAnimation(createWordAnim(
                            new WordAnimationListener(com.calratro.iot.admin.R.id.ivWord2)));
                    ivWord2.setVisibility(View.VISIBLE);
                    break;
                }
                case com.calratro.iot.admin.R.id.ivWord2: {
                    ivWord3.setAnimation(createWordAnim(
                            new WordAnimationListener(com.calratro.iot.admin.R.id.ivWord3)));
                    ivWord3.setVisibility(View.VISIBLE);
                    break;
                }
                case com.calratro.iot.admin.R.id.ivWord3: {
                    ivWord4.setAnimation(createWordAnim(new WordAnimationListener(com.calratro.iot.admin.R.id.ivWord4)));
                    ivWord4.setVisibility(View.VISIBLE);
                    break;
                }
                case com.calratro.iot.admin.R.id.ivWord4: {
                    ivWord5.setAnimation(createWordAnim(new WordAnimationListener(com.calratro.iot.admin.R.id.ivWord5)));
                    ivWord5.setVisibility(View.VISIBLE);
                    break;
                }
                case com.calratro.iot.admin.R.id.ivWord5: {
                    ivWordEnd.setAnimation(createWordAnim(new WordAnimationListener(com.calratro.iot.admin.R.id.ivWordEnd)));
                    ivWordEnd.setVisibility(View.VISIBLE);
                    break;
                }
                case com.calratro.iot.admin.R.id.ivWordEnd: {
                    // Waits one second after the last word so it stays on screen before the
                    // version check starts.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With the overlay hidden, the GIF finish message starts the check instead.
                            if (viewSplash.getVisibility() == View.VISIBLE) {
                                checkVersion();// 动画播放结束，检测版本更新
                            }
                        }
                    }, 1000);
                    break;
                }
            }
        }
    }

    /**
     * 检查版本更新。
     * 根据结果提示更新或再次进入/跳至登陆页
     */
    class CheckVersionCallBack implements IcheckVersionCallBack {

        @Override
        public void onPostExecute(AppVersionVO result) {
            // 201 means an update is offered; an isForce value of 1 gives the dialog that cannot
            // be skipped, any other value gives the optional dialog.
            if (result.getCode() == 201) {
                if (result.getIsForce() == 1) {
                    showMustUpdateDialog(result);
                } else {
                    showUpdateDialog(result);
                }
            } else if (result.getCode() == 101) {
                // Codes 101 and 10007 both continue straight to login without any prompt.
                pauseAndRedirect();
            } else if (result.getCode() == 10007) {
                pauseAndRedirect();
            } else {
                // 应用服务器异常
                ViewUtil.showToast(mContext, result.getMessage());
                // Any other code shows the server message and closes the launch screen without
                // logging in.
                finish();
            }
        }

        @Override
        public void onCancelled() {
        }

        /**
         * The forced dialog has a single update button, and its listener is created with
         * mustUpdate set to true.
         */
        private void showMustUpdateDialog(AppVersionVO result) {
            ViewUtil.showAlert(mContext, true, new OnDownLoadDialogClickListener(true, result),
                    "版本更新", AppCheckUpdate.getUpdateMsg(result), "现在更新");
        }

        /**
         * If the user earlier chose not to be reminded for this same version code, for example a
         * stored 12 against an offered 12, the dialog is skipped; a newer code, such as 13,
         * prompts again.
         */
        private void showUpdateDialog(AppVersionVO result) {
            // 判断更新选项为“不再提示”，且上一次更新提示版本号与本次更新提示版本号相同，直接进入APP
            // 忽略此次版本更新
            if (getPreferUtil().getInt("app_lastcheck_ver", new int[]{0}) == result
                    .getVersionCode().intValue()) {
                pauseAndRedirect();
                return;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext, com.calratro.iot.admin.R.style.DialogLightTheme);
            dialog.setTitle("版本更新");
            dialog.setMessage(AppCheckUpdate.getUpdateMsg(result));

            // Button1对应BUTTON_POSITIVE,Button2对应BUTTON_NEGATIVE,Button3对应BUTTON_NEUTRAL
            dialog.setPositiveButton("现在更新", new OnDownLoadDialogClickListener(false, result));

            // Storing the offered version code is what later lets showUpdateDialog skip that same
            // version.
            dialog.setNegativeButton("不再提示", new OnNoTipDialogClickListener(result));

            // Postpones the update for this launch only; nothing is stored, so the next launch
            // prompts again.
            dialog.setNeutralButton("下次再说", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    pauseAndRedirect();
                }
            });

            AlertDialog alert = dialog.create();
            // Back and outside touches cannot dismiss the dialog, so the flow continues only
            // through one of its three buttons.
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);// 设置点击Dialog控件之外的地方，Dialog不会消失
            alert.show();
        }

        /**
         * Records the offered version as declined, then continues to login.
         */
        class OnNoTipDialogClickListener implements DialogInterface.OnClickListener {
            AppVersionVO result;

            public OnNoTipDialogClickListener(AppVersionVO result) {
                this.result = result;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPreferUtil().saveInt("app_lastcheck_ver", result.getVersionCode());
                dialog.dismiss();
                pauseAndRedirect();
            }
        }

        /**
         * Shared by the forced and the optional dialog; mustUpdate decides whether any cancel or
         * failure exits the app or just carries on to login.
         */
        class OnDownLoadDialogClickListener implements android.content.DialogInterface.OnClickListener {
            private boolean mustUpdate = false;
            private AppVersionVO result;

            public OnDownLoadDialogClickListener(boolean mustUpdate, AppVersionVO result) {
                this.mustUpdate = mustUpdate;
                this.result = result;
            }

            /**
             * The dialog is dismissed first whatever button was pressed, and only the positive
             * button starts the download and install.
             */
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // 执行版本升级
                    new AppCheckUpdate(FirstActivity_20181225.this, result.getDownloadUrl(), result.getSize(),
                            result.getVersionName(), new AppCheckUpdate.CheckUpdateCallback() {

                        // A finished download stores the current date; a forced update also clears
                        // the activity stack so the old version does not keep running.
                        @Override
                        public void onFinish() {
                            // 记录本次升级的时间
                            getPreferUtil().saveString("app_lastcheck_time",
                                    DateUtil.getCurrDate());
                            // 如果用户点击了“强制更新”，下载完成后注销该应用
                            if (mustUpdate) {
                                SystemApplication.getInstance().clearActivitiesFromStack();
                            }
                            clearNotification();// 去除所有通知
                        }

                        @Override
                        public void onBeforeInstall() {
                        }

                        // A failed forced update exits the app, while an optional one carries on
                        // with login as if the update had not been offered.
                        @Override
                        public void onError() {
                            // 如果用户点击了“强制更新”，下载异常那么提示用户本次更新失败，并注销退出应用
                            if (mustUpdate) {
                                showSnackToast("下载异常，本次更新失败！");
                                SystemApplication.getInstance().clearActivitiesFromStack();
                            } else {
                                // 下载时出现异常，一切如常，从服务器取用户信息进行自动登录
                                showSnackToast("下载异常，更新失败，请稍候...");
                                pauseAndRedirect();
                            }
                        }

                        // Cancelling follows the same split as a failure: a forced update exits
                        // the app, an optional one continues to login.
                        @Override
                        public void onCancel() {
                            // 如果用户点击了“强制更新”，中途取消了下载，那么注销退出应用
                            if (mustUpdate) {
                                SystemApplication.getInstance().clearActivitiesFromStack();
                            } else {
                                showSnackToast("本次更新取消，请稍候...");
                                // 用户取消了下载，一切如常，从服务器取用户信息进行自动登录
                                pauseAndRedirect();
                            }
                        }
                    });
                } else {
                    // Any button other than positive on a forced update closes the app; on the
                    // optional dialog this listener only dismisses it.
                    if (mustUpdate) {
                        // 如果选择了强制更新 点了取消就注销该应用
                        SystemApplication.getInstance().clearActivitiesFromStack();
                    }
                }
            }
        }
    }

    /**
     * 自动登录。
     * 后台请求接口获取最后机构数据。
     *
     */
    class LoginCallback implements LoginAndGetCompanyCallback {

        @Override
        public void onFinish() {
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Anything other than 201 shows the server message and falls back to manual login.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                toLogin();
                return;
            }
            // A successful auto-login starts the background services and opens the main screen.
            toMain();
        }
    }

    /**
     * 启动屏图片加载监听，播放结束后通知检查版本。
     */
    class GlideRequestListener implements RequestListener<Drawable> {

        /**
         * Display time in seconds from the splash record, used only for images that are not
         * animated.
         */
        private long payTime;

        public GlideRequestListener(long payTime) {
            this.payTime = payTime;
        }

        /**
         * A failed load posts the finish message with no delay, so startup goes on to the version
         * check instead of waiting.
         */
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // 加载失败，立即检查版本
            handler.sendEmptyMessageDelayed(WHAT_GIF_FINISH, 0L);
            return false;
        }

        /**
         * Turns the loaded image into a delay before the finish message: for a GIF the frame
         * delays are added up (20 frames of 100 ms give 2000 ms), otherwise payTime seconds are
         * used.
         */
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            if (resource != null && resource instanceof GifDrawable) {
                GifDrawable gifDrawable = ((GifDrawable) resource);
                // 默认播放1次
                gifDrawable.setLoopCount(1);
                // Only the first resource schedules the message, so a later resource for the same
                // request cannot queue a second version check.
                if (isFirstResource) {
                    int duration = 0;
                    for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                        duration += gifDrawable.getDelay(i);
                    }
                    handler.sendEmptyMessageDelayed(WHAT_GIF_FINISH, duration);
                }
            } else {
                // With payTime 3 the wait is 3000 ms; zero or a negative value falls back to one
                // second.
                handler.sendEmptyMessageDelayed(WHAT_GIF_FINISH, payTime > 0 ? payTime * 1000L : 1000L);
            }
            // Returning false lets Glide go on and set the drawable on gifSplash itself.
            return false;
        }
    }

}
