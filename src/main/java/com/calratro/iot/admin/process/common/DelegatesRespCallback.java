package com.calratro.iot.admin.process.common;

import java.util.List;

/**
 * 返回多个结果的委托任务回调：doInBackground在后台线程执行，其余在主线程执行
 */
public interface DelegatesRespCallback<T> extends DelegateRespCallback<List<T>> {
}
