/*
 * Holds one spray statistic row: a device name, a point value and a state name, all kept as plain
 * strings with getters and setters and no checks.
 */
package com.calratro.iot.admin.vo;

public class SprayStatisticVo {

    private String deviceName;
    /**
     * The point value is text, so nothing here parses it as a number.
     */
    private String pointValue;
    private String stateName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPointValue() {
        return pointValue;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
