/*
 * Describes one important part for listing and search: name, position, owning organization and
 * building details, responsible person, linked camera and some numeric attributes. buildPinyin
 * derives pinyin and shortPinyin from name through PinyinBuilder. setName does not call it, so
 * after a name change the pinyin fields stay as they were until buildPinyin runs. The remaining
 * members are plain get/set pairs with no validation.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

/**
 * Every field is of a Serializable type (Long, String, Integer, Double or int), so instances
 * serialize without extra handling.
 */
public class ImportantPartVO implements Serializable {

    private Long id;
    private String name;
    private String position;
    private String orgName;
    private String buildingName;
    private String buildingUseKindName;
    private String buildingResistFireCode;
    private String fireproofSignName;
    private String dangerSourceName;
    private String establishReasonName;
    /**
     * The person id is a String, while the part's own id is a Long, so matching the two kinds of
     * id needs a conversion.
     */
    private String chargePersonId;
    private String chargePersonName;
    private String chargePersonTel;
    /**
     * Camera name and camera number are stored separately, and nothing checks that they refer to
     * the same camera.
     */
    private String cameraName;
    private String cameraNum;
    /**
     * A free-form string; nothing in this class parses or checks it.
     */
    private String deviceTypeCondition;
    private String pinyin;
    private String shortPinyin;
    /**
     * floor, dutyCode and overallFloorage are boxed and stay null when not set, so unboxing them
     * without a check throws NullPointerException.
     */
    private Integer floor;
    private Integer dutyCode;
    private Double overallFloorage;
    /**
     * Unlike the boxed fields above, this is a primitive int: it defaults to 0 and can never be
     * null, so a stored 0 cannot be told apart from a value that was never set.
     */
    private int managementAction;

    /**
     * Replaces both pinyin fields from the current name each time it runs, discarding any values
     * put there through setPinyin or setShortPinyin.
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getBuildingUseKindName() {
        return buildingUseKindName;
    }

    public void setBuildingUseKindName(String buildingUseKindName) {
        this.buildingUseKindName = buildingUseKindName;
    }

    public String getBuildingResistFireCode() {
        return buildingResistFireCode;
    }

    public void setBuildingResistFireCode(String buildingResistFireCode) {
        this.buildingResistFireCode = buildingResistFireCode;
    }

    public String getFireproofSignName() {
        return fireproofSignName;
    }

    public void setFireproofSignName(String fireproofSignName) {
        this.fireproofSignName = fireproofSignName;
    }

    public String getDangerSourceName() {
        return dangerSourceName;
    }

    public void setDangerSourceName(String dangerSourceName) {
        this.dangerSourceName = dangerSourceName;
    }

    public String getEstablishReasonName() {
        return establishReasonName;
    }

    public void setEstablishReasonName(String establishReasonName) {
        this.establishReasonName = establishReasonName;
    }

    public String getChargePersonId() {
        return chargePersonId;
    }

    public void setChargePersonId(String chargePersonId) {
        this.chargePersonId = chargePersonId;
    }

    public String getChargePersonName() {
        return chargePersonName;
    }

    public void setChargePersonName(String chargePersonName) {
        this.chargePersonName = chargePersonName;
    }

    public String getChargePersonTel() {
        return chargePersonTel;
    }

    public void setChargePersonTel(String chargePersonTel) {
        this.chargePersonTel = chargePersonTel;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraNum() {
        return cameraNum;
    }

    public void setCameraNum(String cameraNum) {
        this.cameraNum = cameraNum;
    }

    public String getDeviceTypeCondition() {
        return deviceTypeCondition;
    }

    public void setDeviceTypeCondition(String deviceTypeCondition) {
        this.deviceTypeCondition = deviceTypeCondition;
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

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public Integer getDutyCode() {
        return dutyCode;
    }

    public void setDutyCode(Integer dutyCode) {
        this.dutyCode = dutyCode;
    }

    public Double getOverallFloorage() {
        return overallFloorage;
    }

    public void setOverallFloorage(Double overallFloorage) {
        this.overallFloorage = overallFloorage;
    }

    public int getManagementAction() {
        return managementAction;
    }

    public void setManagementAction(int managementAction) {
        this.managementAction = managementAction;
    }
}
