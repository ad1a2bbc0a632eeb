/*
 * Carries one outdoor hydrant's display data as a mutable bean: device identity, location, the
 * part and its state code, inlet details, water-pressure and battery readings, and the owning
 * organisation. Every field is a reference type, so each starts as null until its setter runs.
 * Each getter returns the field exactly as last set, and no setter checks or converts its
 * argument. It extends BaseEntity, whose members are inherited alongside these.
 */
package com.calratro.iot.admin.vo;

/**
 * @FileName: HydrantVo.java
 * @Description: 室外消火栓值对象
 *
 */
public class HydrantVo extends BaseEntity {
    private String deviceName;// 设备名称
    private String installPlace;// 位置
    private Integer partId;// 部件id
    private String partStateCode;// 状态code
    private String partName;// 部件名称
    /**
     * The reading is held as text, not a number, and its unit lives separately in batteryUnit, so
     * a display must pair the two; nothing here ties them together or parses the value.
     */
    private String batteryValue;// 电池
    private String position;// 设备摆放位置
    /**
     * Boxed Integer, so an unknown inlet count stays null rather than reading as 0; the same holds
     * for waterInletCaliber and partId.
     */
    private Integer waterInletNumber;// 进水口数量
    private Integer waterInletCaliber;// 进水口口径
    private String waterSystemFormName; // 进水系统
    private String waterWebsiteFormName;// 管网类型
    /**
     * Pressure text is kept apart from waterUnit, and setting one never updates the other, so a
     * caller that changes where the reading comes from should set both.
     */
    private String waterValue;// 水压数据
    /**
     * Kept as a String alongside orgName; the two are set separately, so a caller updating one
     * must update the other to keep them matched.
     */
    private String orgId;
    private String orgName;// 所属责任人
    private String waterUnit;// 水压单位
    private String batteryUnit;// 电池单位
    private String deviceId;// 设备id

    public String getBatteryValue() {
        return batteryValue;
    }

    public void setBatteryValue(String batteryValue) {
        this.batteryValue = batteryValue;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getInstallPlace() {
        return installPlace;
    }

    public void setInstallPlace(String installPlace) {
        this.installPlace = installPlace;
    }

    public Integer getPartId() {
        return partId;
    }

    public void setPartId(Integer partId) {
        this.partId = partId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartStateCode() {
        return partStateCode;
    }

    public void setPartStateCode(String partStateCode) {
        this.partStateCode = partStateCode;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Integer getWaterInletCaliber() {
        return waterInletCaliber;
    }

    public void setWaterInletCaliber(Integer waterInletCaliber) {
        this.waterInletCaliber = waterInletCaliber;
    }

    public Integer getWaterInletNumber() {
        return waterInletNumber;
    }

    public void setWaterInletNumber(Integer waterInletNumber) {
        this.waterInletNumber = waterInletNumber;
    }

    public String getWaterSystemFormName() {
        return waterSystemFormName;
    }

    public void setWaterSystemFormName(String waterSystemFormName) {
        this.waterSystemFormName = waterSystemFormName;
    }

    public String getWaterValue() {
        return waterValue;
    }

    public void setWaterValue(String waterValue) {
        this.waterValue = waterValue;
    }

    public String getWaterWebsiteFormName() {
        return waterWebsiteFormName;
    }

    public void setWaterWebsiteFormName(String waterWebsiteFormName) {
        this.waterWebsiteFormName = waterWebsiteFormName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getWaterUnit() {
        return waterUnit;
    }

    public void setWaterUnit(String waterUnit) {
        this.waterUnit = waterUnit;
    }

    public String getBatteryUnit() {
        return batteryUnit;
    }

    public void setBatteryUnit(String batteryUnit) {
        this.batteryUnit = batteryUnit;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
