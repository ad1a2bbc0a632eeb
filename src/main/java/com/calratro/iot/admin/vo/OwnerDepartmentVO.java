/*
 * Describes an owner organization together with device, point and count details for list display.
 * buildPinyin derives searchable full and short pinyin from the display name through
 * PinyinBuilder, falling back to the organization name. checked records selection in a list, and
 * toString renders the bean as JSON through fastjson.
 */
package com.calratro.iot.admin.vo;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 业主单位（及其设备、点位信息）
 */
public class OwnerDepartmentVO implements Serializable {

    private Long orgId;
    private String orgName;
    private String name;
    private String address;
    private String position;
    private String installPlace;
    private String deviceName;
    private String partId;
    private String partStateCode;
    private String waterValue;
    private String areaCount;
    private String industryCount;
    /**
     * Filled by buildPinyin, for example name "消防站" gives pinyin "xiaofangzhan" and shortPinyin
     * "xfz". The setters overwrite these values directly without recomputing them.
     */
    private String pinyin;
    private String shortPinyin;
    /**
     * Starts false. It is set only through setChecked.
     */
    private boolean checked;

    // 名称为空时按单位名称生成拼音
    public void buildPinyin() {
        // Blank means null or whitespace only, so a name of "  " falls back to orgName. If name is
        // blank and orgName is null, text is null and both pinyin fields become empty strings.
        String text = name == null || name.trim().isEmpty() ? orgName : name;
        // Call this after name and orgName are set. Their setters do not refresh the pinyin
        // fields, so a later name change leaves them stale until buildPinyin runs again.
        pinyin = PinyinBuilder.toPinyin(text);
        shortPinyin = PinyinBuilder.toShortPinyin(text);
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getInstallPlace() {
        return installPlace;
    }

    public void setInstallPlace(String installPlace) {
        this.installPlace = installPlace;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPartStateCode() {
        return partStateCode;
    }

    public void setPartStateCode(String partStateCode) {
        this.partStateCode = partStateCode;
    }

    public String getWaterValue() {
        return waterValue;
    }

    public void setWaterValue(String waterValue) {
        this.waterValue = waterValue;
    }

    public String getAreaCount() {
        return areaCount;
    }

    public void setAreaCount(String areaCount) {
        this.areaCount = areaCount;
    }

    public String getIndustryCount() {
        return industryCount;
    }

    public void setIndustryCount(String industryCount) {
        this.industryCount = industryCount;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Serialized through the getters, so pinyin, shortPinyin and checked are included
        // alongside the organization fields. Null values are left out by fastjson's default.
        return JSONObject.toJSONString(this);
    }
}
