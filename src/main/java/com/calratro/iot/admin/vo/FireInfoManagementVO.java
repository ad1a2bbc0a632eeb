/*
 * Holds one fire incident record: where and when it happened, the alarm type as both a code and a
 * display name, cause and firefighting notes, and loss figures. Everything is plain get/set state
 * except buildPinyin, which fills pinyin and shortPinyin from firePosition through PinyinBuilder.
 * setFirePosition does not refresh those two fields, so code that changes the position must call
 * buildPinyin afterwards or the pinyin fields keep describing the old position.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.Date;

public class FireInfoManagementVO implements Serializable {

    private Long id;
    private String firePosition;
    private String alarmTypeCode;
    private String alarmTypeName;
    private String fireReason;
    private String fireFightingDes;
    private String pinyin;
    private String shortPinyin;
    /**
     * getFireTime returns this same Date instance rather than a copy, so a caller that changes the
     * returned object also changes this record's fireTime.
     */
    private Date fireTime;
    /**
     * The loss figures are boxed Double and Integer values, so each can be null when unknown,
     * which is distinct from 0; callers that unbox them must check for null first or get a
     * NullPointerException.
     */
    private Double burnedArea;
    private Double propertyLoss;
    private Integer deathCount;
    private Integer woundCount;

    /**
     * Overwrites pinyin and shortPinyin unconditionally, including any values set earlier through
     * setPinyin or setShortPinyin.
     */
    public void buildPinyin() {
        pinyin = PinyinBuilder.toPinyin(firePosition);
        shortPinyin = PinyinBuilder.toShortPinyin(firePosition);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirePosition() {
        return firePosition;
    }

    public void setFirePosition(String firePosition) {
        this.firePosition = firePosition;
    }

    public String getAlarmTypeCode() {
        return alarmTypeCode;
    }

    public void setAlarmTypeCode(String alarmTypeCode) {
        this.alarmTypeCode = alarmTypeCode;
    }

    public String getAlarmTypeName() {
        return alarmTypeName;
    }

    public void setAlarmTypeName(String alarmTypeName) {
        this.alarmTypeName = alarmTypeName;
    }

    public String getFireReason() {
        return fireReason;
    }

    public void setFireReason(String fireReason) {
        this.fireReason = fireReason;
    }

    public String getFireFightingDes() {
        return fireFightingDes;
    }

    public void setFireFightingDes(String fireFightingDes) {
        this.fireFightingDes = fireFightingDes;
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

    public Date getFireTime() {
        return fireTime;
    }

    public void setFireTime(Date fireTime) {
        this.fireTime = fireTime;
    }

    public Double getBurnedArea() {
        return burnedArea;
    }

    public void setBurnedArea(Double burnedArea) {
        this.burnedArea = burnedArea;
    }

    public Double getPropertyLoss() {
        return propertyLoss;
    }

    public void setPropertyLoss(Double propertyLoss) {
        this.propertyLoss = propertyLoss;
    }

    public Integer getDeathCount() {
        return deathCount;
    }

    public void setDeathCount(Integer deathCount) {
        this.deathCount = deathCount;
    }

    public Integer getWoundCount() {
        return woundCount;
    }

    public void setWoundCount(Integer woundCount) {
        this.woundCount = woundCount;
    }
}
