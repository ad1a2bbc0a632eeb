/*
 * Sends a GET request through runTask and hands the resulting ResData to a CommRespCallback.
 * execute wraps request in a delegate, so a subclass overrides only request to change the HTTP
 * call.
 */
package com.calratro.iot.admin.process.common;

import android.content.Context;

import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.task.base.BaseTask;
import com.calratro.iot.admin.vo.ResData;

/**
 * 通用GET请求任务：参数(JSON)作为查询参数
 */
public class CommRespTask extends BaseTask {
	protected final Context context;
	private CommRespCallback callback;

	public CommRespTask(Context context, CommRespCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void setCallback(CommRespCallback callback) {
		this.callback = callback;
	}

	public void execute(String url) {
		// Without params, request receives null.
		execute(url, null);
	}

	/**
	 * @param url		请求地址
	 * @param params	请求参数(JSON)
	 */
	public void execute(final String url, final String params) {
		// The callback is captured now, so a later setCallback does not redirect a request that
		// has already started.
		final CommRespCallback cb = callback;
		runTask(new DelegateRespCallback<ResData>() {
			@Override
			public ResData doInBackground() {
				return request(url, params);
			}

			@Override
			public void onPostExecute(ResData resData) {
				cb.onPostExecute(resData);
			}

			@Override
			public void onFinish() {
				cb.onFinish();
			}
		});
	}

	/**
	 * The hook that performs the HTTP call and returns its ResData; CommPostRespTask overrides it.
	 */
	protected ResData request(String url, String params) {
		return OkHttpUtil.getResDataCommon(context, url, params);
	}
}
