/*
 * Tracks the AsyncTasks it starts in one list, so subclasses can cancel them together or check
 * whether any are still running. runTask wraps a DelegateRespCallback: the work runs on the thread
 * pool, then on the main thread the task drops itself from the list and calls onPostExecute,
 * skipped if the work threw, followed by onFinish. Subclasses also get a preference-bean lookup
 * and a JSON parser that yields null on blank or unparsable text.
 */
package com.calratro.iot.admin.util.task.base;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.util.GdcPreferUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步任务基类：记录正在执行的任务，便于取消和判断是否执行完毕
 */
public class BaseTask {
	/**
	 * Guarded by this object's lock: every read or change goes through a synchronized method.
	 */
	private final List<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();

	protected synchronized void addTask(AsyncTask<?, ?, ?> task) {
		tasks.add(task);
	}

	protected synchronized void removeTask(AsyncTask<?, ?, ?> task) {
		tasks.remove(task);
	}

	/**
	 * 取消所有正在执行的任务（回调onFinish）
	 */
	public synchronized void cancelTasks() {
		for (AsyncTask<?, ?, ?> task : tasks) {
			task.cancel(true);
		}
		// A cancelled task's onCancelled later calls removeTask on the emptied list, which then
		// changes nothing.
		tasks.clear();
	}

	/**
	 * 是否没有正在执行的任务
	 */
	public synchronized boolean isFinished() {
		return tasks.isEmpty();
	}

	protected GdcPreferUtil getPreferUtil() {
		return BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
	}

	protected <T> T json4Obj(String json, Class<T> clazz) {
		if (StringUtils.isBlank(json)) {
			return null;
		}
		try {
			return JSONObject.parseObject(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 在线程池中执行callback.doInBackground，在主线程回调onPostExecute和onFinish；
	 * doInBackground抛出异常时只回调onFinish
	 */
	protected <T> void runTask(final DelegateRespCallback<T> callback) {
		AsyncTask<Void, Integer, T> task = new AsyncTask<Void, Integer, T>() {
			// Written on the worker thread and read in onPostExecute; it tells a null returned
			// after an exception apart from a genuine null result.
			private boolean failed;

			@Override
			protected T doInBackground(Void... params) {
				try {
					return callback.doInBackground();
				} catch (Exception e) {
					failed = true;
					Log.e("BaseTask", "doInBackground", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(T result) {
				removeTask(this);
				if (!failed) {
					callback.onPostExecute(result);
				}
				callback.onFinish();
			}

			@Override
			protected void onCancelled() {
				removeTask(this);
				callback.onFinish();
			}
		};
		addTask(task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
