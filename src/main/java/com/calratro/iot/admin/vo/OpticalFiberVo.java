/*
 * Holds one displayed reading as name, value and unit, all strings taken as given without parsing
 * or validation.
 */
package com.calratro.iot.admin.vo;

public class OpticalFiberVo {

    private String name;
    private String value;
    private String unit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
