/*
 * Hosts the main tabbed screen after login: it checks that stored credentials exist, registers the
 * account with two push services, refreshes the message badge and latest alarm, and keeps the
 * camera SDK access token current. onCreate and onResume start the background message and alarm
 * check. That check compares the newest alarm against a per-account cache, then pushes the result
 * to registered AlarmUpdateListeners on the UI thread. A broadcast receiver reruns the same check
 * when an alarm push arrives. Tab selection decides the toolbar title, logo, navigation icon and
 * whether the map menu item shows.
 */
package com.calratro.iot.admin.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.NormalTabActivity;
import com.calratro.iot.admin.activity.index.CompanyMapDetailsActivity;
import com.calratro.iot.admin.activity.messagecenter.MsgCenterActivity;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.database.vo.UserCacheVo;
import com.calratro.iot.admin.fragment.Fragment_Analysis;
import com.calratro.iot.admin.fragment.Fragment_Business;
import com.calratro.iot.admin.fragment.Fragment_Index;
import com.calratro.iot.admin.fragment.Fragment_Mine;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegatesRespCallback;
import com.calratro.iot.admin.process.common.DelegatesRespTask;
import com.calratro.iot.admin.service.CustomUpdateParser;
import com.calratro.iot.admin.service.DataSynService;
import com.calratro.iot.admin.start.SystemApplication;
import com.calratro.iot.admin.util.ConstactUtil;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.BgImgVo;
import com.calratro.iot.admin.vo.MsgVo;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.MessageType;
import com.calratro.iot.admin.vo.params.BaseParams;
import com.videogo.exception.BaseException;
import com.xuexiang.xupdate.XUpdate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Main activity with four fragment tabs; tab index 0 to 3 maps to index, business, analysis and
 * mine in both static arrays.
 */
public class MainActivity extends NormalTabActivity implements View.OnClickListener {
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
     * the first press always shows the hint.
     */
    private long exitTime = 0;
    private DelegatesRespTask delegatesRespTask;
    /**
     * Created lazily by getAccessToken and reused on later calls.
     */
    private CommRespTask getAccessTokenTask;
    /**
     * Set only after the receiver is registered, because onCreate can return early on missing
     * credentials and onDestroy must not unregister a receiver that was never registered.
     */
    private boolean receiverRegistered;
    /**
     * Tab labels held as resource ids turned into decimal strings, not as resolved text; position
     * must match mTabClassArray, and updateCompany compares entry 1 with the current tab tag.
     */
    private static String[] mTextviewArray = {
                                                String.valueOf(R.string.tab_menu_index),
                                                String.valueOf(R.string.tab_menu_business),
                                                String.valueOf(R.string.tab_menu_analysis),
                                                String.valueOf(R.string.tab_menu_mine)
                                             };

