/*
 * A broadcast receiver that reacts to boot, user unlock and the app's own destroy action. The
 * action branches only log. Every broadcast, whatever its action, then goes to
 * startMessageService. That method starts MessageService only when a logged-in account name is
 * cached and the service is not already running.
 */
package com.calratro.iot.admin.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.DebugUtil;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.util.IntentUtil;

/**
 * 手机状态监控
 */
public class PhoneStatReceiver extends BroadcastReceiver {
    private String TAG = "PhoneStatReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            DebugUtil.debug(TAG, "手机开机了~~");
        } else if(Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            DebugUtil.debug(TAG, "ACTION_USER_PRESENT~~");
        } else if("com.calratro.iot.admin.service.destroy".equals(intent.getAction())) {
            DebugUtil.debug(TAG, "iot.service.destroy~~");
        }
        // This runs after every branch, including actions not matched above, so any broadcast
        // routed to this receiver can start the service.
        startMessageService(context);
    }

    private void startMessageService(Context context) {
        // 用户未登录时不启动服务
        try {
            PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
            // A blank cached account name is taken as "no user logged in", and the method returns
            // without starting anything.
            if(StringUtils.isBlank(preferUtil.getString("accName", ""))) {
                return;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // 启动消息服务
        try {
            // Checking first avoids sending a new start command to a MessageService that is
            // already running.
            if(!IntentUtil.isServiceWorked(context, "com.calratro.iot.admin.service.MessageService")) {
                Intent intent = new Intent(context, MessageService.class);
                context.startService(intent);
                DebugUtil.error(TAG, "Start MessageService");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
