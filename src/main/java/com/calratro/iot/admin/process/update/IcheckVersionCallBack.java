package com.calratro.iot.admin.process.update;

import com.calratro.iot.admin.vo.AppVersionVO;

/**
 * 版本检查的回调
 */
public interface IcheckVersionCallBack {

	/**
	 * 执行结束后回调
	 */
	void onPostExecute(AppVersionVO result);
	/**
	 * 任务取消回调
	 */
	void onCancelled();
}
