/*
 * Standalone parameter object describing a task: organization id and name, appCode, title,
 * content, requirements, a begin and end Date, and a string map in executeDepInfo. Every field is
 * stored exactly as the setter receives it, without validation, and toString renders the object as
 * JSON through fastjson.
 */
package com.calratro.iot.admin.vo.params;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Map;

public class PracticeTaskParams {

    private String orgId;
    private String orgName;
    private String appCode;
    private String title;
    private String content;
    private String requirements;
    private Date beginTime;
    private Date endTime;
    /**
     * The map is kept by reference, so later changes the caller makes to it show up here and in
     * toString.
     */
    private Map<String, String> executeDepInfo;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRequirements() {
        return requirements;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Map<String, String> getExecuteDepInfo() {
        return executeDepInfo;
    }

    public void setExecuteDepInfo(Map<String, String> executeDepInfo) {
        this.executeDepInfo = executeDepInfo;
    }

    @Override
    public String toString() {
        // By default fastjson writes the Date fields as millisecond numbers and omits null fields.
        return JSONObject.toJSONString(this);
    }
}
