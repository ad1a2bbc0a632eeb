/*
 * Result bean of a version check: a status code and message plus version details, download link,
 * update log, size and a force flag, with plain accessors.
 */
package com.calratro.iot.admin.vo;

/**
 * 版本检查结果，code 201 表示有新版本
 */
public class AppVersionVO {

    private int code;
    private String message;
    /**
     * versionCode is an Integer and can be null, so compare it only after a null check; size and
     * isForce are primitives and read 0 when absent.
     */
    private Integer versionCode;
    private String versionName;
    private String version;
    private String downloadUrl;
    private String updateLog;
    private long size;
    private int isForce;

    /**
     * Leaves every field at its default: code, size and isForce 0, the rest null.
     */
    public AppVersionVO() {
    }

    /**
     * Sets only code and message, so a result built this way carries no version or download data:
     * every other field stays null or 0.
     */
    public AppVersionVO(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }
}
