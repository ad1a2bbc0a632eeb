/*
 * Shows a web page in a WebView, set up from intent extras: "key_url", "key_title",
 * "key_hidden_title" and "key_type". initView turns on JavaScript and DOM storage. initData
 * applies the extras and loads the url. Back moves through the page history before it closes the
 * activity, and the WebView is destroyed in onDestroy.
 */
package com.calratro.iot.admin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;

/**
 * 网页：key_url 地址，key_title 标题，key_hidden_title 隐藏标题栏，key_type 报表页面（可缩放）
 */
public class WebviewActivity extends BaseCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean backDefault) {
        super.initView(backDefault);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // Pages that need scripts and localStorage only work with these two settings on.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 站内链接在本页面打开
        webView.setWebViewClient(new WebViewClient());
    }

    private void initData() {
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("key_title"));
        // Hiding the toolbar from the layout gives the page the full height.
        if (intent.getBooleanExtra("key_hidden_title", false)) {
            findViewById(R.id.toolbar).setVisibility(View.GONE);
        }
        // "key_type" true sets the page up as a report: it uses the page's wide viewport, opens
        // zoomed out to fit, and allows pinch zoom without the zoom buttons on screen.
        if (intent.getBooleanExtra("key_type", false)) {
            WebSettings settings = webView.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
        }
        webView.loadUrl(intent.getStringExtra("key_url"));
    }

    @Override
    public void onBackPressed() {
        // Back goes through the WebView's history first, and only closes the activity when no
        // earlier page is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are freed while the
        // activity is still valid.
        webView.destroy();
        super.onDestroy();
    }
}
