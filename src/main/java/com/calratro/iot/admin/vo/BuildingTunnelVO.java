/*
 * Serializable bean of a building name, a position, a height, a length and a dataIndex, with
 * getters and setters only.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class BuildingTunnelVO implements Serializable {

    private String buildingName;
    private String position;
    /**
     * height and length are separate nullable Doubles; either may be null while the other is set,
     * since nothing here fills one from the other.
     */
    private Double height;
    private Double length;
    private int dataIndex;

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getLength() {
        return length;
    }

    public void setLength(Double length) {
        this.length = length;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }
}