    /**
     * Fragment classes for the tabs, in the same order as mTextviewArray and the indexes used by
     * tabChange.
     */
    private static Class<?>[] mTabClassArray = {Fragment_Index.class,
                                                    Fragment_Business.class,
                                                    Fragment_Analysis.class,
                                                    Fragment_Mine.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("start_activity", "MainActivity");
        super.onCreate(savedInstanceState);
        // Both account name and password must be non-blank in preferences; otherwise the session
        // is treated as expired.
        String accName = getPreferUtil().getString("accName", "");
        String accPassword = getPreferUtil().getString("accPassword", "");
        // Returning here skips push setup, the message check, the background image and receiver
        // registration, so receiverRegistered stays false.
        if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            showSnackToast("登录超时，请重新登录！");
            reLogin();
            return;
        }
        //初始化推送平台及设置账号推送标签
        initPush(getPreferUtil().getString("accName", ""));
        // First message and alarm check; onResume runs it again, so it can run twice on first
        // start.
        checkHasNewMessage();
        // Selects the index tab so the toolbar title and logo are set from the cached user.
        this.tabChange(0);
        //取缓存中空白背景图，并下载
        BgImgVo bgImgVo = (BgImgVo) json4Obj(getPreferUtil().getString("key_cache_splash_img_vo", ""), BgImgVo.class);
        // Only runs for a cached background image with a non-zero version and a URL; the version
        // is added as a query, e.g. url "a/b.png" with version 3 loads "a/b.png?version=3", so a
        // new version gets a new cache entry.
        if (bgImgVo != null && bgImgVo.getVersion() != 0 && StringUtils.isNotBlank(bgImgVo.getUrl())) {
            Glide.with(getApplicationContext())
                    .load(String.format(Locale.CHINA, "%s?version=%d", bgImgVo.getUrl(), bgImgVo.getVersion()))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)) //磁盘缓存
                    .apply(RequestOptions.priorityOf(Priority.HIGH)) //将Priority设为高
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            if (drawable != null) {
                                // Records that the image downloaded; nothing is saved when the
                                // load fails or the drawable is null.
                                getPreferUtil().saveBoolean("key_cache_splash_img_down_success", true);
                            }
                        }
                    });
        }
        // Listens for the in-app broadcast sent for push messages; only alarm messages act on it.
        registerReceiver(mReceive, new IntentFilter("com.calratro.iot.admin.received.message.jpush"));
        receiverRegistered = true;
    }

    @Override
    protected void onNewIntent(Intent intetn) {
        super.onNewIntent(intetn);
        // The activity can be brought back with a new intent, so credentials are checked again
        // here as in onCreate.
        String accName = getPreferUtil().getString("accName", "");
        String accPassword = getPreferUtil().getString("accPassword", "");

        if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            showSnackToast("登录超时，请重新登录！");
            reLogin();
        } else {
            // Always goes back to the index tab when credentials are still present.
            this.tabChange(0);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge and alarm each time the screen returns, and then starts the version
        // upgrade check.
        checkHasNewMessage();
        queryData();
    }

    @Override
    protected void initView(boolean useMenuTemplate) {
        // Passes false to the base setup instead of the given flag, then puts the main layout into
        // the tab bar.
        super.initView(false);
        setTabBarContentView(R.layout.activity_main);
        setNavigationIcon(null);
        // Builds the tabs from the two static arrays, so their order fixes the tab indexes.
        this.initTabs(mTabClassArray, mTextviewArray);
        //初始化萤石云token信息
        initEzvizToken();
        //增加系统联系人
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_CONTACTS)) {
            // Inserts the service contact numbers only when contact write permission is already
            // granted; no permission request is made here.
            ConstactUtil.insertConstacts(this, "示例服务号码", Arrays.asList("01000000001", "037100000001"));
        }
    }

    /**
     * 初始化萤石云token信息
     */
    private void initEzvizToken() {
        // Both values are stored as strings by getAccessToken; a blank value in either forces a
        // new token request.
        String expireTime = getPreferUtil().getString("expireTime");
        String accessToken = getPreferUtil().getString("accessToken");
        if (StringUtils.isBlank(expireTime) || StringUtils.isBlank(accessToken)) {
            getAccessToken();
        } else {
            // expireTime must be a numeric string for Long.valueOf; a day difference of magnitude
            // 7 or more, e.g. 7 or -7, triggers a refresh.
            long days = DateUtil.compareDaysDiff(Long.valueOf(expireTime));
            // The SDK probe in checkAppKeyAndAccessToken only runs when the day check passes,
            // because || stops at the first true value.
            if (Math.abs(days) > 6 || !this.checkAppKeyAndAccessToken()) {
                getAccessToken();
            } else {
                // Token is still usable, so it is handed to the SDK without a network request.
                SystemApplication.getOpenSDK().setAccessToken(accessToken);
            }
        }
    }

    /**
     * 功能描述:菜单动作
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Message center and feedback return true; the map item starts its activity and then still
        // returns the base class result.
        int itemId = item.getItemId();
        if (itemId == R.id.action_message_center) {
            startActivity(new Intent(this, MsgCenterActivity.class));
            return true;
        } else if (itemId == R.id.action_map) {
            startActivity(new Intent(this, CompanyMapDetailsActivity.class));
        } else if (itemId == R.id.menu_suggest) {
            //打开建议反馈
            startActivity(new Intent(mContext, OpinionActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the task once and executes it on each call, from onCreate, onResume and the alarm
     * broadcast.
     */
    private void checkHasNewMessage() {
        if (delegatesRespTask == null) {
            delegatesRespTask = new DelegatesRespTask<ResData>(this, new DelegatesRespCallback<ResData>() {

                @Override
                public List<ResData> doInBackground() {
                    // With no cached user, param stays null and both requests are sent without the
                    // organization parameter.
                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                    String param = null;
                    if (userVo != null) {
                        param = new BaseParams(userVo.getOrgId()).toString();
                    }
                    ResData resDataMessageCount = OkHttpUtil.getResDataCommon(MainActivity.this,
                            "http://api.example/mcaw/message_center/message_display", param);
                    // A response code of -9 or -7 triggers exactly one retry of the same request;
                    // the second result is used as is.
                    if (resDataMessageCount.getCode() == -9 || resDataMessageCount.getCode() == -7) {
                        resDataMessageCount = OkHttpUtil.getResDataCommon(MainActivity.this,
                                "http://api.example/mcaw/message_center/message_display", param);
                    }
                    ResData resDataLatestAlarm = OkHttpUtil.getResDataCommon(MainActivity.this,
                            "http://api.example/mcaw/message_center/fire_record", param);
                    if (resDataLatestAlarm.getCode() == -9 || resDataLatestAlarm.getCode() == -7) {
                        resDataLatestAlarm = OkHttpUtil.getResDataCommon(MainActivity.this,
                                "http://api.example/mcaw/message_center/fire_record", param);
                    }
                    // The alarm cache is touched only for code 201; any other code leaves it as it
                    // was and returns no transParam.
                    if (resDataLatestAlarm.getCode() == 201) {
                        String accName = getPreferUtil().getString("accName", "");
                        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                        List<NotifiesVO> notifiesVOList = json4Objs(resDataLatestAlarm.getData(),
                                NotifiesVO.class);
                        if (notifiesVOList != null && notifiesVOList.size() > 0) {
                            // Sorted by NotifiesVO natural ordering, and the first element is
                            // treated as the newest alarm.
                            Collections.sort(notifiesVOList);
                            NotifiesVO latestNotifiesVO = notifiesVOList.get(0);
                            // The cache holds one alarm per account under INDEX_ALARM, saved as
                            // the NotifiesVO string form and read back with json4Obj.
                            UserCacheVo cache = cacheDao.getUserCache(accName, UserCacheType.INDEX_ALARM);
                            if (cache != null) {
                                NotifiesVO oldNotifiesVO = (NotifiesVO) json4Obj(cache.getContent(),
                                        NotifiesVO.class);
                                // Creation times are compared when both exist; e.g. latest 1000
                                // against cached 900 stores the new alarm and passes it on, while
                                // 900 against 1000 clears the cache with no transParam.
                                if (latestNotifiesVO.getCtime() != null && oldNotifiesVO.getCtime() != null) {
                                    if (latestNotifiesVO.getCtime() > oldNotifiesVO.getCtime()) {
                                        // 当前最新告警信息是新告警，将新告警信息缓存，刷新地图数据
                                        cacheDao.insertOrUpdate(accName, UserCacheType.INDEX_ALARM,
                                                latestNotifiesVO.toString());
                                        resDataLatestAlarm.setTransParam(latestNotifiesVO);
                                    } else if (latestNotifiesVO.getCtime() < oldNotifiesVO.getCtime()) {
                                        // 当前最新告警信息已处理，去掉缓存，刷新地图数据
                                        cacheDao.delete(accName, UserCacheType.INDEX_ALARM);
                                    } else {
                                        // 无新告警，取缓存的比较信息，但不刷新地图数据
                                        resDataLatestAlarm.setTransParam(oldNotifiesVO == null ? latestNotifiesVO : oldNotifiesVO);
                                    }
                                } else if (StringUtils.isNotBlank(latestNotifiesVO.getId()) && StringUtils.isNotBlank(oldNotifiesVO.getId())) {
                                    // Falls back to comparing ids only when a creation time is
                                    // missing; ids must be numeric strings for Long.parseLong, and
                                    // the larger id counts as newer.
                                    long latestId = Long.parseLong(latestNotifiesVO.getId());
                                    long oldId = Long.parseLong(oldNotifiesVO.getId());
                                    if (latestId > oldId) {
                                        // 当前最新告警信息是新告警，将新告警信息缓存，刷新地图数据
                                        cacheDao.insertOrUpdate(accName, UserCacheType.INDEX_ALARM,
                                                latestNotifiesVO.toString());
                                        resDataLatestAlarm.setTransParam(latestNotifiesVO);
                                    } else if (latestId < oldId) {
                                        // 当前最新告警信息已处理，去掉缓存，刷新地图数据
                                        cacheDao.delete(accName, UserCacheType.INDEX_ALARM);
                                    } else {
                                        // 无新告警，取缓存的比较信息，但不刷新地图数据
                                        resDataLatestAlarm.setTransParam(oldNotifiesVO == null ? latestNotifiesVO : oldNotifiesVO);
                                    }
                                } else {
                                    // Neither times nor ids can be compared, so the cache is
                                    // dropped and transParam stays null.
                                    cacheDao.delete(accName, UserCacheType.INDEX_ALARM);
                                }
                            } else {
                                // 无缓存，缓存最新告警信息，刷新地图告警信息
                                cacheDao.insert(accName, UserCacheType.INDEX_ALARM, latestNotifiesVO.toString());
                                resDataLatestAlarm.setTransParam(latestNotifiesVO);
                            }
                        } else {
                            // 如果最新告警为空，清空保存的告警对象，更新地图状态
                            cacheDao.delete(accName, UserCacheType.INDEX_ALARM);
                        }
                    }
                    // onPostExecute relies on this order: index 0 is the message count response
                    // and index 1 is the alarm response.
                    return Arrays.asList(resDataMessageCount, resDataLatestAlarm);
                }

                @Override
                public void onPostExecute(List<ResData> taskDatas) {
                    ResData resDataMessageCount = taskDatas.get(0);
                    if (resDataMessageCount.getCode() == 201) {
                        // Any total count above zero switches the menu icon to the new-message
                        // variant; code 201 with a count of 0 restores the plain icon.
                        if (resDataMessageCount.getTotalCount() > 0) {
                            updateOptionsMenuIcon(R.id.action_message_center,
                                    R.drawable.ic_menu_message_center_white_new);
                        } else {
                            updateOptionsMenuIcon(R.id.action_message_center,
                                    R.drawable.ic_menu_message_center_white);
                        }
                    }
                    ResData resDataLatestAlarm = taskDatas.get(1);
                    if (resDataLatestAlarm.getCode() == 201) {
                        // A null transParam, as after a cache delete, is still sent to listeners
                        // as null so they can clear the alarm state.
                        executeAlarmUpdate(resDataLatestAlarm.getTransParam() == null ?
                                null : (NotifiesVO) resDataLatestAlarm.getTransParam());
                    }
                }
                @Override
                public void onFinish() {

                }
            });
        }
        // Executes the same task instance every time; the callback reads fresh data on each run.
        delegatesRespTask.execute();
    }

    @Override
    protected void onNavigationBack() {
        // Opens the company list with request code 2001; onActivityResult below only calls the
        // base class.
        startActivityForResult(new Intent(this, CompanyListActivity.class), 2001);
    }

    /**
     * Created on the first addAlarmUpdateListener call; stays null until then, so
     * executeAlarmUpdate checks for null.
     */
    private List<AlarmUpdateListener> alarmUpdateListeners;

    /**
     * 告警信息更新监听器
     */
    public interface AlarmUpdateListener {
        void update(NotifiesVO notifiesVO);
    }

    private void executeAlarmUpdate(NotifiesVO notifiesVO) {
        // Listeners are called in the order they were added, on the thread that runs
        // onPostExecute.
        if (alarmUpdateListeners != null && alarmUpdateListeners.size() > 0) {
            for (AlarmUpdateListener alarmUpdateListener : alarmUpdateListeners) {
                alarmUpdateListener.update(notifiesVO);
            }
        }
    }

    /**
     * 新增告警信息更新监听器
     *
     * @param alarmUpdateListener 监听器
     */
    public void addAlarmUpdateListener(AlarmUpdateListener alarmUpdateListener) {
        // No removal method exists, and adding the same listener twice makes it run twice per
        // update.
        if (alarmUpdateListeners == null) {
            alarmUpdateListeners = new ArrayList<>();
        }
        alarmUpdateListeners.add(alarmUpdateListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does no handling of its own; results, including request 2001, go to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 功能描述:tab切换事件
     */
    @Override
    public void tabSingleClick(int checkedId) {
        super.tabSingleClick(checkedId);
        // Business is the only tab that shows a navigation icon; the others clear it.
        switch (checkedId) {
            case R.id.rbtnIndex:
                setNavigationIcon(null);
                tabChange(0);
                break;
            case R.id.rbtnBusiness:
                setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_men_list));
                tabChange(1);
                break;
            case R.id.rbtnAnalysis:
                setNavigationIcon(null);
                tabChange(2);
                break;
            case R.id.rbtnMine:
                setNavigationIcon(null);
                tabChange(3);
                break;
        }

    }

    /**
     * 功能描述:选中页事件切换
     *
     * @param index
     */
    @Override
    protected void tabChange(int index) {
        // Base class switches the fragment first; this code then adjusts the toolbar for the
        // chosen index.
        super.tabChange(index);
        if (index == 0) {//首页
        	// With a cached user the title is the organization name and the logo loads from its
        	// stored path; without one, the app name and default logo are used.
        	UserVO vo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
	    	if (vo != null) {
	    		setToolBarTitle(vo.getOrgName());
                Glide.with(getApplicationContext())
                        .load(vo.getLogoOssPath())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)) //磁盘缓存
                        .apply(RequestOptions.priorityOf(Priority.HIGH)) //将Priority设为高
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                if (drawable != null) {
                                    // A null drawable and a failed load both fall back to the
                                    // built-in home logo.
                                    setLogo(drawable);
                                } else {
                                    setLogo(R.drawable.logo_home);
                                }
                            }


                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                setLogo(R.drawable.logo_home);
                            }
                        });
	    	} else {
	    		setToolBarTitle(getString(R.string.app_name));
	    		setLogo(R.drawable.logo_home);
	    	}
            // The map menu item is shown only on the index tab and hidden on every other tab.
            showEditMenuById(R.id.action_map);
        } else if (index == 1) {
            hiddenEditMenuById(R.id.action_map);
        	OwnerDepartmentVO ownerDepartmentVo = null;
        	GdcPreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        	// The bean may be null here, so the owner department is read only when it exists;
        	// otherwise the title stays as it was.
        	if (preferUtil != null) ownerDepartmentVo = preferUtil.getOwnerDepartmentVo();
        	if (ownerDepartmentVo != null) {
        		setTitle(ownerDepartmentVo.getOrgName());
        	}
            // Business, analysis and mine tabs show no logo.
            setLogo(null);
        } else {
            hiddenEditMenuById(R.id.action_map);
            setLogo(null);
        }
    }

    @Override
    protected void updateCompany() {
        super.updateCompany();
    	OwnerDepartmentVO ownerDepartmentVo = null;
    	GdcPreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
    	if (preferUtil != null) ownerDepartmentVo = preferUtil.getOwnerDepartmentVo();
    	// Updates the title only while the business tab is current, found by matching its tag with
    	// the second tab label string.
    	if (ownerDepartmentVo != null && this.getCurrentTabTag().equals(MainActivity.mTextviewArray[1])) {
    		setTitle(ownerDepartmentVo.getOrgName());
    	}
    }

    /**
     * 功能描述:BACK键处理
     */
    @Override
    public void onBackPressed() {
        // Exits only when two presses come within 2000 ms; e.g. exitTime 9000 and a press at 10000
        // gives a gap of 1000, which exits, while a gap of 2500 only shows the hint again.
        if (System.currentTimeMillis() - exitTime > 2000) {

            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            try {
                // Starts the data sync service before closing all activities and killing the
                // process.
                Intent intent = new Intent(getApplicationContext(), DataSynService.class);
                getApplicationContext().startService(intent);
                SystemApplication.getInstance().shutdownActivities();
                // Kills the current process and then calls System.exit; any exception is printed
                // and the base back handling follows.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onBackPressed();
        }
    }

    /**
     * Reacts only to the push message action registered in onCreate, and only when the message
     * extra is present.
     */
    private BroadcastReceiver mReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.calratro.iot.admin.received.message.jpush":
                    if (intent.hasExtra("key_msgs")) {
                        // The extra must be a serializable MsgVo; an alarm type reruns the badge
                        // and alarm check so the icon and listeners update at once.
                        MsgVo msgVo = (MsgVo) intent.getSerializableExtra("key_msgs");
                        //火警，刷新左上角图标
                        if (msgVo.getMtype() == MessageType.ALARM) {
                            checkHasNewMessage();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guard matches onCreate, which may return before registration.
        if (receiverRegistered) {
            unregisterReceiver(mReceive);
        }
        if (delegatesRespTask != null) {
            // Cancels any running message check so its callback does not run after destroy.
            delegatesRespTask.cancelTasks();
        }
        // Logs out the camera SDK on every destroy of this activity.
        SystemApplication.getOpenSDK().logout();
    }

    private void initPush(String accName) {
        // Both push services are set up from the same account name and cached user.
        initJPush(accName);
        initAliyunPush(accName);
    }

    private void initJPush(String accName){
        //初始化极光推送
        try {
            // Enables debug mode before init; init and resume errors are caught and printed so tag
            // setup below still runs.
            JPushInterface.setDebugMode(true);
            // A stopped push service is resumed instead of initialized again.
            if (JPushInterface.isPushStopped(this)) {
                JPushInterface.resumePush(this);
            } else {
                JPushInterface.init(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置极光推送账号和tags
        Set<String> tags = new HashSet<>();
        // Every account gets the shared "all" tag.
        tags.add("all");
        String orgId = "";
        UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        if (userVo != null) {
            // A non-blank push tag from the user wins; otherwise the tag is "c_2_" plus the
            // organization id, e.g. org 42 gives "c_2_42", and only then is orgId set.
            if (StringUtils.isNotBlank(userVo.getPushTag())) {
                tags.add(userVo.getPushTag());
            } else {
                if (userVo != null && userVo.getOrgId() != null) {
                    orgId = userVo.getOrgId().toString();
                    tags.add("c_2_" + orgId);
                }
            }
        }
        //超级账户
        if ("13900000001".equals(accName)) {
            // Two hard-coded accounts also get extra organization tags, each skipped when it
            // equals the user's own orgId; orgId stays "" when a push tag was used, so then all
            // extras are added.
            if (!"2985".equals(orgId)) {
                tags.add("c_2_" + 2985);
            }
            if (!"2997".equals(orgId)) {
                tags.add("c_2_" + 2997);
            }
        } else if ("13900000002".equals(accName)) {
            if (!"2985".equals(orgId)) {
                tags.add("c_2_" + 2985);
            }
            if (!"2997".equals(orgId)) {
                tags.add("c_2_" + 2997);
            }
            if (!"130".equals(orgId)) {
                tags.add("c_2_" + 130);
            }
        }
        // Sends the account name as alias plus the collected tag set through the base class
        // helper.
        setAliasAndTags(accName, tags);
    }

    /**
     * 初始化阿里云推送及设置账号推送标签
     */
    private void initAliyunPush(String accName) {
        // Binds the account, then adds aliases; each call reports only to its log callback, and
        // failures do not stop the later calls.
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        //初始化阿里云推送
        try {
            // Binds the login account name to the push device so pushes can target the account.
            pushService.bindAccount(accName, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.d("push-aliyun", "bind account success\n");
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    Log.e("push-aliyun", "bind account failed." +
                            "errorCode: " + errorCode + ", errorMsg:" + errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置阿里云推送账号和tags
        try {
            // The shared "all" value is added as an alias here, where the other push service uses
            // it as a tag.
            pushService.addAlias("all", new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.d("push-aliyun", "add alias " + response + " success\n");
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    Log.e("push-aliyun", "add alias failed" +
                            "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same choice as the other push service, but with the prefix "c_3_" instead of "c_2_",
        // e.g. org 42 gives "c_3_42".
        String alias = "";
        String orgId = "";
        UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        if (userVo != null) {
            if (StringUtils.isNotBlank(userVo.getPushTag())) {
                alias = userVo.getPushTag();
            } else {
                if (userVo != null && userVo.getOrgId() != null) {
                    orgId = userVo.getOrgId().toString();
                    alias = "c_3_" + orgId;
                }
            }
        }
        try {
            // No organization alias is added when neither a push tag nor an organization id
            // exists.
            if (StringUtils.isNotBlank(alias)) {
                pushService.addAlias(alias, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("push-aliyun", "add alias " + response + " success\n");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        Log.e("push-aliyun", "add alias failed" +
                                "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //超级账户
        if ("13900000001".equals(accName)) {
            // The same two hard-coded accounts get extra "c_3_" aliases for fixed organizations,
            // each skipped when it equals orgId; these calls are not inside try blocks.
            if (!"2985".equals(orgId)) {
                pushService.addAlias("c_3_" + 2985, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("push-aliyun", "add alias " + response + " success\n");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        Log.e("push-aliyun", "add alias failed" +
                                "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                    }
                });
            }
            if (!"2997".equals(orgId)) {
                pushService.addAlias("c_3_" + 2997, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("push-aliyun", "add alias " + response + " success\n");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        Log.e("push-aliyun", "add alias failed" +
                                "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                    }
                });
            }
        } else if ("13900000002".equals(accName)) {
            // The second account gets one more organization alias than the first, matching the
            // extra tag set for the other push service.
            if (!"2985".equals(orgId)) {
                pushService.addAlias("c_3_" + 2985, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("push-aliyun", "add alias " + response + " success\n");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        Log.e("push-aliyun", "add alias failed" +
                                "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                    }
                });
            }
            if (!"2997".equals(orgId)) {
                pushService.addAlias("c_3_" + 2997, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("push-aliyun", "add alias " + response + " success\n");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        Log.e("push-aliyun", "add alias failed" +
                                "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                    }
                });
            }
            if (!"130".equals(orgId)) {
                pushService.addAlias("c_3_" + 130, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("push-aliyun", "add alias " + response + " success\n");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        Log.e("push-aliyun", "add alias failed" +
                                "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                    }
                });
            }
        }
    }

    private void getAccessToken() {
        if (getAccessTokenTask == null) {
            getAccessTokenTask = new CommRespTask(this, new CommRespCallback() {
                @Override
                public void onPostExecute(ResData resData) {
                    // Only code 201 is a success; any other code shows the server message and
                    // leaves the stored token unchanged.
                    if (resData.getCode() != 201) {
                        showSnackToast(resData.getMessage());
                        return;
                    }
                    // The data string is parsed as JSON, and expireTime and accessToken are saved
                    // as strings, read back by initEzvizToken on the next start.
                    JSONObject jsonObject = JSONObject.parseObject(resData.getData());
                    String expireTime = jsonObject.getString("expireTime"),
                            accessToken = jsonObject.getString("accessToken");
                    getPreferUtil().saveString("expireTime", expireTime);
                    getPreferUtil().saveString("accessToken", accessToken);
                    // The SDK gets the new token right away, so this run does not wait for a
                    // restart.
                    SystemApplication.getOpenSDK().setAccessToken(accessToken);
                }

                @Override
                public void onFinish() {

                }
            });
        }
        // Requests a new token from the camera endpoint; the result arrives in the callback above.
        getAccessTokenTask.execute("http://api.example/mcaw/cameras/getAccessToken");
    }

    private boolean checkAppKeyAndAccessToken() {
        // Probes the SDK by fetching one device from page 0; the result is ignored, and only an
        // exception marks the key or token as bad.
        boolean result = true;
        try {
            //noinspection ResultOfMethodCallIgnored
            SystemApplication.getOpenSDK().getDeviceList(0,1);
        } catch (BaseException e) {
            e.printStackTrace();
            Log.e(TAG, "Error code is " + e.getErrorCode());
            // Error code 400031 shows the bad network tip; any other SDK error shows the login
            // expired message, and both make the method return false.
            String errorMsg = e.getErrorCode() == 400031 ?
                    getApplicationContext().getString(R.string.tip_of_bad_net) :
                    getApplicationContext().getString(R.string.login_expire);
            showSnackToast(errorMsg);
            result = false;
        }
        return result;
    }

    // ===========================================================
    // 版本升级相关
    // ===========================================================

    private void queryData() {
        // Runs the upgrade check on every onResume, with CustomUpdateParser turning the server
        // reply into update info.
        XUpdate.newBuild(this)
                .updateUrl("https://easy.example/base/app_upgrade/latest_version?sid=YOUR_SID")
                .updateParser(new CustomUpdateParser())
                .update();
    }

    // 选项菜单资源
    @Override
    protected int getOptionsMenuResId() {
        // The index menu holds the message center, map and feedback items handled in
        // onOptionsItemSelected.
        return R.menu.menu_index;
    }
}
