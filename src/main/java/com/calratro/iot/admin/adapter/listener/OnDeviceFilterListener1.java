/*
 * Callback interface that receives a filtered list of DeviceVO items through publishResults.
 */
package com.calratro.iot.admin.adapter.listener;

import com.calratro.iot.admin.vo.DeviceVO;

import java.util.List;

/**
 * 设备VO过滤监听器
 */
public interface OnDeviceFilterListener1 {
    void publishResults(List<DeviceVO> list);
}
