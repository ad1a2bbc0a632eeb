/*
 * Holds one inspection record: who inspected (id, user and user name), the organization plus the
 * checked organization and department ids, a camera code, a file path, start and end times and an
 * int result. toString renders the object as JSON through fastjson instead of the default
 * class-and-hash text, so printed or logged instances show their field values.
 */
package com.calratro.iot.admin.vo;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

public class InspectRecordVO {

    private String code;
    private String cameraCode;
    private String userId;
    private String user;
    private String userName;
    private String orgName;
    private String filePath;
    private Long orgId;
    private Long checkedOrgId;
    private Long checkedDepId;
    /**
     * The getters return the stored Date instances themselves, so callers that modify them modify
     * this record.
     */
    private Date startTime;
    private Date endTime;
    /**
     * A primitive int, so it is 0 until set and always appears in the JSON produced by toString.
     */
    private int result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCameraCode() {
        return cameraCode;
    }

    public void setCameraCode(String cameraCode) {
        this.cameraCode = cameraCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getCheckedOrgId() {
        return checkedOrgId;
    }

    public void setCheckedOrgId(Long checkedOrgId) {
        this.checkedOrgId = checkedOrgId;
    }

    public Long getCheckedDepId() {
        return checkedDepId;
    }

    public void setCheckedDepId(Long checkedDepId) {
        this.checkedDepId = checkedDepId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // fastjson builds the text from the getters, so a field added without a getter does not
        // appear; fields that are null are left out by default.
        return JSONObject.toJSONString(this);
    }
}
