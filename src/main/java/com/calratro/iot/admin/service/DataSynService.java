/*
 * A sticky background service whose only job is a periodic check that restarts MessageService when
 * it is not running. MessageService runs the same check for this service, so each one relaunches
 * the other if it stops. The first start builds the CommTimerTask, and every later start reuses it
 * through scheduleTask.
 */
package com.calratro.iot.admin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.third.util.DebugUtil;
import com.calratro.iot.admin.process.timerTask.CommTimerTask;
import com.calratro.iot.admin.util.IntentUtil;

/**
 * 同步信息服务程序
 */
public class DataSynService extends Service {
    private CommTimerTask commTimerTask;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startServiceTimer();
        return super.onStartCommand(intent, START_STICKY, startId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private void startServiceTimer() {
        // The timer is built only once per service instance, so repeated start commands do not
        // stack extra timers.
        if(this.commTimerTask == null) {
            this.commTimerTask = new CommTimerTask(getApplicationContext(), 1, new CommTimerTask.CommTimerCallback() {
                @Override
                public void inBackground() {
                    try {
                        // The running check matches the fully qualified class name as a string, so
                        // renaming or moving MessageService requires updating this literal.
                        if(!IntentUtil.isServiceWorked(DataSynService.this, "com.calratro.iot.admin.service.MessageService")) {
                            Intent intent = new Intent(DataSynService.this, MessageService.class);
                            startService(intent);
                            DebugUtil.error("MessageService", "Start MessageService");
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
}
