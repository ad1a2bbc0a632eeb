/*
 * Extends BaseEntity with six string fields for one device (battery and water readings, install
 * place, part id, name and state code), each with a plain getter and setter.
 */
package com.calratro.iot.admin.vo;

public class FireHydrantVo extends BaseEntity {
    // 电池电量
    private String batteryValue;
    // 水压值
    private String waterValue;
    // 设备安装点
    private String installPlace;

    private String partId;

    private String deviceName;

    private String partStateCode;

    /**
     * These readings have no unit fields, unlike ExtinguisherVO, so the caller must know any unit.
     */
    public String getBatteryValue() {
        return batteryValue;
    }

    public void setBatteryValue(String batteryValue) {
        this.batteryValue = batteryValue;
    }

    public String getInstallPlace() {
        return installPlace;
    }

    public void setInstallPlace(String installPlace) {
        this.installPlace = installPlace;
    }

    /**
     * partId is a String, so ids are compared as text, not as numbers.
     */
    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPartStateCode() {
        return partStateCode;
    }

    public void setPartStateCode(String partStateCode) {
        this.partStateCode = partStateCode;
    }

    public String getWaterValue() {
        return waterValue;
    }

    public void setWaterValue(String waterValue) {
        this.waterValue = waterValue;
    }
}
