/*
 * Same task as its parent, except that request sends params as the body of a POST through
 * OkHttpUtil; threading and callbacks come from the inherited execute.
 */
package com.calratro.iot.admin.process.common;

import android.content.Context;

import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.ResData;

/**
 * 通用POST请求任务：参数(JSON)作为请求体
 */
public class CommPostRespTask extends CommRespTask {

	public CommPostRespTask(Context context, CommRespCallback callback) {
		super(context, callback);
	}

	@Override
	protected ResData request(String url, String params) {
		return OkHttpUtil.postResDataCommon(context, url, params);
	}
}
