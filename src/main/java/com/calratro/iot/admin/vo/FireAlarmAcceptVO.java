/*
 * Serializable record of a fire alarm acceptance: organization, description, the users involved,
 * the handling result, the accepted type with its confirm code and name, and five timestamps from
 * first alarm to acceptance end. buildPinyin derives pinyin and shortPinyin from orgName, so those
 * two fields stay null until it runs or their setters are used. All Date fields are shared by
 * reference through their getters and setters.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Has no serialVersionUID, so adding or removing a field changes the computed one and breaks
 * reading instances serialized earlier.
 */
public class FireAlarmAcceptVO implements Serializable {

    private String orgName;
    private String description;
    private String userName;
    private String acceptUser;
    private String monitorUserName;
    private String monitorHandleInfo;
    private String handleResult;
    private String acceptedTypeName;
    /**
     * acceptedConfirmCode and acceptedConfirmName are separate fields; setting one leaves the
     * other unchanged.
     */
    private String acceptedConfirmCode;
    private String acceptedConfirmName;
    /**
     * Filled either by buildPinyin or directly by setPinyin; a value from the setter holds until
     * buildPinyin runs again.
     */
    private String pinyin;
    private String shortPinyin;
    /**
     * Each timestamp is a mutable Date, and its getter returns the stored instance, so modifying a
     * returned Date changes this record.
     */
    private Date firstAlarmTime;
    private Date reportTime;
    private Date reportFeebackTime;
    private Date acceptTime;
    private Date acceptEndTime;

    /**
     * Reads orgName at call time, so it must run after setOrgName and again whenever the name
     * changes; setOrgName alone does not refresh the pinyin fields.
     */
    public void buildPinyin() {
        pinyin = PinyinBuilder.toPinyin(orgName);
        shortPinyin = PinyinBuilder.toShortPinyin(orgName);
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAcceptUser() {
        return acceptUser;
    }

    public void setAcceptUser(String acceptUser) {
        this.acceptUser = acceptUser;
    }

    public String getMonitorUserName() {
        return monitorUserName;
    }

    public void setMonitorUserName(String monitorUserName) {
        this.monitorUserName = monitorUserName;
    }

    public String getMonitorHandleInfo() {
        return monitorHandleInfo;
    }

    public void setMonitorHandleInfo(String monitorHandleInfo) {
        this.monitorHandleInfo = monitorHandleInfo;
    }

    public String getHandleResult() {
        return handleResult;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    public String getAcceptedTypeName() {
        return acceptedTypeName;
    }

    public void setAcceptedTypeName(String acceptedTypeName) {
        this.acceptedTypeName = acceptedTypeName;
    }

    public String getAcceptedConfirmCode() {
        return acceptedConfirmCode;
    }

    public void setAcceptedConfirmCode(String acceptedConfirmCode) {
        this.acceptedConfirmCode = acceptedConfirmCode;
    }

    public String getAcceptedConfirmName() {
        return acceptedConfirmName;
    }

    public void setAcceptedConfirmName(String acceptedConfirmName) {
        this.acceptedConfirmName = acceptedConfirmName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public Date getFirstAlarmTime() {
        return firstAlarmTime;
    }

    public void setFirstAlarmTime(Date firstAlarmTime) {
        this.firstAlarmTime = firstAlarmTime;
    }

    public Date getReportTime() {
        return reportTime;
    }

    public void setReportTime(Date reportTime) {
        this.reportTime = reportTime;
    }

    public Date getReportFeebackTime() {
        return reportFeebackTime;
    }

    public void setReportFeebackTime(Date reportFeebackTime) {
        this.reportFeebackTime = reportFeebackTime;
    }

    public Date getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(Date acceptTime) {
        this.acceptTime = acceptTime;
    }

    public Date getAcceptEndTime() {
        return acceptEndTime;
    }

    public void setAcceptEndTime(Date acceptEndTime) {
        this.acceptEndTime = acceptEndTime;
    }
}
