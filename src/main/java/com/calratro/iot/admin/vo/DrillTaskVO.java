/*
 * Serializable drill task record: ids, title and text fields, organization names, a task state
 * code and name, begin and end dates, an Integer result and an array of file strings. toString
 * renders the whole object as JSON through fastjson instead of the default identity string.
 */
package com.calratro.iot.admin.vo;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Date;

public class DrillTaskVO implements Serializable {

    private String taskId;
    private String title;
    private String content;
    private String practiceContent;
    private String requirements;
    private String orgName;
    private String assignOrgName;
    /**
     * executeDepIds is a single String, so any list of ids inside it must be split by the caller.
     */
    private String executeDepIds;
    private String taskStateCode;
    private String taskStateName;
    /**
     * orgId is a boxed Long, so an id that was never set stays null.
     */
    private Long orgId;
    private Date beginTime;
    private Date endTime;
    /**
     * result is an Integer and can be null when it was never set; unboxing it into an int would
     * then throw a NullPointerException.
     */
    private Integer result;
    /**
     * getFiles and setFiles pass the array itself, so writing an element through either reference
     * changes this object.
     */
    private String[] files;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getPracticeContent() {
        return practiceContent;
    }

    public void setPracticeContent(String practiceContent) {
        this.practiceContent = practiceContent;
    }

    public String getRequirements() {
        return requirements;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getAssignOrgName() {
        return assignOrgName;
    }

    public void setAssignOrgName(String assignOrgName) {
        this.assignOrgName = assignOrgName;
    }

    public String getExecuteDepIds() {
        return executeDepIds;
    }

    public void setExecuteDepIds(String executeDepIds) {
        this.executeDepIds = executeDepIds;
    }

    public String getTaskStateCode() {
        return taskStateCode;
    }

    public void setTaskStateCode(String taskStateCode) {
        this.taskStateCode = taskStateCode;
    }

    public String getTaskStateName() {
        return taskStateName;
    }

    public void setTaskStateName(String taskStateName) {
        this.taskStateName = taskStateName;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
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

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public String[] getFiles() {
        return files;
    }

    public void setFiles(String[] files) {
        this.files = files;
    }

    @Override
    public String toString() {
        // fastjson reads the getters, so every property appears in the output, including the dates
        // and the files array. Null properties are left out under its default settings.
        return JSONObject.toJSONString(this);
    }
}
