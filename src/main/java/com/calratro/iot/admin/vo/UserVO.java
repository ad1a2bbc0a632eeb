/*
 * Holds the signed-in user's record: ids, an organisation, personal and job details, certificate
 * data, a logo path, a push tag and several flags. Each field is set and read through plain
 * accessors with no checks or conversions.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserVO implements Serializable {

    /**
     * id and orgId are boxed Longs and may be null; orgName is a separate field that nothing here
     * keeps in line with orgId.
     */
    private Long id;
    private Long orgId;
    /**
     * issueDate and trainingTime are boxed Longs, not Dates; no unit or conversion is defined
     * here, and either may be null.
     */
    private Long issueDate;
    private Long trainingTime;
    private String name;
    private String userName;
    private String userPhone;
    private String orgName;
    private String position;
    private String level;
    private String workType;
    private String educationDegree;
    /**
     * certificateNum and certificateTypeCodeName are independent strings, and nothing here checks
     * their format.
     */
    private String certificateNum;
    private String certificateTypeCodeName;
    /**
     * logoOssPath is kept as a plain string; nothing here resolves or loads it.
     */
    private String logoOssPath;
    private String pushTag;
    /**
     * agreementFlag is a string while evacuationGuide and trainingFlag are Integers, so each flag
     * must be compared in its own type; unboxing a null Integer into an int throws
     * NullPointerException.
     */
    private String agreementFlag;
    private Integer evacuationGuide;
    private Integer trainingFlag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Long issueDate) {
        this.issueDate = issueDate;
    }

    public Long getTrainingTime() {
        return trainingTime;
    }

    public void setTrainingTime(Long trainingTime) {
        this.trainingTime = trainingTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getEducationDegree() {
        return educationDegree;
    }

    public void setEducationDegree(String educationDegree) {
        this.educationDegree = educationDegree;
    }

    public String getCertificateNum() {
        return certificateNum;
    }

    public void setCertificateNum(String certificateNum) {
        this.certificateNum = certificateNum;
    }

    public String getCertificateTypeCodeName() {
        return certificateTypeCodeName;
    }

    public void setCertificateTypeCodeName(String certificateTypeCodeName) {
        this.certificateTypeCodeName = certificateTypeCodeName;
    }

    public String getLogoOssPath() {
        return logoOssPath;
    }

    public void setLogoOssPath(String logoOssPath) {
        this.logoOssPath = logoOssPath;
    }

    public String getPushTag() {
        return pushTag;
    }

    public void setPushTag(String pushTag) {
        this.pushTag = pushTag;
    }

    public String getAgreementFlag() {
        return agreementFlag;
    }

    public void setAgreementFlag(String agreementFlag) {
        this.agreementFlag = agreementFlag;
    }

    public Integer getEvacuationGuide() {
        return evacuationGuide;
    }

    public void setEvacuationGuide(Integer evacuationGuide) {
        this.evacuationGuide = evacuationGuide;
    }

    public Integer getTrainingFlag() {
        return trainingFlag;
    }

    public void setTrainingFlag(Integer trainingFlag) {
        this.trainingFlag = trainingFlag;
    }
}
