/*
 * Plays a video page in a full-screen WebView. onCreate sets up the window, initView wires the
 * WebView, its clients and the refresh button, and initData loads the URL passed in the intent
 * extra "extra_data". That URL is kept in videoUrl, which survives recreation through the
 * saved-state bundle under "key_url". When no network is detected, an inline message page is
 * loaded instead. Both the refresh button and onResume recognise that page by its data: or
 * about:blank address and then load videoUrl. Refresh first wipes the WebView cache and its files,
 * so the cache-first mode cannot serve a stale copy.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.android.third.widget.webview.VideoEnabledWebChromeClient;
import com.android.third.widget.webview.VideoEnabledWebView;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.base.MyWebViewClient;
import com.calratro.iot.admin.util.DeviceUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 视频监控
 */
public class VideoMonitorActivity_bak extends BaseCompatActivity {

    private static final String TAG = "VideoActivity";
    private VideoEnabledWebChromeClient webChromeClient;
    private VideoEnabledWebView webview;
    /**
     * The target page. It is set from the intent in initData or from saved state, and read again
     * by refresh and onResume whenever the WebView holds no real page.
     */
    private String videoUrl;
    /**
     * Loading overlay, shown when a page starts and hidden when it finishes by the load listener
     * set in initView.
     */
    private LinearLayout wait_layout;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A blank URL is not saved, so restore leaves videoUrl untouched when the key is absent.
        if (StringUtils.isNotBlank(videoUrl)) {
            outState.putString("key_url", videoUrl);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and before onResume, so a restored URL is loaded by the check in
        // onResume if the WebView is still on no page or the message page.
        if (savedInstanceState.containsKey("key_url")) {
            videoUrl = savedInstanceState.getString("key_url");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView adds content, otherwise the
        // framework throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_monitor);

        // initView must run first, because initData calls loadUrl on the webview field that
        // initView assigns.
        initView();
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        //======刷新按钮========================================
        findViewById(R.id.ibtnRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearWebViewCacheRefresh();
            }
        });//end

