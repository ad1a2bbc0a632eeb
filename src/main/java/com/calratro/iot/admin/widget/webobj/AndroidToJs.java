/*
 * Exposes two methods to WebView JavaScript. selectedArea posts an AreaEvent carrying both strings
 * on the default EventBus and logs them, while pageFinish only logs. The WebView calls these
 * methods on a background thread, so subscribers that touch UI need a main-thread delivery mode.
 */
package com.calratro.iot.admin.widget.webobj;

import android.webkit.JavascriptInterface;

import com.calratro.iot.admin.service.bus.AreaEvent;

import org.greenrobot.eventbus.EventBus;

public class AndroidToJs {

    @JavascriptInterface
    public void selectedArea(String name,String metroName) {
        AreaEvent event = new AreaEvent(name,metroName);
        EventBus.getDefault().post(event);
        System.out.println("JS调用了Android的selectedArea方法，传递区域名称 ：" + name+","+metroName);
    }

    @JavascriptInterface
    public void pageFinish(){
        System.out.println("JS调用了Android的pageFinish方法，告诉我页面加载好了");
    }

}
