/*
 * Holds query filters like BaseParams but without the type field, and it stands alone rather than
 * extending it. It carries both a single systemForm string and a systemForms array, plus host,
 * department, checked-org and assignor ids. Values are set through setters after construction,
 * except orgId, which the Long constructor can fill. toString returns the object as JSON via
 * fastjson.
 */
package com.calratro.iot.admin.vo.params;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BaseParamsWithoutType implements Serializable {
    private String orgId;
    private String currentPage;
    private String deviceTypeSid;
    private String buildingId;
    private String executeOrgId;
    /**
     * Array form of the system filter, kept beside the single systemForm; the two are not kept in
     * step, so setting one leaves the other unchanged.
     */
    private String[] systemForms;
    private String hostId;
    private String depId = null;//部门ID
    private String checkedOrgId;
    private String assignorId;//分配人ID
    private String systemForm;

    public BaseParamsWithoutType(){

    }

    /**
     * A null id leaves orgId null; otherwise 7L is stored as "7".
     */
    public BaseParamsWithoutType(Long orgId) {
        this.orgId = orgId != null ? orgId.toString() : null;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getDeviceTypeSid() {
        return deviceTypeSid;
    }

    public void setDeviceTypeSid(String deviceTypeSid) {
        this.deviceTypeSid = deviceTypeSid;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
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

    public String[] getSystemForms() {
        return systemForms;
    }

    /**
     * Stores the caller's array reference, so later edits to that array by the caller show through
     * this object and its JSON output.
     */
    public void setSystemForms(String[] systemForms) {
        this.systemForms = systemForms;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCheckedOrgId() {
        return checkedOrgId;
    }

    public void setCheckedOrgId(String checkedOrgId) {
        this.checkedOrgId = checkedOrgId;
    }

    public String getExecuteOrgId() {
        return executeOrgId;
    }

    public void setExecuteOrgId(String executeOrgId) {
        this.executeOrgId = executeOrgId;
    }

    public String getAssignorId() {
        return assignorId;
    }

    public void setAssignorId(String assignorId) {
        this.assignorId = assignorId;
    }

    @Override
    public String toString(){
        return JSONObject.toJSONString(this);
    }
}
