package com.calratro.iot.admin.process.common;

import com.calratro.iot.admin.vo.ResData;

/**
 * 通用请求任务的回调（在主线程执行）
 */
public interface CommRespCallback {
	/**
	 * 请求完成后
	 * @param resData
	 */
	void onPostExecute(ResData resData);

	/**
	 * 请求完成或者被取消后
	 */
	void onFinish();
}
