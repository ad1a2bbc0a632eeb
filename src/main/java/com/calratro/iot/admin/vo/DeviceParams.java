/*
 * Extends RealTimeParams with a device id and a part id, so it carries everything RealTimeParams
 * holds plus these two strings.
 */
package com.calratro.iot.admin.vo;

import com.calratro.iot.admin.vo.params.RealTimeParams;

public class DeviceParams extends RealTimeParams {

    private String deviceId;
    private String partId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }
}
