/*
 * Carries one rectification notice for display: an id and code, the issuing and executing
 * organizations, the content found to be illegal, a state given as both a code and a name, an
 * attached file path, the check time and a deadline.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.Date;

public class RectificationNoticeVO implements Serializable {

    private Long id;
    private String code;
    private String orgName;
    private String executeOrgName;
    private String illegalContent;
    /**
     * rectificationStateCode and rectificationStateName are set separately, and nothing here
     * derives one from the other or keeps them in step.
     */
    private String rectificationStateCode;
    private String rectificationStateName;
    private String filePath;
    /**
     * The Date reference is stored without copying, so changes made through the getter also affect
     * this object.
     */
    private Date checkTime;
    /**
     * deadline is an Integer that stays null until set. Unboxing it unset throws
     * NullPointerException, and this class fixes no unit for it.
     */
    private Integer deadline;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getExecuteOrgName() {
        return executeOrgName;
    }

    public void setExecuteOrgName(String executeOrgName) {
        this.executeOrgName = executeOrgName;
    }

    public String getIllegalContent() {
        return illegalContent;
    }

    public void setIllegalContent(String illegalContent) {
        this.illegalContent = illegalContent;
    }

    public String getRectificationStateCode() {
        return rectificationStateCode;
    }

    public void setRectificationStateCode(String rectificationStateCode) {
        this.rectificationStateCode = rectificationStateCode;
    }

    public String getRectificationStateName() {
        return rectificationStateName;
    }

    public void setRectificationStateName(String rectificationStateName) {
        this.rectificationStateName = rectificationStateName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Date getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(Date checkTime) {
        this.checkTime = checkTime;
    }

    public Integer getDeadline() {
        return deadline;
    }

    public void setDeadline(Integer deadline) {
        this.deadline = deadline;
    }
}