        //======webview========================================
        MyWebViewClient client = new MyWebViewClient(mContext);
        //webview加载监听
        client.setWebViewLoadListener(new MyWebViewClient.WebViewLoadListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                wait_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                wait_layout.setVisibility(View.GONE);
            }
        });
        // Assigned after the listener is built but before any load starts in initData, so the
        // overlay callbacks find it set.
        wait_layout = findViewById(R.id.wait_layout);
        ((TextView) findViewById(R.id.textView1)).setText("正在加载...");

        //webview
        webview = findViewById(R.id.wvContent);
        webview.setBackgroundColor(0); // 透明背景
        webview.setWebViewClient(client);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setLoadsImagesAutomatically(true);//加载图片
        webview.requestFocus();

        //去除可能的安全隐患
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");

        WebSettings settings = webview.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportMultipleWindows(false);
        //启用缓存
        settings.setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);//LOAD_CACHE_ELSE_NETWORK－优先使用缓存
        // LOAD_CACHE_ELSE_NETWORK above serves any cached copy, even an expired one, before going
        // to the network, which is why the refresh button clears the cache first. The cap here is
        // 1024*1024*10 = 10,485,760 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 10);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);//是否允许访问文件(file协议)
        // This is the same files/webcache path that clearWebViewCache deletes, so change both
        // together.
        String cacheDirPath = this.getFilesDir().getAbsolutePath() + "/webcache";
        Log.i(TAG, "cacheDirPath=" + cacheDirPath);
        //设置数据库缓存路径
        settings.setDatabasePath(cacheDirPath);
        //设置 Application Caches 缓存目录
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);

        //webview全屏播放支持
        final View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        final ViewGroup videoLayout = findViewById(R.id.videoLayout);
        // Progress is overridden only to log it; fullscreen switching is reported through the
        // callback set below.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, webview)
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                Log.d("tantv", "process: " + progress);
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // 全屏时隐藏状态栏并保持屏幕常亮，退出时恢复
                if (fullscreen) {
                    // Adds full-screen and keep-screen-on to the current window flags with OR, so
                    // the other flags are kept.
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // setSystemUiVisibility exists from API 14, hence the guard; low profile dims
                    // the system bars.
                    if (Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    // Clears both flags with AND-NOT. This also drops the FLAG_FULLSCREEN set in
                    // onCreate, so the status bar shows again after a video leaves fullscreen.
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });
        webview.setWebChromeClient(webChromeClient);

    }

    private void initData() {
        //读取地址
        if (getIntent().hasExtra("extra_data")) {
            // Nothing is loaded when the extra is missing; videoUrl then stays null unless
            // restored state supplies it.
            videoUrl = getIntent().getStringExtra("extra_data");
            if (!DeviceUtil.checkNetWorkStatus(this)) {
                showSnackToast("没有检测到可用网络，请检查网络是否开启！");
                // With a null base URL, this page gets an address that the checks in
                // clearWebViewCacheRefresh and onResume treat as the message page (data: or
                // about:blank), so they load videoUrl once the network is back.
                webview.loadDataWithBaseURL(null, String.format(Locale.CHINA, "<br/><br/><div align='center'>%s</div>", "没有检测到可用网络，请检查网络是否开启！"), "text/html", "utf-8", null);
            } else {
                //加载webview
                webview.loadUrl(videoUrl);
            }
        }
    }

    /**
     * Clears caches, then reloads. When the webview has no URL or only shows the inline message
     * page, reload would not reach the video, so the stored videoUrl is loaded instead. Every
     * exception is only logged, so the
     * refresh click cannot crash the activity.
     */
    private void clearWebViewCacheRefresh() {
        try {
            clearWebViewCache();

            // Shows the same message page as initData, so the next refresh or resume with network
            // loads videoUrl rather than reloading the message.
            if (!DeviceUtil.checkNetWorkStatus(this)) {
                showSnackToast("没有检测到可用网络，请检查网络是否开启！");
                webview.loadDataWithBaseURL(null, String.format(Locale.CHINA, "<br/><br/><div align='center'>%s</div>", "没有检测到可用网络，请检查网络是否开启！"), "text/html", "utf-8", null);
            } else {
                //重新加载
                String currentUrl = webview.getUrl();
                if ((currentUrl == null || currentUrl.startsWith("data:") || "about:blank".equals(currentUrl))
                        && StringUtils.isNotBlank(videoUrl)) {
                    webview.loadUrl(videoUrl);
                } else {
                    // A real page is reloaded in place; with the cache already cleared, it is
                    // fetched from the network.
                    webview.reload();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回键关闭 网页
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is consumed, and the matching key-up falls through to super.
        // Back first steps through the WebView history and closes the activity only when there is
        // nothing to go back to.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        try {
            // WebView.onPause is looked up and called by reflection. Any failure is only printed,
            // and super.onPause still runs afterwards.
            Method method = webview.getClass().getMethod("onPause");
            method.invoke(webview, (Object[]) null);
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

    @Override
    protected void onResume() {
        try {
            // Resumes the WebView the same way, before super.onResume and before the reload check
            // below.
            Method method = webview.getClass().getMethod("onResume");
            method.invoke(webview, (Object[]) null);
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
            // Loads videoUrl only when online, nothing or only the inline message page is loaded
            // and a URL exists. This covers a start without network and a restored instance.
            String currentUrl = webview.getUrl();
            if (DeviceUtil.checkNetWorkStatus(this)
                    && (currentUrl == null || currentUrl.startsWith("data:") || "about:blank".equals(currentUrl))
                    && StringUtils.isNotBlank(videoUrl)) {
                webview.loadUrl(videoUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The WebView is destroyed before super.onDestroy; any exception is only printed, so
            // teardown continues.
            webview.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }


    /**
     * 清空webview缓存
     */
    public void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            // Each of the three cleanup steps has its own try, so a failure in one does not skip
            // the rest. clearCache(true) also removes the cached disk files.
            webview.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WebView 缓存文件
        try {
            // deleteDatabase returns false for a database that does not exist, so absent files are
            // no error.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //应用缓存目录 files/webcache
        File appCacheDir = new File(this.getFilesDir().getAbsolutePath() + "/webcache");
        Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

        // This folder lies under the app cache directory, unlike appCacheDir, which is under files
        // and matches the path set in initView.
        File webviewCacheDir = new File(this.getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }


    /**
     * 递归删除 文件/文件夹
     */
    public void deleteFile(File file) {
        // Children are deleted depth-first before the directory itself, because File.delete only
        // removes empty directories. For example, webcache/a/b.db goes first, then webcache/a,
        // then webcache.
        Log.i(TAG, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }


}
