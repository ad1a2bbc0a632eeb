/*
 * Runs the settings screen: it shows the masked account name, the user's name and avatar, the
 * cache size and an update badge, and handles the clicks for clearing the cache, checking for
 * updates, opening sub-screens and logging out. onCreate builds the views before initData fills
 * them. The user comes from preferences, or from a background request when none is stored. Cache
 * removal and logout both run a file-removal task first and do the rest of their cleanup in its
 * callback. Every background task is kept in a field so onDestroy can cancel it.
 */
package com.calratro.iot.admin.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.CharacterUtil;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.setting.MessageSettingActivity;
import com.calratro.iot.admin.activity.setting.ModifyPasswordActivity;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.process.update.AppCheckUpdate;
import com.calratro.iot.admin.process.update.CheckVersionAsyncTask;
import com.calratro.iot.admin.process.update.IcheckVersionCallBack;
import com.calratro.iot.admin.service.CustomUpdateParser;
import com.calratro.iot.admin.start.SystemApplication;
import com.calratro.iot.admin.util.ACache;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.FileSizeUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.cons.Urls;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.task.GetFolderCacheSizeTask;
import com.calratro.iot.admin.util.task.RemoveFileCacheTask;
import com.calratro.iot.admin.vo.AppVersionVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.xuexiang.xupdate.XUpdate;

/**
 * 设置
 */
