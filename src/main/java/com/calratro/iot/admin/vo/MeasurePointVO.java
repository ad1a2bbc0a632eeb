/*
 * Holds one measure point for listing: id, names of the point, device and part, type code, value
 * with unit and state, plus two Integer display settings. All values are stored as given with no
 * conversion.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class MeasurePointVO implements Serializable {

    private Long id;
    private String deviceImpPartName;
    private String name;
    private String deviceName;
    private String pointTypeCode;
    /**
     * The value is kept as a String next to a separate unit string, so any numeric use requires
     * the caller to parse it.
     */
    private String pointValue;
    private String unit;
    private String state;
    /**
     * displayIcon and displayButton are boxed Integers and may be null, so consumers must check
     * before unboxing; the class gives no meaning to particular values.
     */
    private Integer displayIcon;
    private Integer displayButton;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDeviceImpPartName(String deviceImpPartName) {
        this.deviceImpPartName = deviceImpPartName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getDisplayIcon() {
        return displayIcon;
    }

    public void setDisplayIcon(Integer displayIcon) {
        this.displayIcon = displayIcon;
    }

    public Integer getDisplayButton() {
        return displayButton;
    }

    public void setDisplayButton(Integer displayButton) {
        this.displayButton = displayButton;
    }
}
