/*
 * Carries one patrol record for display: the patrol's name, department, device, check result,
 * remark, an attached file path, when it happened and how it was submitted. Each field is stored
 * as given, with no logic beyond its getter and setter.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class PatrolRecordVO implements Serializable {

    private Long id;
    private String patrolName;
    private String depName;
    private String deviceName;
    private String checkResult;
    private String remark;
    private String filePath;
    /**
     * A boxed Long that stays null until set. This class fixes no time unit for it.
     */
    private Long patrolTime;
    /**
     * An Integer, so unboxing it into an int while it is unset throws NullPointerException. Check
     * it for null first.
     */
    private Integer submitType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPatrolName() {
        return patrolName;
    }

    public void setPatrolName(String patrolName) {
        this.patrolName = patrolName;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getPatrolTime() {
        return patrolTime;
    }

    public void setPatrolTime(Long patrolTime) {
        this.patrolTime = patrolTime;
    }

    public Integer getSubmitType() {
        return submitType;
    }

    public void setSubmitType(Integer submitType) {
        this.submitType = submitType;
    }
}
