/*
 * Callback interface that hands back the list of FireFightingDeviceVO items a filter produced.
 */
package com.calratro.iot.admin.adapter.listener;

import com.calratro.iot.admin.vo.FireFightingDeviceVO;

import java.util.List;

/**
 * 设备过滤监听器
 */
public interface OnDeviceFilterListener {
    void publishResults(List<FireFightingDeviceVO> list);
}
