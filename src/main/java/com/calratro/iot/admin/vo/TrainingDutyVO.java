/*
 * Describes one training task: ids, title, content, organisation names, a state code with its
 * name, two rates, a begin and end time, and attached file entries. All fields are set and read
 * through plain accessors.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.Date;

public class TrainingDutyVO implements Serializable {

    private String taskId;
    private String title;
    private String content;
    private String orgName;
    private String assignOrgName;
    /**
     * The state is held as a code and a separate display name; nothing here keeps the two in step,
     * so setting one does not update the other.
     */
    private String taskStateCode;
    private String taskStateName;
    /**
     * joiningRate and percentRate are strings, so any number or percent sign is kept exactly as
     * given and nothing here calculates either one.
     */
    private String joiningRate;
    private String percentRate;
    /**
     * beginTime and endTime are mutable Dates stored by reference, and nothing here checks that
     * the begin time comes before the end time.
     */
    private Date beginTime;
    private Date endTime;
    /**
     * files is stored and returned as the same array, so changes to its elements through the
     * caller's reference show here; a null array stays null.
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

    public String getJoiningRate() {
        return joiningRate;
    }

    public void setJoiningRate(String joiningRate) {
        this.joiningRate = joiningRate;
    }

    public String getPercentRate() {
        return percentRate;
    }

    public void setPercentRate(String percentRate) {
        this.percentRate = percentRate;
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

    public String[] getFiles() {
        return files;
    }

    public void setFiles(String[] files) {
        this.files = files;
    }
}
