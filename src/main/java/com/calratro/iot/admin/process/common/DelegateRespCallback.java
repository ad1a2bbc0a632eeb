/*
 * A task's three-step contract: produce a result of type T, receive it, then finish.
 */
package com.calratro.iot.admin.process.common;

/**
 * 委托任务的回调：doInBackground在后台线程执行，其余在主线程执行
 */
public interface DelegateRespCallback<T> {
	T doInBackground();

	void onPostExecute(T result);

	/**
	 * 执行完毕或者被取消后
	 */
	void onFinish();
}
