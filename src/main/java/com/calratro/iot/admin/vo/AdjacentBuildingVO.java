/*
 * Serializable bean for one record with a name, structure, use-kind and direction names, a height,
 * a standoff distance and a dataIndex, each behind a plain getter and setter with no checks.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class AdjacentBuildingVO implements Serializable {

    private String name;
    private String buildingStructureName;
    private String buildingUseKindName;
    private String buildingDrectionName;
    /**
     * height and standoffDistance are Double wrappers, so an unset value stays null; unboxing one
     * into a double without a check throws NullPointerException.
     */
    private Double height;
    private Double standoffDistance;
    /**
     * A primitive int, so it reads 0 until setDataIndex is called; 0 can't be told apart from an
     * unset index.
     */
    private int dataIndex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBuildingStructureName() {
        return buildingStructureName;
    }

    public void setBuildingStructureName(String buildingStructureName) {
        this.buildingStructureName = buildingStructureName;
    }

    public String getBuildingUseKindName() {
        return buildingUseKindName;
    }

    public void setBuildingUseKindName(String buildingUseKindName) {
        this.buildingUseKindName = buildingUseKindName;
    }

    public String getBuildingDrectionName() {
        return buildingDrectionName;
    }

    public void setBuildingDrectionName(String buildingDrectionName) {
        this.buildingDrectionName = buildingDrectionName;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getStandoffDistance() {
        return standoffDistance;
    }

    public void setStandoffDistance(Double standoffDistance) {
        this.standoffDistance = standoffDistance;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }
}
