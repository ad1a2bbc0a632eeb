/*
 * Serializable description of one device: ids, names for type, system form, part and position,
 * numbering fields, state codes and names, manufacturer and maintenance contacts, a plan file, a
 * floor, two dates and a list of MeasurePointVO. appendMeasurePoints grows the measurement list in
 * place, creating it on first use, while setMeasurePoints replaces it. buildPinyin derives pinyin
 * and shortPinyin from name, so it must run after the name is set.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消防设施设备
 */
public class FireFightingDeviceVO implements Serializable {

    /**
     * id is a Long while sid is a separate String; no member here ties the two together.
     */
    private Long id;
    private String sid;
    private String productNum;
    private String name;
    private String model;
    private String deviceTypeName;
    private String systemFormName;
    private String impPartName;
    private String impPositionName;
    private String cameraNum;
    private String areaNum;
    private String bitNum;
    /**
     * partStateCode, serverStateCode and serverStateName are independent strings; changing a code
     * does not update any name.
     */
    private String partStateCode;
    private String serverStateCode;
    private String serverStateName;
    private String eventStateName;
    private String stateDescription;
    private String shootingAngle;
    private String manufacturer;
    private String manufacturerTel;
    private String maintenance;
    private String maintenanceTel;
    private String planFile;
    private String pinyin;
    private String shortPinyin;
    /**
     * floor is a boxed Integer, so a missing floor is null rather than 0, and unboxing it into an
     * int throws.
     */
    private Integer floor;
    /**
     * serviceTime and eventStateChangeTime are mutable Dates shared by reference through their
     * accessors.
     */
    private Date serviceTime;
    private Date eventStateChangeTime;
    /**
     * Serializing this object also needs every MeasurePointVO in the list to be serializable.
     */
    private List<MeasurePointVO> measurePoints;

    /**
     * Always leaves measurePoints non-null, because a null argument still creates an empty list.
     * Points are appended in order with no duplicate check, so appending the same 3 points twice
     * gives 6 entries.
     */
    public void appendMeasurePoints(List<MeasurePointVO> points) {
        if (measurePoints == null) {
            measurePoints = new ArrayList<>();
        }
        // Skipping null here avoids the NullPointerException that addAll throws for a null
        // collection.
        if (points != null) {
            measurePoints.addAll(points);
        }
    }

    /**
     * Uses name as it is when called; later setName calls leave pinyin and shortPinyin stale until
     * this runs again.
     */
    public void buildPinyin() {
        pinyin = PinyinBuilder.toPinyin(name);
        shortPinyin = PinyinBuilder.toShortPinyin(name);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getSystemFormName() {
        return systemFormName;
    }

    public void setSystemFormName(String systemFormName) {
        this.systemFormName = systemFormName;
    }

    public String getImpPartName() {
        return impPartName;
    }

    public void setImpPartName(String impPartName) {
        this.impPartName = impPartName;
    }

    public String getImpPositionName() {
        return impPositionName;
    }

    public void setImpPositionName(String impPositionName) {
        this.impPositionName = impPositionName;
    }

    public String getCameraNum() {
        return cameraNum;
    }

    public void setCameraNum(String cameraNum) {
        this.cameraNum = cameraNum;
    }

    public String getAreaNum() {
        return areaNum;
    }

    public void setAreaNum(String areaNum) {
        this.areaNum = areaNum;
    }

    public String getBitNum() {
        return bitNum;
    }

    public void setBitNum(String bitNum) {
        this.bitNum = bitNum;
    }

    public String getPartStateCode() {
        return partStateCode;
    }

    public void setPartStateCode(String partStateCode) {
        this.partStateCode = partStateCode;
    }

    public String getServerStateCode() {
        return serverStateCode;
    }

    public void setServerStateCode(String serverStateCode) {
        this.serverStateCode = serverStateCode;
    }

    public String getServerStateName() {
        return serverStateName;
    }

    public void setServerStateName(String serverStateName) {
        this.serverStateName = serverStateName;
    }

    public String getEventStateName() {
        return eventStateName;
    }

    public void setEventStateName(String eventStateName) {
        this.eventStateName = eventStateName;
    }

    public String getStateDescription() {
        return stateDescription;
    }

    public void setStateDescription(String stateDescription) {
        this.stateDescription = stateDescription;
    }

    public String getShootingAngle() {
        return shootingAngle;
    }

    public void setShootingAngle(String shootingAngle) {
        this.shootingAngle = shootingAngle;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getManufacturerTel() {
        return manufacturerTel;
    }

    public void setManufacturerTel(String manufacturerTel) {
        this.manufacturerTel = manufacturerTel;
    }

    public String getMaintenance() {
        return maintenance;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public String getMaintenanceTel() {
        return maintenanceTel;
    }

    public void setMaintenanceTel(String maintenanceTel) {
        this.maintenanceTel = maintenanceTel;
    }

    public String getPlanFile() {
        return planFile;
    }

    public void setPlanFile(String planFile) {
        this.planFile = planFile;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public Date getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(Date serviceTime) {
        this.serviceTime = serviceTime;
    }

    public Date getEventStateChangeTime() {
        return eventStateChangeTime;
    }

    public void setEventStateChangeTime(Date eventStateChangeTime) {
        this.eventStateChangeTime = eventStateChangeTime;
    }

    /**
     * Returns the live list or null; the field stays null until appendMeasurePoints or
     * setMeasurePoints runs.
     */
    public List<MeasurePointVO> getMeasurePoints() {
        return measurePoints;
    }

    /**
     * Stores the caller's list itself, so a later appendMeasurePoints adds into that caller's
     * list. An unmodifiable list passed here makes appendMeasurePoints throw
     * UnsupportedOperationException.
     */
    public void setMeasurePoints(List<MeasurePointVO> measurePoints) {
        this.measurePoints = measurePoints;
    }
}
