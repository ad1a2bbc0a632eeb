/*
 * A sticky foreground service that shows a permanent notification and periodically restarts
 * DataSynService when it is not running. DataSynService watches this service in the same way, so
 * the two relaunch each other. Each start command schedules the watchdog timer and then re-posts
 * the foreground notification. On destroy, the notification is removed.
 */
package com.calratro.iot.admin.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.android.third.util.DebugUtil;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.MainActivity;
import com.calratro.iot.admin.process.timerTask.CommTimerTask;
import com.calratro.iot.admin.util.IntentUtil;

/**
 * 信息推送服务程序
 */
public class MessageService extends Service {
    private CommTimerTask commTimerTask;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startServiceTimer();
        // Running in the foreground with an ongoing notification makes the system far less likely
        // to kill this service than a plain background one.
        startForeground(MainActivity.class);
        return super.onStartCommand(intent, START_STICKY, startId);
    }
    /**
     * 通知栏消息，常驻
     */
    protected void startForeground(Class<?> cls) {
        Intent resultIntent = new Intent(this, cls);
        // The fixed request code 0 with FLAG_UPDATE_CURRENT means every start reuses one
        // PendingIntent and only refreshes its extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(getString(R.string.app_name))
                .setContentText("让设备管理变得更简单")
                .setContentInfo("进入")
                .setWhen(0)
                .setSmallIcon(R.drawable.icon_noti_runing)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setAutoCancel(false).setPriority(Notification.PRIORITY_MAX).setOngoing(true)
                .setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // The LED on-time field is set on the built object directly, after build, so it is not
        // part of the builder chain.
        notification.ledOnMS = 1;
        // The foreground id must be non-zero; the same id is reused on every start, so the
        // notification is replaced rather than duplicated.
        startForeground(-1, notification);
    }
    /**
     * 监控DataSynService是否在运行
     */
    private void startServiceTimer() {
        // Only the first start creates the timer; later starts reuse it through scheduleTask.
        if(this.commTimerTask == null) {
            this.commTimerTask = new CommTimerTask(getApplicationContext(), 1, new CommTimerTask.CommTimerCallback() {
                @Override
                public void inBackground() {
                    try {
                        // The check uses the class name as a string literal, which must stay in
                        // step with DataSynService's real name.
                        if(!IntentUtil.isServiceWorked(MessageService.this, "com.calratro.iot.admin.service.DataSynService")) {
                            Intent intent = new Intent(MessageService.this, DataSynService.class);
                            startService(intent);
                            DebugUtil.error("DataSynService", "Start DataSynService");
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            this.commTimerTask.scheduleTask();
        }
    }
    @Override
    public void onDestroy() {
        // Passing true removes the ongoing notification as the service leaves the foreground.
        stopForeground(true);
        super.onDestroy();
    }
}
