/*
 * Carries filter and paging values for admin queries, all stored as plain strings, ids included.
 * Callers fill the fields through setters or the Long constructor and read them back through
 * getters. No numeric checks happen here. Subclasses add their own fields, and toString renders
 * the whole object as JSON, subclass fields included.
 */
package com.calratro.iot.admin.vo.params;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BaseParams implements Serializable {
    /**
     * Set to null explicitly; it stays null unless the Long constructor or setOrgId supplies a
     * value.
     */
    private String orgId = null;
    private String currentPage;
    private String deviceTypeSid;
    private String deviceTypeSids;
    private String systemForm;
    private String buildingId;
    private String executeOrgId;
    private String type;
    private String ownerId;
    private String useAppCode;

    public BaseParams(){

    }

    /**
     * Converts the id to its decimal text, so 42L becomes "42"; a null id keeps orgId null instead
     * of becoming the text "null".
     */
    public BaseParams(Long orgId){
        this.orgId = orgId != null ? orgId.toString() : null;
    }

    public String getDeviceTypeSids() {
        return deviceTypeSids;
    }

    public void setDeviceTypeSids(String deviceTypeSids) {
        this.deviceTypeSids = deviceTypeSids;
    }

    public String getDeviceTypeSid() {
        return deviceTypeSid;
    }

    public void setDeviceTypeSid(String deviceTypeSid) {
        this.deviceTypeSid = deviceTypeSid;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getSystemForm() {
        return systemForm;
    }

    public void setSystemForm(String systemForm) {
        this.systemForm = systemForm;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getExecuteOrgId() {
        return executeOrgId;
    }

    public void setExecuteOrgId(String executeOrgId) {
        this.executeOrgId = executeOrgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUseAppCode() {
        return useAppCode;
    }

    public void setUseAppCode(String useAppCode) {
        this.useAppCode = useAppCode;
    }

    /**
     * Serializes through fastjson, which reads the getters of the runtime class, so a subclass's
     * extra fields appear in the output too.
     */
    @Override
    public String toString(){
        return JSONObject.toJSONString(this);
    }
}
