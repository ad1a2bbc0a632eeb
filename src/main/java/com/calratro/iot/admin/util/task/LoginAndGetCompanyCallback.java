package com.calratro.iot.admin.util.task;

import com.calratro.iot.admin.vo.ResData;

/**
 * 后台任务事件回调
 */
public interface LoginAndGetCompanyCallback {
	/**
	 * 在doInBackground 执行后
	 * @param resData
	 */
	public void onPostExecute(ResData resData);

	/**
	 * 在doInBackground 执行完毕或者被外部取消 触发
	 */
	public void onFinish();
}