public class SettingsActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Shows the user's name, taken from the stored or fetched UserVO; initCompanyData writes
     * nothing to it.
     */
    private TextView tvCompany;
    private TextView tvAccount;
    /**
     * Written twice per refresh: first from the ACache size alone, then from the folder-size
     * task's callback.
     */
    private TextView tvCacheSize;
    /**
     * Badge that is visible only when a newer version code is known; initCheckUpdate sets it.
     */
    private TextView tvCheckUpdate;
    private ImageView ivHeadSculpture;
    /**
     * The task fields exist so onDestroy can cancel work still running; setCacheValue also reads
     * getFolderCacheSizeTask to avoid starting a second size scan.
     */
    private CheckVersionAsyncTask checkVersionAsyncTask;
    private RemoveFileCacheTask removeFileCacheTask;
    private GetFolderCacheSizeTask getFolderCacheSizeTask;
    private DelegateRespTask delegateRespTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);

        // initView has to run first, since initData writes to tvAccount and the other views it
        // looks up; in the reverse order those fields would still be null.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean centerTitle) {
        super.initView(centerTitle);
        ivHeadSculpture = findViewById(R.id.imgHeadSculpture);
        tvCompany = findViewById(R.id.tvCompany);
        tvAccount = findViewById(R.id.tvAccount);
        tvCheckUpdate = findViewById(R.id.tvCheckUpdate);
        findViewById(R.id.tvModifyPassword).setOnClickListener(this);
        findViewById(R.id.viewMessageSetting).setOnClickListener(this);
        findViewById(R.id.viewCheckUpdate).setOnClickListener(this);
        findViewById(R.id.viewClearCache).setOnClickListener(this);
        findViewById(R.id.btnLogout).setOnClickListener(this);
        tvCacheSize = findViewById(R.id.tvCacheSize);
    }

    private void initData() {
        setTitle(R.string.title_activity_setting);
        setCacheValue();
        // A missing account reads as "", and that value is still passed to the masking call and to
        // the user-info request.
        String accName = this.getPreferUtil().getString("accName", "");
        this.tvAccount.setText("账号：" + CharacterUtil.convertToMasks(accName));
        initCompanyData();
        initUserInfo(accName);
        this.initCheckUpdate();
    }

    private void initUserInfo(String accName) {
        // A null user means no user is stored in preferences, so the name and avatar are fetched
        // in the background instead.
        GdcPreferUtil sharedPref = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        UserVO user = sharedPref.getUserVo();
        if (user != null) {
            if (this.tvCompany != null) {
                this.tvCompany.setText(user.getUserName());
            }
            loadNewImage(user.getLogoOssPath());
        } else {
            // Kept in a field so onDestroy can call cancelTasks on it.
            delegateRespTask = new DelegateRespTask<>(this, new GetUserInfoDelegateRespCallback(accName));
            delegateRespTask.execute();
        }
    }

    @Override
    protected void updateCompany() {
        super.updateCompany();
        initCompanyData();
    }

    private void initCompanyData() {

    }

    private void initCheckUpdate() {
        // Either of two sources can show the badge. Example: a cached remote code of 12 against an
        // installed 10 shows it. With nothing cached the default of 0 falls through to the upgrade
        // info, so 11 against 10 shows it, while null info or an equal code hides it.
        int versionCode = DeviceUtil.getAppVersionCode(this);
        //检查缓存的更新信息判断是否显示
        int remoteVersionCode = getPreferUtil().getInt("key_cache_remote_versioncode", 0);
        if (remoteVersionCode > versionCode) {
            this.tvCheckUpdate.setVisibility(View.VISIBLE);
        } else {
            UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
            if (upgradeInfo != null) {
                if (upgradeInfo.versionCode > versionCode) {
                    this.tvCheckUpdate.setVisibility(View.VISIBLE);
                } else {
                    this.tvCheckUpdate.setVisibility(View.GONE);
                }
            } else {
                this.tvCheckUpdate.setVisibility(View.GONE);
            }
        }
    }

    private void setCacheValue() {
        // Re-entry guard: while a size scan is running, the call returns without touching the
        // label at all, so the running scan's callback sets the final value.
        if (getFolderCacheSizeTask != null && getFolderCacheSizeTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        try {
            ACache mCache = BFactoryHelper.getBFactory().getBean(ACache.class);
            long acacheSize = mCache.getCacheSize();
            // Sizes under 1024 bytes show as "0KB". Example: 512 bytes shows "0KB", while 2048
            // bytes goes through FormetFileSize.
            if (acacheSize < 1024) {
                tvCacheSize.setText("0KB");
            } else {
                tvCacheSize.setText(FileSizeUtil.FormetFileSize(acacheSize));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback adds the scanned folder size, truncated to a long, to a fresh ACache size.
        // If the ACache lookup throws, cacheSize stays 0 and the label shows "0KB" whatever the
        // folder size was.
        getFolderCacheSizeTask = new GetFolderCacheSizeTask(this, new GetFolderCacheSizeTask.GetFolderSizeCallback() {
            @Override
            public void onPostExecute(Double val) {
                long cacheSize = 0;
                try {
                    ACache mCache = BFactoryHelper.getBFactory().getBean(ACache.class);
                    cacheSize = mCache.getCacheSize() + val.longValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cacheSize < 1024) {
                    tvCacheSize.setText("0KB");
                } else {
                    tvCacheSize.setText(FileSizeUtil.FormetFileSize(cacheSize));
                }
            }
        });
        // Before Honeycomb plain execute is used; later versions run the task on the shared thread
        // pool, so it runs alongside other AsyncTasks instead of queuing behind them on the serial
        // default executor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            getFolderCacheSizeTask.execute();
        } else {
            getFolderCacheSizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.viewClearCache: {
                ViewUtil.showAlertWithCancel(mContext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button starts removal; any other button does nothing
                        // here.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Passes true for checkOssPicFolder; logout passes false.
                            removeFileCache(true, new RemoveFileCacheTask.RemoveFileCacheCallback() {
                                @Override
                                public void onPostExecute() {
                                    // Runs after the file removal has finished, then clears the
                                    // ACache, preference keys, database rows and cookies, and
                                    // recomputes the size label.
                                    clearCache();
                                    //清楚cookie数据
                                    clearCookies(getApplicationContext());
                                    showSnackToast("清除成功");
                                    setCacheValue();
                                }
                            });
                        }
                    }
                }, "您确定要清除本地缓存么？", "本次清除内容包括：\n1、网络数据缓存；\n2、所有图片缓存；\n3、消息中心缓存。", "确定");
                break;
            }
            case R.id.viewCheckUpdate: {
                // Starts an update check through XUpdate, with CustomUpdateParser reading the
                // server's reply.
                XUpdate.newBuild(this)
                        .updateUrl("https://update-server.example/base/app_upgrade/latest_version?sid=YOUR_SID")
                        .updateParser(new CustomUpdateParser())
                        .update();
                break;
            }
            case R.id.viewMessageSetting: {
                intent = new Intent(this, MessageSettingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tvModifyPassword: {
                intent = new Intent(this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btnLogout: {
                appLogout();
                break;
            }
        }
    }

    /**
     * Dismisses the dialog on any button; onClick does not call the stored callback.
     */
    class RemoveFileCacheDialogClickListener implements DialogInterface.OnClickListener {
        private RemoveFileCacheTask.RemoveFileCacheCallback callback;
        public RemoveFileCacheDialogClickListener(RemoveFileCacheTask.RemoveFileCacheCallback callback) {
            this.callback = callback;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * 清除cookies数据
     */
    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context) {
        try {
            // createInstance has to precede CookieSyncManager.getInstance, which throws
            // IllegalStateException when no instance exists. Any failure is only printed.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 清空文件缓存
     *
     * @param callback 自定义回调时间
     */
    private void removeFileCache(boolean checkOssPicFolder, RemoveFileCacheTask.RemoveFileCacheCallback callback) {
        // Stored in the field so onDestroy can cancel it while it is running.
        removeFileCacheTask = new RemoveFileCacheTask(this, checkOssPicFolder, callback);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            removeFileCacheTask.execute();
        } else {
            removeFileCacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void loadNewImage(String logoUrl) {
        if (ivHeadSculpture == null) {
            return;
        }
        // The placeholder and error drawables are the same, so a null or failing logo URL leaves
        // logo_me shown in the circular image view.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.logo_me).error(R.drawable.logo_me)
                .priority(Priority.HIGH)
                .circleCrop(this);
        Glide.with(this).asDrawable().apply(options).load(logoUrl).into(ivHeadSculpture);
    }

    private void checkVersion() {
        int androidVersion = Build.VERSION.SDK_INT;
        // The result goes to CheckVersionCallBack, which closes the progress dialog and decides
        // which update dialog to show.
        checkVersionAsyncTask = new CheckVersionAsyncTask(this, true, new CheckVersionCallBack());
        if (androidVersion < Build.VERSION_CODES.HONEYCOMB) {
            checkVersionAsyncTask.execute();
        } else {
            checkVersionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 应用注销
     */
    private void appLogout() {
        ViewUtil.showAlertWithCancel(mContext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Disables the button so further taps cannot start a second logout while the
                    // cleanup runs.
                    SettingsActivity.this.findViewById(R.id.btnLogout).setEnabled(false);
                    try {
                        // Passes false for checkOssPicFolder, unlike the clear-cache action. The
                        // cleanup steps run only after the files are removed.
                        removeFileCache(false, new RemoveFileCacheTask.RemoveFileCacheCallback() {
                            @Override
                            public void onPostExecute() {
                                clearNotification();
                                clearCache();  //清除缓存
                                //清楚cookie数据
                                clearCookies(getApplicationContext());
                                setAliasAndTags(null, null);
                                Log.d("setting_tag", "setAliasAndTags after");
                                //解除阿里云推送绑定
                                unbind4AliyunPush();
                                Log.d("setting_tag", "unbind4AliyunPush after");
                                //重置token,然后跳转到登录界面
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        resetToken();
                                        Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        SystemApplication.getInstance().shutdownActivities();
                                    }
                                }, 500);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorLogUpload("appLogout", e);
                    }
                } else { //取消按钮
                    dialogInterface.dismiss();
                }
            }
        }, "确定要注销登录吗？");
    }

    private void clearCache() {
        // Each step has its own try block, so a failure in ACache does not stop the preference
        // deletions or the database delete that follow.
        try {
            ACache mCache = BFactoryHelper.getBFactory().getBean(ACache.class);
            mCache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getPreferUtil().deleteForKey("key_cache_splash_img_vo");
        getPreferUtil().deleteForKey("key_cache_splash_img_down_success");
        try{
            CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
            String accName = getPreferUtil().getString("accName", "");
            // Deletes the COMPANY cache row for the current account, so accName must still be in
            // preferences when this runs.
            cacheDao.delete(accName, UserCacheType.COMPANY);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 清空token
    private void resetToken() {
        try {
            GdcPreferUtil prefer = getPreferUtil();
            // clear removes every preference, including accName and the stored user, not just the
            // token.
            prefer.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清空通知栏
    private void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @Override
    protected void onDestroy() {
        // Only tasks in the RUNNING state are cancelled; delegateRespTask has cancelTasks called
        // whenever it exists.
        if (checkVersionAsyncTask != null && checkVersionAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            checkVersionAsyncTask.cancel(true);
        }
        if (getFolderCacheSizeTask != null && getFolderCacheSizeTask.getStatus() == AsyncTask.Status.RUNNING) {
            getFolderCacheSizeTask.cancel(true);
        }
        if (removeFileCacheTask != null && removeFileCacheTask.getStatus() == AsyncTask.Status.RUNNING) {
            removeFileCacheTask.cancel(true);
        }
        if (delegateRespTask != null) {
            delegateRespTask.cancelTasks();
        }
        super.onDestroy();
    }

    /**
     * 检查版本结果回调
     */
    class CheckVersionCallBack implements IcheckVersionCallBack {
        @Override
        public void onPostExecute(AppVersionVO result) {
            // The progress dialog is closed first, whatever the result code.
            closeProgressDialog();
            // Code 201 means an update exists: the badge is refreshed, and isForce 1 picks the
            // forced dialog. Code 101 and every other code only show the server message.
            if (result.getCode() == 201) {
                initCheckUpdate();
                if (result.getIsForce() == 1) {
                    showMustUpdateDialog(result);
                } else {
                    showUpdateDialog(result);
                }
            } else if (result.getCode() == 101) {
                showSnackToast(result.getMessage());
            } else {
                showSnackToast(result.getMessage());
            }
        }

        @Override
        public void onCancelled() {
            closeProgressDialog();
        }

        /**
         * 显示出必须更新
         */
        private void showMustUpdateDialog(AppVersionVO result) {
            // The listener is built with mustUpdate true, so declining or failing the update
            // clears the activity stack.
            ViewUtil.showAlert(mContext,
                    true,
                    new OnDownLoadDialogClickListener(true, result),
                    "版本更新", AppCheckUpdate.getUpdateMsg(result), "现在更新");
        }


        /**
         * 提供用户选择是否更新版本对话框
         */
        private void showUpdateDialog(AppVersionVO result) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    mContext, R.style.DialogLightTheme);
            alertDialog.setTitle("版本更新");
            alertDialog.setMessage(AppCheckUpdate.getUpdateMsg(result));
            alertDialog.setPositiveButton("现在更新", new OnDownLoadDialogClickListener(false, result));
            alertDialog.setNeutralButton("暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final AlertDialog modifyPhoneDialog = alertDialog.create();
            // Neither back nor an outside touch closes this dialog, so the user must pick one of
            // its two buttons.
            modifyPhoneDialog.setCancelable(false);
            modifyPhoneDialog.setCanceledOnTouchOutside(false);
            modifyPhoneDialog.show();
        }

        /**
         * Holds whether the update is forced. When it is, each outcome other than a finished
         * download (error, cancel or a non-positive button) clears the activity stack, and a
         * finished download clears it too.
         */
        class OnDownLoadDialogClickListener implements DialogInterface.OnClickListener {
            private boolean mustUpdate = false;
            private AppVersionVO result = null;

            public OnDownLoadDialogClickListener(boolean mustUpdate, AppVersionVO result) {
                this.mustUpdate = mustUpdate;
                this.result = result;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The positive button starts the download with the URL, size and version name from
                // the result; onFinish also clears notifications.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    //下载文件
                    AppCheckUpdate appCheckUpdate = new AppCheckUpdate(SettingsActivity.this,
                            result.getDownloadUrl(), result.getSize(), result.getVersionName(), new AppCheckUpdate.CheckUpdateCallback() {
                        @Override
                        public void onBeforeInstall() {

                        }

                        @Override
                        public void onFinish() {
                            if (mustUpdate) {
                                SystemApplication.getInstance().clearActivitiesFromStack();
                            }
                            clearNotification();
                        }

                        @Override
                        public void onError() {
                            if (mustUpdate) {
                                SystemApplication.getInstance().clearActivitiesFromStack();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (mustUpdate) {
                                SystemApplication.getInstance().clearActivitiesFromStack();
                            }
                        }
                    });
                } else {
                    // Declining a forced update clears the activity stack; declining an optional
                    // one only dismisses the dialog.
                    if (mustUpdate) {
                        SystemApplication.getInstance().clearActivitiesFromStack();
                    }
                }
            }
        }
    }

    /**
     * doInBackground performs the request and updates the per-account cache, and onPostExecute
     * applies the result to the views.
     */
    class GetUserInfoDelegateRespCallback implements DelegateRespCallback<ResData> {
        private String accName;

        public GetUserInfoDelegateRespCallback(String accName) {
            this.accName = accName;
        }

        @Override
        public ResData doInBackground() {
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData resData = okHttpUtil.getResDataCommon(SettingsActivity.this,
                    "https://api.service.example/mcaw/users/login_user_info", Urls.DEFAULT_MINUTE * 10);
            // On code 201, non-blank data is saved under USERS for accName and blank data deletes
            // that entry. Other codes leave the cache untouched.
            if (resData.getCode() == 201) {
                CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                if(StringUtils.isNotBlank(resData.getData())){
                    cacheDao.insertOrUpdate(accName, UserCacheType.USERS, resData.getData());
                }else{
                    cacheDao.delete(accName, UserCacheType.USERS);
                }
            }
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Non-blank data with code 201 is parsed into a UserVO. If parsing gives null, a
            // failure toast is shown; any other code, or blank data, shows the server's message.
            if (resData.getCode() == 201 && StringUtils.isNotBlank(resData.getData())) {
                UserVO user = (UserVO) json4Obj(resData.getData(), UserVO.class);
                if (user != null) {
                    if (SettingsActivity.this.tvCompany != null) {
                        SettingsActivity.this.tvCompany.setText(user.getUserName());
                    }
                    loadNewImage(user.getLogoOssPath());
                } else {
                    showSnackToast("个人信息获取失败！");
                }
            } else {
                showSnackToast(resData.getMessage());
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
