/*
 * Serializable bean of one building's data: names of its organization, type, structure, use kind
 * and fire danger, a fire resistance code, control room contact fields, build time, height, areas,
 * floor counts, worker and capacity numbers, and a dataIndex. buildPinyin derives the two pinyin
 * fields from name through PinyinBuilder; everything else is plain getters and setters.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 建筑信息
 */
public class BuildingVO implements Serializable {

    /**
     * A Long wrapper, so an unknown building id can be null; compare ids with equals, not ==,
     * since boxed Longs outside the small cached range are separate objects.
     */
    private Long id;
    private String name;
    private String orgName;
    private String buildingTypeName;
    private String buildingStructureName;
    private String buildingUseKindName;
    private String buildingFireDangerName;
    private String buildingResistFireCode;
    private String controlRoomPerson;
    /**
     * The phone number is a String, so leading zeros, spaces or a plus sign survive as given.
     */
    private String controlRoomPhone;
    private String controlRoomPosition;
    /**
     * pinyin and shortPinyin are derived from name by buildPinyin but also have setters, so a
     * caller can overwrite them with values that no longer match name.
     */
    private String pinyin;
    private String shortPinyin;
    /**
     * A java.util.Date; the getter returns the stored object itself, not a copy.
     */
    private Date buildTime;
    /**
     * All the measurements and counts below are wrappers, so each can be null on its own; a sum
     * such as aboveGroundArea + underGroundArea throws NullPointerException if either is null.
     */
    private Double buildHeight;
    /**
     * floorSpace, overallFloorage, standardFloorage and the two ground areas are independent
     * values; nothing here checks that the above- and underground areas add up to the overall one.
     */
    private Double floorSpace;
    private Double overallFloorage;
    private Double standardFloorage;
    private Double aboveGroundArea;
    private Double underGroundArea;
    private Integer aboveGroundFloors;
    private Integer underGroundFloors;
    private Integer workerNum;
    private Integer maxnumCapacity;
    /**
     * Starts at -1, unlike the other building beans here whose dataIndex starts at 0, so a
     * BuildingVO never given an index can be told apart from one at position 0.
     */
    private int dataIndex = -1;

    /**
     * Must be called again after setName: pinyin and shortPinyin are only computed here, so
     * without it they keep the values from the previous name, or stay null on a fresh bean.
     */
    public void buildPinyin() {
        pinyin = PinyinBuilder.toPinyin(name);
        shortPinyin = PinyinBuilder.toShortPinyin(name);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getBuildingTypeName() {
        return buildingTypeName;
    }

    public void setBuildingTypeName(String buildingTypeName) {
        this.buildingTypeName = buildingTypeName;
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

    public String getBuildingFireDangerName() {
        return buildingFireDangerName;
    }

    public void setBuildingFireDangerName(String buildingFireDangerName) {
        this.buildingFireDangerName = buildingFireDangerName;
    }

    public String getBuildingResistFireCode() {
        return buildingResistFireCode;
    }

    public void setBuildingResistFireCode(String buildingResistFireCode) {
        this.buildingResistFireCode = buildingResistFireCode;
    }

    public String getControlRoomPerson() {
        return controlRoomPerson;
    }

    public void setControlRoomPerson(String controlRoomPerson) {
        this.controlRoomPerson = controlRoomPerson;
    }

    public String getControlRoomPhone() {
        return controlRoomPhone;
    }

    public void setControlRoomPhone(String controlRoomPhone) {
        this.controlRoomPhone = controlRoomPhone;
    }

    public String getControlRoomPosition() {
        return controlRoomPosition;
    }

    public void setControlRoomPosition(String controlRoomPosition) {
        this.controlRoomPosition = controlRoomPosition;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public Date getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(Date buildTime) {
        this.buildTime = buildTime;
    }

    public Double getBuildHeight() {
        return buildHeight;
    }

    public void setBuildHeight(Double buildHeight) {
        this.buildHeight = buildHeight;
    }

    public Double getFloorSpace() {
        return floorSpace;
    }

    public void setFloorSpace(Double floorSpace) {
        this.floorSpace = floorSpace;
    }

    public Double getOverallFloorage() {
        return overallFloorage;
    }

    public void setOverallFloorage(Double overallFloorage) {
        this.overallFloorage = overallFloorage;
    }

    public Double getStandardFloorage() {
        return standardFloorage;
    }

    public void setStandardFloorage(Double standardFloorage) {
        this.standardFloorage = standardFloorage;
    }

    public Double getAboveGroundArea() {
        return aboveGroundArea;
    }

    public void setAboveGroundArea(Double aboveGroundArea) {
        this.aboveGroundArea = aboveGroundArea;
    }

    public Double getUnderGroundArea() {
        return underGroundArea;
    }

    public void setUnderGroundArea(Double underGroundArea) {
        this.underGroundArea = underGroundArea;
    }

    public Integer getAboveGroundFloors() {
        return aboveGroundFloors;
    }

    public void setAboveGroundFloors(Integer aboveGroundFloors) {
        this.aboveGroundFloors = aboveGroundFloors;
    }

    public Integer getUnderGroundFloors() {
        return underGroundFloors;
    }

    public void setUnderGroundFloors(Integer underGroundFloors) {
        this.underGroundFloors = underGroundFloors;
    }

    public Integer getWorkerNum() {
        return workerNum;
    }

    public void setWorkerNum(Integer workerNum) {
        this.workerNum = workerNum;
    }

    public Integer getMaxnumCapacity() {
        return maxnumCapacity;
    }

    public void setMaxnumCapacity(Integer maxnumCapacity) {
        this.maxnumCapacity = maxnumCapacity;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }
}
