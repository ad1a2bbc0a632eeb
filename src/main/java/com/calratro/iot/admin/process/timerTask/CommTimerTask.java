/*
 * Calls a callback repeatedly on a daemon Timer thread, once every whole number of minutes. The
 * constructor schedules at once. scheduleTask cancels any running timer before creating a new one,
 * and destroy stops it.
 */
package com.calratro.iot.admin.process.timerTask;

import android.content.Context;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 通用定时任务：每隔若干分钟在后台线程回调一次
 */
public class CommTimerTask {
	private final long period;
	private final CommTimerCallback callback;
	private Timer timer;

	/**
	 * 创建后即开始计时
	 * @param minutes	间隔分钟数
	 */
	public CommTimerTask(Context context, int minutes, CommTimerCallback callback) {
		// The interval is at least one minute: 0 or a negative value gives 60000 ms, and 5 gives
		// 300000 ms.
		this.period = Math.max(1, minutes) * 60 * 1000L;
		this.callback = callback;
		scheduleTask();
	}

	/**
	 * 重新开始计时（取消之前的计时）
	 */
	public synchronized void scheduleTask() {
		destroy();
		timer = new Timer("CommTimerTask", true);
		// The first run comes one full period after scheduling, not at once. Exceptions are caught
		// because one escaping a TimerTask cancels the whole Timer.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					callback.inBackground();
				} catch (Exception e) {
					Log.e("CommTimerTask", "inBackground", e);
				}
			}
		}, period, period);
	}

	public synchronized void destroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public interface CommTimerCallback {
		/**
		 * 在后台线程执行
		 */
		void inBackground();
	}
}
