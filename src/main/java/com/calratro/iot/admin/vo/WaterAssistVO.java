/*
 * Holds water-related point data: a point id, type code and value, plus two name and unit pairs
 * and two ids, all as strings.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class WaterAssistVO implements Serializable {

    /**
     * id, id1, name1 and unit1 have getters but no setters, so nothing in this class assigns them,
     * and they stay null until something writes the fields directly.
     */
    private String id;
    private String id1;
    private String name1;
    private String unit1;
    private String name;
    private String unit;
    private String pointId;
    private String pointTypeCode;
    /**
     * pointValue is text, so nothing here parses it as a number or checks it against unit.
     */
    private String pointValue;

    public String getId() {
        return id;
    }

    public String getId1() {
        return id1;
    }

    public String getName1() {
        return name1;
    }

    public String getUnit1() {
        return unit1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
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
}
