/*
 * Same as DelegateRespTask, but for callbacks that yield a List of T; execute passes the callback
 * unchanged to runTask.
 */
package com.calratro.iot.admin.process.common;

import android.content.Context;

import com.calratro.iot.admin.util.task.base.BaseTask;

/**
 * 返回多个结果的委托任务
 */
public class DelegatesRespTask<T> extends BaseTask {
	private final DelegatesRespCallback<T> callback;

	public DelegatesRespTask(Context context, DelegatesRespCallback<T> callback) {
		this.callback = callback;
	}

	public void execute() {
		runTask(callback);
	}
}
