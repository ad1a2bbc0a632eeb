/*
 * Holds one recorded value against a patrol standard as the standard's name, the result and its
 * unit. All three are strings stored unparsed.
 */
package com.calratro.iot.admin.vo;

public class PatrolStandardValueVO {

    private String standardName;
    private String result;
    private String unit;

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
