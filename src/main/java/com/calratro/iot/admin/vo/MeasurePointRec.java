/*
 * Carries one measurement point reading for display: where the point is, its type by name and
 * code, the current value with its unit and state name, alarm limits, capacity figures and the
 * reading time in three forms. It is a plain holder with no logic, so nothing keeps related fields
 * consistent with each other.
 */
package com.calratro.iot.admin.vo;

public class MeasurePointRec {

    private String name;
    private String position;
    private String buildingName;
    private String partName;
    private String pointType;
    private String pointTypeCode;
    /**
     * pointValue and value are separate strings that are set independently; nothing here copies
     * one into the other.
     */
    private String pointValue;
    private String value;
    private String unit;
    private String stateName;
    /**
     * The underscore name yields the bean property data_type through getData_type and
     * setData_type, so reflection-based mappers use that exact key.
     */
    private String data_type;
    /**
     * The reading time can be held as the strings time and valueTime and as the Long timeLong;
     * setting one does not update the others.
     */
    private String time;
    private String valueTime;
    private Long timeLong;
    /**
     * The alarm limits are Float while the reading is a String, so checking a reading against them
     * requires parsing value first; nothing enforces lowAlarmValue <= highAlarmValue, and either
     * limit may be null.
     */
    private Float highAlarmValue;
    private Float lowAlarmValue;
    /**
     * capacity and waterRatio are independent boxed Doubles; neither is computed from the other
     * here.
     */
    private Double capacity;
    private Double waterRatio;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getPointTypeCode() {
        return pointTypeCode;
    }

    public void setPointTypeCode(String pointTypeCode) {
        this.pointTypeCode = pointTypeCode;
    }

    public String getPointValue() {
        return pointValue;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValueTime() {
        return valueTime;
    }

    public void setValueTime(String valueTime) {
        this.valueTime = valueTime;
    }

    public Long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(Long timeLong) {
        this.timeLong = timeLong;
    }

    public Float getHighAlarmValue() {
        return highAlarmValue;
    }

    public void setHighAlarmValue(Float highAlarmValue) {
        this.highAlarmValue = highAlarmValue;
    }

    public Float getLowAlarmValue() {
        return lowAlarmValue;
    }

    public void setLowAlarmValue(Float lowAlarmValue) {
        this.lowAlarmValue = lowAlarmValue;
    }

    public Double getCapacity() {
        return capacity;
    }

    public void setCapacity(Double capacity) {
        this.capacity = capacity;
    }

    public Double getWaterRatio() {
        return waterRatio;
    }

    public void setWaterRatio(Double waterRatio) {
        this.waterRatio = waterRatio;
    }
}
