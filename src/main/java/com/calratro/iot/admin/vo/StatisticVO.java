/*
 * Describes one device for a statistics view: its id, name, state and type codes and a fault
 * point, plus two nested lists. ControlVO entries pair an id with a point type code. PointsVO
 * entries carry a name, value, unit and point value. The outer type and both nested types
 * implement Serializable.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.List;

public class StatisticVO implements Serializable {

    private String deviceId;
    private String name;
    private String partStateCode;
    private String partTypeCode;
    /**
     * faultPoint is a single string, not a list, so several points would have to share one value.
     */
    private String faultPoint;
    /**
     * Both lists are stored and returned as the same reference, with no copy and no null check, so
     * edits to the list a caller passed in show through the getter.
     */
    private List<StatisticVO.ControlVO> control;
    private List<StatisticVO.PointsVO> points;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPartStateCode() {
        return partStateCode;
    }

    public void setPartStateCode(String partStateCode) {
        this.partStateCode = partStateCode;
    }

    public String getPartTypeCode() {
        return partTypeCode;
    }

    public void setPartTypeCode(String partTypeCode) {
        this.partTypeCode = partTypeCode;
    }

    public String getFaultPoint() {
        return faultPoint;
    }

    public void setFaultPoint(String faultPoint) {
        this.faultPoint = faultPoint;
    }

    public List<StatisticVO.ControlVO> getControl() {
        return control;
    }

    public void setControl(List<StatisticVO.ControlVO> control) {
        this.control = control;
    }

    public List<StatisticVO.PointsVO> getPoints() {
        return points;
    }

    public void setPoints(List<StatisticVO.PointsVO> points) {
        this.points = points;
    }

    /**
     * Static nested class, so an instance needs no enclosing StatisticVO and can be built on its
     * own.
     */
    public static class ControlVO implements Serializable {

        private String id;
        private String pointTypeCode;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPointTypeCode() {
            return pointTypeCode;
        }

        public void setPointTypeCode(String pointTypeCode) {
            this.pointTypeCode = pointTypeCode;
        }
    }

    /**
     * value and pointValue are separate strings; nothing here links them or checks that either is
     * numeric.
     */
    public static class PointsVO implements Serializable {

        private String name;
        private String value;
        private String unit;
        private String pointValue;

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

        public String getPointValue() {
            return pointValue;
        }

        public void setPointValue(String pointValue) {
            this.pointValue = pointValue;
        }
    }
}
