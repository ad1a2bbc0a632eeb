/*
 * Plays a camera's HLS stream in a video-capable WebView and lets the user file an in-service or
 * out-of-service inspection result for that camera. onCreate calls initView to build the WebView
 * and buttons, then initData reads the "extra_data" extra. A CameraMonitorVO extra keeps the
 * inspection buttons visible; a plain address string hides them. cameraMonitorVo, hlsAddr and
 * startTime survive recreation through saved state, and service() posts them with the current time
 * as one inspection record. The lifecycle callbacks pause, resume and destroy the WebView, and
 * onResume reloads the stream once the network is back.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.android.third.widget.webview.VideoEnabledWebChromeClient;
import com.android.third.widget.webview.VideoEnabledWebView;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.base.MyWebViewClient;
import com.calratro.iot.admin.process.common.CommPostRespTask;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.CameraMonitorVO;
import com.calratro.iot.admin.vo.InspectRecordVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Locale;

public class VideoMonitorActivity extends BaseCompatActivity implements View.OnClickListener {
    private static final String TAG = "VideoActivity";

    /**
     * Container of the in-service and out-of-service buttons; it is hidden when the extra is a
     * plain address string.
     */
    private View viewService;
    private ImageButton ibtnUp, ibtnDown, ibtnLeft, ibtnRight;
    private Button btnInService, btnOutService;
    private VideoEnabledWebView webview;
    private LinearLayout wait_layout;
    /**
     * Address loaded into the WebView. It comes either from the camera VO or from the string
     * extra, and onResume reuses it to retry the stream.
     */
    private String hlsAddr;
    private VideoEnabledWebChromeClient webChromeClient;

    /**
     * Created on the first submission and reused for later ones; onDestroy cancels it if it
     * exists.
     */
    private CommPostRespTask serviceTask;
    /**
     * Epoch milliseconds when initData ran, or the value restored from saved state. It becomes the
     * start time of the submitted record.
     */
    private long startTime;
    /**
     * True while the offline notice page occupies the WebView. onResume clears it after it loads
     * the stream.
     */
    private boolean noticeShown;

    /**
     * Null when the extra was a plain string. service() then returns without submitting.
     */
    private CameraMonitorVO cameraMonitorVo;

    /**
     * Uses the same keys that onRestoreInstanceState reads. A null VO and a blank address are left
     * out, but startTime is always written.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraMonitorVo != null) {
            outState.putSerializable("extra_data", cameraMonitorVo);
        }
        if (StringUtils.isNotBlank(hlsAddr)) {
            outState.putString("hlsAddr", hlsAddr);
        }
        outState.putLong("startTime", startTime);
    }

    /**
     * Android calls this after onCreate, so restored values replace the ones initData has just
     * set. A recreated screen therefore keeps its original session start time. Each key is checked
     * first because onSaveInstanceState may have skipped it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            cameraMonitorVo = (CameraMonitorVO) savedInstanceState.getSerializable("extra_data");
        }
        if (savedInstanceState.containsKey("hlsAddr")) {
            hlsAddr = savedInstanceState.getString("hlsAddr");
        }
        if (savedInstanceState.containsKey("startTime")) {
            startTime = savedInstanceState.getLong("startTime");
        }
    }

    /**
     * The no-title feature must be requested before setContentView. initView must run before
     * initData because initData uses webview and viewService.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_monitor);
        initView(true);
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(boolean hasMenu) {
        super.initView(hasMenu);
        MyWebViewClient myWebViewClient = new MyWebViewClient(mContext);
        //页面加载监听
        myWebViewClient.setWebViewLoadListener(new MyWebViewClient.WebViewLoadListener() {

            // The overlay covers the WebView from the start to the end of every load, the offline
            // notice page included. These callbacks read wait_layout only once a load begins, and
            // by then the field below has been assigned.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                wait_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                wait_layout.setVisibility(View.GONE);
            }
        });
        wait_layout = (LinearLayout) findViewById(R.id.wait_layout);

        webview = (VideoEnabledWebView) findViewById(R.id.wvContent);
        webview.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
        webview.setWebViewClient(myWebViewClient);

        //设置编码
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        //支持自动加载图片
        webview.getSettings().setLoadsImagesAutomatically(true);
        // 获取触摸焦点
        webview.requestFocus();
        // 防止js注入漏洞, 彻底删除内置浏览器的JavaScriptInterface接口.
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");

        // Settings for script-driven players: JavaScript, DOM storage, plugins and file access are
        // enabled, and the single-window mode keeps every page in this WebView.
        WebSettings webSettings = webview.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 是否允许通过js弹出窗口
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(false);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they have expired and uses the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //设置webview缓存
        // 10 * 1024 * 1024 comes to 10,485,760 bytes.
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024);//设置H5缓存单个大小,10M
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        // One directory under the app's private files area serves as both the database path and
        // the application cache path.
        String appCacheDir = getFilesDir().getAbsolutePath() + "/webcache";
        Log.i(TAG, "cacheDirPath=" + appCacheDir);
        webSettings.setDatabasePath(appCacheDir); //设置数据库缓存路径
        webSettings.setAppCachePath(appCacheDir);//设置 Application Caches 缓存目录
        webSettings.setAppCacheEnabled(true);//开启 Application Caches 功能

        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);

        // The client receives the normal layout, the full-screen video container and the WebView;
        // null is passed as its third argument. Its progress override only logs, so the wait
        // overlay depends on the page-load listener instead.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null,
                webview) {
            @Override
            public void onProgressChanged(WebView view, int process) {
                Log.d("tantv", "process: " + process);
            }
        };
        // Entering full screen ORs in FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON. Leaving it clears
        // exactly those two bits with AND-NOT, so any other window flags stay as they were.
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attributes);

                    // The low-profile and visible system UI flags are applied only on API level 14
                    // and above.
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attributes.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attributes);

                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        webview.setWebChromeClient(webChromeClient);

        viewService = findViewById(R.id.viewService);

        // All four direction buttons and both service buttons route to onClick in this activity.
        ibtnUp = (ImageButton) findViewById(R.id.ibtnUp);
        ibtnUp.setOnClickListener(this);
        ibtnDown = (ImageButton) findViewById(R.id.ibtnDown);
        ibtnDown.setOnClickListener(this);
        ibtnLeft = (ImageButton) findViewById(R.id.ibtnLeft);
        ibtnLeft.setOnClickListener(this);
        ibtnRight = (ImageButton) findViewById(R.id.ibtnRight);
        ibtnRight.setOnClickListener(this);

        btnInService = (Button) findViewById(R.id.btnInService);
        btnInService.setOnClickListener(this);
        btnOutService = (Button) findViewById(R.id.btnOutService);
        btnOutService.setOnClickListener(this);
    }

    /**
     * With no extra, nothing is loaded, but startTime is still set.
     */
    private void initData() {
        setTitle(R.string.title_menu_busi_fun_chagang);
        if (getIntent().hasExtra("extra_data")) {
            Serializable serializable = getIntent().getSerializableExtra("extra_data");
            // Anything other than a CameraMonitorVO is read again as a string extra.
            if (serializable instanceof CameraMonitorVO) {
                // A CameraMonitorVO extra is cast, and its HLS address becomes the
                // page to load.
                cameraMonitorVo = (CameraMonitorVO) serializable;
                hlsAddr = cameraMonitorVo.getHlsAddr();
            } else {
                hlsAddr = getIntent().getStringExtra("extra_data");
                // 实时监控时，不显示巡检
                viewService.setVisibility(View.GONE);
                hiddenEditMenu();
            }
            // When offline, an inline notice page is shown instead of the stream. onResume retries
            // the stream while the WebView reports no URL or shows that notice.
            boolean b = DeviceUtil.checkNetWorkStatus(this);
            if (!b) {
                String title = "没有检测到可用网络，请检查网络是否开启！";
                showSnackToast(title);
                // The message is wrapped in centred HTML under two line breaks. Loading it may
                // give the WebView a URL, so noticeShown marks that the notice, not the stream, is
                // showing.
                String format = String.format(Locale.CHINA, "<br/><br/><div align='center'>%s</div>", title);
                webview.loadDataWithBaseURL(null, format, "text/html", "utf-8", null);
                noticeShown = true;
            } else {
                webview.loadUrl(hlsAddr);
            }
        }

        // Set after the load is requested, even when offline. On recreation the restored value
        // replaces it.
        startTime = System.currentTimeMillis();
    }

    /**
     * The base class inflates this menu resource, and onOptionsItemSelected handles its item.
     */
    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_inspect_records;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The records item opens InspectRecordsActivity. Any other item goes to the superclass.
        if (itemId == R.id.action_inspect_records) {
            startActivity(new Intent(this, InspectRecordsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * In-service submits result 1 and out-of-service submits 0. The four direction buttons only
     * show a notice and send nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnInService) {
            service(1);
        } else if (id == R.id.btnOutService) {
            service(0);
        } else if (id == R.id.ibtnDown) {
            String title = "暂未开通！";
            showSnackToast(title);
        } else if (id == R.id.ibtnLeft) {
            String title = "暂未开通！";
            showSnackToast(title);
        } else if (id == R.id.ibtnRight) {
            String title = "暂未开通！";
            showSnackToast(title);
        } else if (id == R.id.ibtnUp) {
            String title = "暂未开通！";
            showSnackToast(title);
        }
    }

    /**
     * Submits one inspection record for the current camera. A response code of 201 counts as
     * success: it shows a toast and closes the screen. Any other code shows the server message and
     * keeps the screen open. onFinish closes the progress dialog opened here.
     */
    private void service(int result) {
        if (cameraMonitorVo == null) {
            return;
        }
        updateProgressDialog("正在提交···");
        String url = "http://server.example/app/inspect_records";
        // The callback is built only once, so every click feeds the same task instance.
        if (serviceTask == null) {
            serviceTask = new CommPostRespTask(this, new CommRespCallback() {
                @Override
                public void onFinish() {
                    closeProgressDialog();
                }

                @Override
                public void onPostExecute(ResData resData) {
                    if (resData.getCode() != 201) {
                        showSnackToast(resData.getMessage());
                        return;
                    }
                    showSnackToast("提交成功！");
                    finish();
                }
            });
        }
        // Optional fields are filled only when the stored preferences hold them. The org id and
        // user name are both gated on the user's org id, and the user id is turned into text by
        // concatenation, so 42 becomes "42".
        InspectRecordVO inspectRecordVo = new InspectRecordVO();
        inspectRecordVo.setCameraCode(cameraMonitorVo.getCode());
        inspectRecordVo.setResult(result);
        GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        OwnerDepartmentVO ownerDepartmentVo = gdcPreferUtil.getOwnerDepartmentVo();
        if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
            inspectRecordVo.setCheckedOrgId(ownerDepartmentVo.getOrgId());
        }
        UserVO userVo = gdcPreferUtil.getUserVo();
        if (userVo != null && userVo.getOrgId() != null) {
            inspectRecordVo.setOrgId(userVo.getOrgId());
            inspectRecordVo.setUserName(userVo.getUserName());
        }
        if (userVo != null && userVo.getId() != null) {
            inspectRecordVo.setUserId(userVo.getId() + "");
        }
        // The record spans from startTime to now. For example, a submission 120000 ms after
        // initData covers two minutes.
        inspectRecordVo.setStartTime(new Date(startTime));
        inspectRecordVo.setEndTime(new Date(System.currentTimeMillis()));
        // The record is sent as its toString() text together with the target URL.
        serviceTask.execute(url, inspectRecordVo.toString());
    }

    /**
     * Only the ACTION_DOWN of the back key is consumed. It steps back through the WebView history
     * while there is any, and otherwise closes the activity.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 返回键退回
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * WebView.onPause is looked up by name and invoked through reflection. Any of the four
     * reflection exceptions is printed and the activity's pause still goes on.
     */
    @Override
    protected void onPause() {
        try {
            webview.getClass().getMethod("onPause").invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * The WebView resumes before the superclass does. The reload check sits in its own try, so a
     * failure there is only printed.
     */
    @Override
    protected void onResume() {
        try {
            webview.getClass().getMethod("onResume").invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onResume();
        try {
            boolean b = DeviceUtil.checkNetWorkStatus(this);
            // The stream reloads only if nothing but the offline notice has been loaded, the network
            // is up and an address is known, for example after connectivity returns.
            if (b && (webview.getUrl() == null || noticeShown) && StringUtils.isNotBlank(hlsAddr)) {
                webview.loadUrl(hlsAddr);
                noticeShown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The WebView is destroyed inside a try so that an exception cannot stop cancelTasks or
     * super.onDestroy from running.
     */
    @Override
    protected void onDestroy() {
        try {
            webview.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (serviceTask != null) {
            serviceTask.cancelTasks();
        }
        super.onDestroy();
    }
}
