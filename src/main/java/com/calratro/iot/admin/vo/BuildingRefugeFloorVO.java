/*
 * Serializable bean of a building name, a position, an acreage value and a dataIndex, stored as
 * given.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class BuildingRefugeFloorVO implements Serializable {

    private String buildingName;
    private String position;
    /**
     * Nullable Double: null means no area was given, which is not the same as 0.0.
     */
    private Double acreage;
    /**
     * Primitive, so it reads 0 until set.
     */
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

    public Double getAcreage() {
        return acreage;
    }

    public void setAcreage(Double acreage) {
        this.acreage = acreage;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }
}
