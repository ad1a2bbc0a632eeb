/*
 * Callbacks for a query's start, a message to show the user, and its end.
 */
package com.calratro.iot.admin.activity.messagecenter.position.baidu.util;

/**
 * 查询过程回调：开始、提示、结束
 */
public interface ProcessCallback {
    void onPreExecute();

    void showToast(String msg);

    void onFinish();
}
