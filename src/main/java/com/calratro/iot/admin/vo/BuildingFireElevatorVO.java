/*
 * Serializable bean of a building name, position, holdWeight and dataIndex, with plain accessors
 * and no checks.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class BuildingFireElevatorVO implements Serializable {

    private String buildingName;
    private String position;
    /**
     * A Double wrapper, so an unknown weight stays null; unboxing it into a double without a check
     * throws NullPointerException.
     */
    private Double holdWeight;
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

    public Double getHoldWeight() {
        return holdWeight;
    }

    public void setHoldWeight(Double holdWeight) {
        this.holdWeight = holdWeight;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }
}
