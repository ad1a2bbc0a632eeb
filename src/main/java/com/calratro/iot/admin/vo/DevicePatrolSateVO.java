/*
 * Serializable state entry for one device: an int state code together with the device name and id.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class DevicePatrolSateVO implements Serializable {

    private int state;
    private String deviceName;
    private String deviceId;

    /**
     * The no-argument constructor leaves state at 0 and both strings null, so an empty instance
     * reads as state 0 rather than as no state.
     */
    public DevicePatrolSateVO() {
    }

    public DevicePatrolSateVO(int state, String deviceName, String deviceId) {
        this.state = state;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
