/*
 * Base activity that the app's screens extend. onCreate registers a receiver for the unit-change
 * broadcast, and onDestroy removes it and closes any dialogs. Subclasses call initView after
 * setContentView so that R.id.toolbar, if the layout has one, becomes the action bar. Menu
 * visibility, titles and icons are kept in maps and applied again whenever the menu is inflated,
 * so they can be set before the menu exists. It also offers a progress dialog, toasts, JSON
 * helpers, relogin and push alias setup.
 */
package com.calratro.iot.admin.activity.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.LoginActivity;
import com.calratro.iot.admin.start.SystemApplication;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.widget.dialog.CommonTitleCancelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Activity基类：工具栏、选项菜单、进度框、提示、单位切换广播、推送别名
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

    /**
     * 切换单位后发送的广播
     */
    private static final String ACTION_UPDATE_COMPANY = "com.calratro.iot.admin.update.company";

    /**
     * Points to the activity itself, for code that needs a Context.
     */
    protected Context mContext = this;

    private Toolbar toolbar;
    private Menu optionsMenu;
    /**
     * 菜单项的显示状态、标题、图标（菜单重建时重新应用）
     */
    private final Map<Integer, Boolean> menuVisible = new HashMap<>();
    /**
     * Keyed by menu item id, like the visibility map above. A value stays in force until it is
     * replaced, and is applied again on each inflate.
     */
    private final Map<Integer, String> menuTitles = new HashMap<>();
    private final Map<Integer, Integer> menuIcons = new HashMap<>();
    /**
     * Once true, every item is hidden whatever menuVisible says. Nothing in this class sets it
     * back to false.
     */
    private boolean menuHidden;

    private ProgressDialog progressDialog;
    private CommonTitleCancelDialog customDialog;
    /**
     * Only kept for subclasses through its getter and setter. This class never reads it.
     */
    private long firstTime;
    /**
     * Listeners are only added, never removed here, so they live as long as the activity.
     */
    private final List<CompanyUpdateListener> companyUpdateListeners = new ArrayList<>();

    private final BroadcastReceiver companyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCompany();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate to match the unregister in onDestroy. Every subclass must call
        // super.onCreate for unit changes to reach it.
        registerReceiver(companyReceiver, new IntentFilter(ACTION_UPDATE_COMPANY));
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws when the receiver is not registered, for example if
        // super.onCreate never ran. The exception is caught so the rest of onDestroy still runs.
        try {
            unregisterReceiver(companyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeProgressDialog();
        customDialogDismiss();
        super.onDestroy();
    }

    /**
     * 页面初始化：布局中有R.id.toolbar时作为ActionBar
     * @param backDefault 是否显示返回箭头（点击关闭页面）
     */
    protected void initView(boolean backDefault) {
        // A layout with no toolbar skips the setup, and the toolbar setters below then do nothing.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(backDefault);
        }
        // Navigation clicks go to onNavigationBack, which subclasses can override instead of the
        // default finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationBack();
            }
        });
    }

    /**
     * 工具栏导航按钮点击
     */
    protected void onNavigationBack() {
        finish();
    }

    public void setToolBarTitle(CharSequence title) {
        setTitle(title);
    }

    public void setSubtitle(String subtitle) {
        if (toolbar != null) {
            toolbar.setSubtitle(subtitle);
        }
    }

    public void setLogo(int resId) {
        if (toolbar != null) {
            toolbar.setLogo(resId);
        }
    }

    public void setLogo(Drawable drawable) {
        if (toolbar != null) {
            toolbar.setLogo(drawable);
        }
    }

    public void setNavigationIcon(Drawable icon) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(icon);
        }
    }

    // ===========================================================
    // 选项菜单
    // ===========================================================

    /**
     * 选项菜单资源，0为无菜单
     */
    protected int getOptionsMenuResId() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With the default of 0 no menu is inflated and optionsMenu stays null, so the menu edits
        // below are only stored.
        int resId = getOptionsMenuResId();
        if (resId == 0) {
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(resId, menu);
        // The menu is kept so that edits made after it is created can change it right away.
        optionsMenu = menu;
        applyMenuState();
        return true;
    }

    /**
     * Applies the stored visibility, title and icon to each item. Items with no stored value keep
     * their XML settings. It is called after each change and after each inflate.
     */
    private void applyMenuState() {
        if (optionsMenu == null) {
            return;
        }
        for (int i = 0; i < optionsMenu.size(); i++) {
            MenuItem item = optionsMenu.getItem(i);
            Boolean visible = menuVisible.get(item.getItemId());
            // The hide-all flag wins over any per-item visibility, including showEditMenuById.
            if (menuHidden) {
                item.setVisible(false);
            } else if (visible != null) {
                item.setVisible(visible);
            }
            String title = menuTitles.get(item.getItemId());
            if (title != null) {
                item.setTitle(title);
            }
            Integer icon = menuIcons.get(item.getItemId());
            if (icon != null) {
                item.setIcon(icon);
            }
        }
    }

    public void editMenuTitle(String title, int itemId) {
        // Before the menu exists the title is only stored, and onCreateOptionsMenu applies it
        // later.
        menuTitles.put(itemId, title);
        applyMenuState();
    }

    /**
     * 隐藏全部菜单
     */
    public void hiddenEditMenu() {
        menuHidden = true;
        applyMenuState();
    }

    public void hiddenEditMenuById(int itemId) {
        menuVisible.put(itemId, false);
        applyMenuState();
    }

    public void showEditMenuById(int itemId) {
        menuVisible.put(itemId, true);
        applyMenuState();
    }

    public void updateOptionsMenuIcon(int itemId, int iconResId) {
        menuIcons.put(itemId, iconResId);
        applyMenuState();
    }

    // ===========================================================
    // 单位切换
    // ===========================================================

    /**
     * 单位切换监听器
     */
    public interface CompanyUpdateListener {
        void update();
    }

    public void addCompanyUpdateListener(CompanyUpdateListener listener) {
        companyUpdateListeners.add(listener);
    }

    /**
     * 收到单位切换广播时调用
     */
    protected void updateCompany() {
        // The loop runs over a copy, so a listener that adds a listener while it is being called
        // does not cause a ConcurrentModificationException.
        for (CompanyUpdateListener listener : new ArrayList<>(companyUpdateListeners)) {
            listener.update();
        }
    }

    // ===========================================================
    // 进度框、提示框
    // ===========================================================

    protected void showProgressDialog(String message) {
        // Any dialog already showing is closed first, so only one progress dialog is visible at a
        // time.
        closeProgressDialog();
        // The dialog is indeterminate and has an empty title. Back can cancel it, and the next
        // line stops outside taps from closing it.
        progressDialog = ProgressDialog.show(this, "", message, true, true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void updateProgressDialog(String message) {
        // A dialog that is already showing just gets the new text, so repeated calls do not stack
        // dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            showProgressDialog(message);
        }
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected CommonTitleCancelDialog showCustomAlert(String title, String message) {
        return showCustomAlert(title, message, null, null);
    }

    protected CommonTitleCancelDialog showCustomAlert(String title, String message, String confirmText, View.OnClickListener listener) {
        return showCustomAlert(title, message, null, confirmText, listener);
    }

    protected CommonTitleCancelDialog showCustomAlert(String title, String message, String cancelText, String confirmText, View.OnClickListener listener) {
        // Any earlier alert is closed and a new dialog is built each time, so settings from one
        // call never carry into the next.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        customDialog = new CommonTitleCancelDialog(this);
        // Blank texts and a null listener leave the dialog's own defaults in place.
        if (listener != null) {
            customDialog.setOnDialogClickListener(listener);
        }
        if (StringUtils.isNotBlank(title)) {
            customDialog.setDialogTitle(title);
        }
        if (StringUtils.isNotBlank(message)) {
            customDialog.setDialogMessage(message);
        }
        if (StringUtils.isNotBlank(cancelText)) {
            customDialog.setCancelButtonText(cancelText);
        }
        if (StringUtils.isNotBlank(confirmText)) {
            customDialog.setConfirmButtonText(confirmText);
        }
        customDialog.show();
        return customDialog;
    }

    protected void customDialogDismiss() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    public void showSnackToast(String msg) {
        // Null or blank messages are ignored, so callers can pass server messages without checking
        // them.
        if (StringUtils.isNotBlank(msg)) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The view's window token picks which window loses the keyboard. A detached view has no
        // token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏系统导航栏（全屏页面）
     */
    protected void hideNavigationBar() {
        // IMMERSIVE_STICKY lets the user swipe the bars back for a moment, after which they hide
        // again on their own.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // ===========================================================
    // 其它
    // ===========================================================

    public int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        // The default display's metrics are read fresh on each call, so the values follow the
        // current rotation.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Tab双击判断用的首次点击时间
     */
    public long getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public GdcPreferUtil getPreferUtil() {
        // The shared preferences helper is looked up from the bean factory on every call, not
        // stored here.
        return BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
    }

    protected <T> T json4Obj(String json, Class<T> clazz) {
        // Blank input and parse failures both return null, so callers must handle null. Failures
        // are also sent through errorLogUpload.
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSONObject.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            errorLogUpload(getClass().getName() + "json4Obj", e);
        }
        return null;
    }

    protected <T> List<T> json4Objs(String json, Class<T> clazz) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSONArray.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            errorLogUpload(getClass().getName() + "json4Objs", e);
        }
        return null;
    }

    protected void errorLogUpload(String tag, Exception e) {
        OkHttpUtil.errorLogUpload(tag, e);
    }

    /**
     * 登录失效：关闭所有页面，回到登录页面
     */
    protected void reLogin() {
        // The login page is started before the other activities are shut down, so the app is never
        // left with no screen. Then this one finishes too.
        startActivity(new Intent(this, LoginActivity.class));
        SystemApplication.getInstance().shutdownActivities();
        finish();
    }

    // ===========================================================
    // 推送
    // ===========================================================

    /**
     * 极光推送的别名和标签：都为空时（注销）删除别名和标签、清除通知并停止推送，否则确保推送已开启并设置别名和标签
     */
    protected void setAliasAndTags(String alias, Set<String> tags) {
        try {
            // The reset path runs only when the alias is blank and the tag set is null or empty.
            // Any other input sets the alias and tags. Errors are sent through errorLogUpload and
            // not thrown.
            if (StringUtils.isBlank(alias) && (tags == null || tags.isEmpty())) {
                JPushInterface.deleteAlias(this, 0);
                JPushInterface.cleanTags(this, 0);
                JPushInterface.clearAllNotifications(this);
                JPushInterface.stopPush(this);
            } else {
                // Push must be running again after a logout's stopPush, or the new alias would not
                // take effect.
                if (JPushInterface.isPushStopped(this)) {
                    JPushInterface.resumePush(this);
                }
                // Both calls use sequence number 0, the same number the deletes above use.
                JPushInterface.setAlias(this, 0, alias);
                JPushInterface.setTags(this, 0, tags);
            }
        } catch (Exception e) {
            errorLogUpload("setAliasAndTags", e);
        }
    }

    /**
     * 解除阿里云推送的账号绑定，并删除MainActivity.initPush添加的全部别名
     */
    protected void unbind4AliyunPush() {
        // One callback logs the result of both the alias removal and the unbind.
        CommonCallback callback = new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("push-aliyun", "unbind success\n");
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                Log.e("push-aliyun", "unbind failed." +
                        "errorCode: " + errorCode + ", errorMsg:" + errorMsg);
            }
        };
        try {
            CloudPushService pushService = PushServiceFactory.getCloudPushService();
            pushService.removeAlias(null, callback);
            // The account unbind is sent right after the alias removal, without waiting for its
            // callback.
            pushService.unbindAccount(callback);
        } catch (Exception e) {
            errorLogUpload("unbind4AliyunPush", e);
        }
    }
}
