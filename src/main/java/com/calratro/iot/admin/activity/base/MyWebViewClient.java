/*
 * WebViewClient that forwards page start and finish events to an optional listener and intercepts
 * some URL schemes. tel: and mailto: links show a confirmation dialog, and the dial or send intent
 * starts only on the positive button. wpa.qq.com chat links are rewritten to an mqqwpa chat URL
 * and opened directly, and about:blank is swallowed. Other URLs return false, so the WebView loads
 * them itself. Every reported load error shows a long toast.
 */
package com.calratro.iot.admin.activity.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.third.util.ViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MyWebViewClient extends WebViewClient {
    
    /**
     * Used for dialogs, toasts and the activities this client starts.
     */
    private Context mContext;
    /**
     * May stay null. The page callbacks check for it before forwarding.
     */
    private WebViewLoadListener webViewLoadListener;
    
    public MyWebViewClient(Context context) {
        this.mContext = context;
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(webViewLoadListener != null) {
            webViewLoadListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if(webViewLoadListener != null) {
            webViewLoadListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        // Returning true stops the WebView from loading the link. Cancelling the dialog does
        // nothing more.
        if (url.startsWith("tel:")) {
            ViewUtil.showAlertWithCancel(mContext, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        mContext.startActivity(intent);
                    }

                }
            }, "拨打电话", String.format("%s", url), "拨出", "取消");
            return true;
        } else if (url.startsWith("mailto:")) {
            try {
                // The decoded text is only used for the dialog message, where "mailto:" is
                // replaced by a label. The intent still uses the raw URL.
                String tipStr = URLDecoder.decode(url, "utf-8");
                ViewUtil.showAlertWithCancel(mContext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                            mContext.startActivity(intent);
                        }
                    }
                }, "发邮件", String.format("%s", tipStr.replace("mailto:", "发送至：")), "确定", "取消");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("http://wpa.qq.com/msgrd?")){
            try{
                // The uin is the text between "uin=" and "&site=". For "...?uin=123&site=x" the
                // chat URL ends in uin=123. If "&site=" is missing, indexOf returns -1 and
                // substring throws. That exception is caught here, as is a failure to start the
                // activity, and the link is still consumed.
                final String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin="+url.substring(url.indexOf("uin=")+4,url.indexOf("&site="));
                Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(qqUrl));
                mContext.startActivity(i);
            }catch(Exception e){
                e.printStackTrace();
            }
            return true;
        } else if ("about:blank".equals(url)){
            // Consumed so the WebView never navigates to the blank page.
            return true;
        } else {
            return false;
        }

    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The toast comes before delegating to super, for every error this callback reports.
        Toast.makeText(mContext, "信息加载出错啦！", Toast.LENGTH_LONG).show();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public void setWebViewLoadListener(WebViewLoadListener webViewLoadListener) {
        this.webViewLoadListener = webViewLoadListener;
    }

    /**
     * Lets a screen follow page load progress without subclassing the client.
     */
    public interface WebViewLoadListener {

        public void onPageStarted(WebView view, String url, Bitmap favicon);

        public void onPageFinished(WebView view, String url);
    }
}
