/*
 * Pairs a device name with a state string, with plain getters and setters.
 */
package com.calratro.iot.admin.vo;

public class StatusInformationVO {

    private String deviceName;
    private String state;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
