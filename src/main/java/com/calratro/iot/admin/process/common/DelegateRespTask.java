/*
 * execute passes the stored callback unchanged to BaseTask.runTask on every call; the class adds
 * no other logic.
 */
package com.calratro.iot.admin.process.common;

import android.content.Context;

import com.calratro.iot.admin.util.task.base.BaseTask;

/**
 * 委托任务：后台执行callback.doInBackground，主线程回调结果
 */
public class DelegateRespTask<T> extends BaseTask {
	private final DelegateRespCallback<T> callback;

	public DelegateRespTask(Context context, DelegateRespCallback<T> callback) {
		this.callback = callback;
	}

	public void execute() {
		runTask(callback);
	}
}
