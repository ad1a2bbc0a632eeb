/*
 * Serializable bean of a building name, a position and a modality, all Strings, plus an int
 * dataIndex.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class BuildingEmergencyExitVO implements Serializable {

    private String buildingName;
    private String position;
    private String modality;
    /**
     * Defaults to 0, unlike BuildingVO's dataIndex which starts at -1, so 0 here can mean either
     * unset or the first position.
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

    public String getModality() {
        return modality;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }
}
