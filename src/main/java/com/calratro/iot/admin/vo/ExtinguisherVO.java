/*
 * Flat holder for one device's name, building, state name and state code, plus four readings, each
 * kept as a value string and a unit string. It does not extend BaseEntity, and each accessor only
 * reads or assigns its own field.
 */
package com.calratro.iot.admin.vo;

public class ExtinguisherVO {
    private String deviceName;
    private String buildingName;
    private String stateName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getPartStateCode() {
        return partStateCode;
    }

    public void setPartStateCode(String partStateCode) {
        this.partStateCode = partStateCode;
    }

    /**
     * Declared after its accessors; Java fields are visible throughout the class, so where the
     * declaration sits has no effect.
     */
    private String partStateCode;

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * Readings come in value and unit pairs (eleValue with eleUnit, temValue with temUnit, and so
     * on). The pairs are set independently, so a value set without its unit leaves that unit null.
     */
    private String eleValue;
    private String eleUnit;
    private String temValue;
    private String temUnit;
    private String signValue;
    private String signUnit;
    private String pressValue;
    private String pressUnit;

    /**
     * Values are stored exactly as given, with no parsing or range check, so a reading such as
     * "23.5" stays text.
     */
    public String getEleValue() {
        return eleValue;
    }

    public void setEleValue(String eleValue) {
        this.eleValue = eleValue;
    }

    public String getTemValue() {
        return temValue;
    }

    public void setTemValue(String temValue) {
        this.temValue = temValue;
    }

    public String getSignValue() {
        return signValue;
    }

    public void setSignValue(String signValue) {
        this.signValue = signValue;
    }

    public String getPressValue() {
        return pressValue;
    }

    public void setPressValue(String pressValue) {
        this.pressValue = pressValue;
    }

    public String getTemUnit() {
        return temUnit;
    }

    public void setTemUnit(String temUnit) {
        this.temUnit = temUnit;
    }

    public String getEleUnit() {
        return eleUnit;
    }

    public void setEleUnit(String eleUnit) {
        this.eleUnit = eleUnit;
    }

    public String getSignUnit() {
        return signUnit;
    }

    public void setSignUnit(String signUnit) {
        this.signUnit = signUnit;
    }

    public String getPressUnit() {
        return pressUnit;
    }

    public void setPressUnit(String pressUnit) {
        this.pressUnit = pressUnit;
    }
}
