/*
 * Holds the detail record of one key fire-protection area as a Serializable bean: the building and
 * floor it sits in, its responsible organisation and person, several code-and-name pairs for its
 * classification, and camera and device references. Each field has a plain getter and setter with
 * no validation, so the object holds whatever a caller or a deserializer puts in. Primitive fields
 * default to 0 and reference fields to null, so an unset id, floor, orgId or buildingId cannot be
 * told apart from a real 0.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

/**
 * @packageName: com.calratro.iot.admin.vo
 * @className: ImportantPartsVO
 * @description: 重点部位详情 VO层
 *
 */

public class ImportantPartsVO implements Serializable {
    /**
     * Display name paired with fireproofSignCode. As with the other code/name pairs here
     * (dangerSource, establishReason, buildingResistFire, importantPartType), the two halves are
     * set independently and nothing keeps them in step.
     */
    private String fireproofSignName;

    /**
     * Primitive int, so an absent value reads as 0 rather than null.
     */
    private int dutyCode;

    /**
     * Typed as Object, so any value fits and a reader must check or cast it before use;
     * cameraName, offLinePush, deviceType, cameraCode, deviceTypeCondition, projectId and
     * buildingType are held the same way.
     */
    private Object managementAction;

    private String chargePersonTel;

    /**
     * Kept as a String although orgId and buildingId are ints, so the identifiers in this record
     * do not share one type.
     */
    private String chargePersonId;

    private String dangerSourceName;

    /**
     * Record id as a primitive int; a record whose id was never set reports 0.
     */
    private int id;

    /**
     * Floor number as an int; 0 is both the default and a possible real value.
     */
    private int floor;

    private String importantPartTypeName;

    private Object cameraName;

    private Object offLinePush;

    private Object deviceType;

    /**
     * Code half of the type pair whose readable text is importantPartTypeName.
     */
    private String importantPartType;

    private String buildingResistFireCode;

    private String establishReasonName;

    private String orgName;

    /**
     * Organisation id as an int, while orgName holds its display text; setOrgId and setOrgName do
     * not touch each other.
     */
    private int orgId;

    private int buildingId;

    private String buildingName;

    private String chargePersonName;

    private String dangerSourceCode;

    private String buildingResistFireName;

    private String establishReasonCode;

    private String fireproofSignCode;

    /**
     * Name of the key area itself, separate from buildingName and orgName, which are set on their
     * own.
     */
    private String name;

    private Object cameraCode;

    private Object deviceTypeCondition;

    private String position;

    /**
     * Held as a String while cameraName and cameraCode are Object, so this field takes text only.
     */
    private String cameraNum;

    /**
     * A double, so fractional areas are kept; it reads 0.0 when never set.
     */
    private double overallFloorage;

    /**
     * Object-typed like the other loosely typed fields, so the id may arrive as any type and must
     * be checked before use.
     */
    private Object projectId;

    private Object buildingType;

    public String getFireproofSignName() {
        return fireproofSignName;
    }

    public void setFireproofSignName(String fireproofSignName) {
        this.fireproofSignName = fireproofSignName;
    }

    public int getDutyCode() {
        return dutyCode;
    }

    public void setDutyCode(int dutyCode) {
        this.dutyCode = dutyCode;
    }

    public Object getManagementAction() {
        return managementAction;
    }

    public void setManagementAction(Object managementAction) {
        this.managementAction = managementAction;
    }

    public String getChargePersonTel() {
        return chargePersonTel;
    }

    public void setChargePersonTel(String chargePersonTel) {
        this.chargePersonTel = chargePersonTel;
    }

    public String getChargePersonId() {
        return chargePersonId;
    }

    public void setChargePersonId(String chargePersonId) {
        this.chargePersonId = chargePersonId;
    }

    public String getDangerSourceName() {
        return dangerSourceName;
    }

    public void setDangerSourceName(String dangerSourceName) {
        this.dangerSourceName = dangerSourceName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getImportantPartTypeName() {
        return importantPartTypeName;
    }

    public void setImportantPartTypeName(String importantPartTypeName) {
        this.importantPartTypeName = importantPartTypeName;
    }

    public Object getCameraName() {
        return cameraName;
    }

    public void setCameraName(Object cameraName) {
        this.cameraName = cameraName;
    }

    public Object getOffLinePush() {
        return offLinePush;
    }

    public void setOffLinePush(Object offLinePush) {
        this.offLinePush = offLinePush;
    }

    public Object getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Object deviceType) {
        this.deviceType = deviceType;
    }

    public String getImportantPartType() {
        return importantPartType;
    }

    public void setImportantPartType(String importantPartType) {
        this.importantPartType = importantPartType;
    }

    public String getBuildingResistFireCode() {
        return buildingResistFireCode;
    }

    public void setBuildingResistFireCode(String buildingResistFireCode) {
        this.buildingResistFireCode = buildingResistFireCode;
    }

    public String getEstablishReasonName() {
        return establishReasonName;
    }

    public void setEstablishReasonName(String establishReasonName) {
        this.establishReasonName = establishReasonName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getChargePersonName() {
        return chargePersonName;
    }

    public void setChargePersonName(String chargePersonName) {
        this.chargePersonName = chargePersonName;
    }

    public String getDangerSourceCode() {
        return dangerSourceCode;
    }

    public void setDangerSourceCode(String dangerSourceCode) {
        this.dangerSourceCode = dangerSourceCode;
    }

    public String getBuildingResistFireName() {
        return buildingResistFireName;
    }

    public void setBuildingResistFireName(String buildingResistFireName) {
        this.buildingResistFireName = buildingResistFireName;
    }

    public String getEstablishReasonCode() {
        return establishReasonCode;
    }

    public void setEstablishReasonCode(String establishReasonCode) {
        this.establishReasonCode = establishReasonCode;
    }

    public String getFireproofSignCode() {
        return fireproofSignCode;
    }

    public void setFireproofSignCode(String fireproofSignCode) {
        this.fireproofSignCode = fireproofSignCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getCameraCode() {
        return cameraCode;
    }

    public void setCameraCode(Object cameraCode) {
        this.cameraCode = cameraCode;
    }

    public Object getDeviceTypeCondition() {
        return deviceTypeCondition;
    }

    public void setDeviceTypeCondition(Object deviceTypeCondition) {
        this.deviceTypeCondition = deviceTypeCondition;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCameraNum() {
        return cameraNum;
    }

    public void setCameraNum(String cameraNum) {
        this.cameraNum = cameraNum;
    }

    public double getOverallFloorage() {
        return overallFloorage;
    }

    public void setOverallFloorage(double overallFloorage) {
        this.overallFloorage = overallFloorage;
    }

    public Object getProjectId() {
        return projectId;
    }

    public void setProjectId(Object projectId) {
        this.projectId = projectId;
    }

    /**
     * Returns the stored reference as is, possibly null, with no conversion.
     */
    public Object getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(Object buildingType) {
        this.buildingType = buildingType;
    }
}
