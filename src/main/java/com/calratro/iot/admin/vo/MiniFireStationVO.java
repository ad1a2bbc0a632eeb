/*
 * Describes one mini fire station: name, code, organization, address, charge person, phone numbers
 * and personnel count. It also holds pinyin and shortPinyin, which buildPinyin derives from name
 * through PinyinBuilder. setName does not update them; they reflect whatever name was present the
 * last time buildPinyin ran, so call it after the name is final.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class MiniFireStationVO implements Serializable {

    private String name;
    private String code;
    private String orgName;
    private String address;
    private String chargePerson;
    private String phone;
    private String dutyPhone;
    private String pinyin;
    private String shortPinyin;
    /**
     * A boxed Integer, so null means not set and differs from a count of 0.
     */
    private Integer personCount;

    /**
     * Overwrites both pinyin fields unconditionally, so values set directly through setPinyin or
     * setShortPinyin are lost.
     */
    public void buildPinyin() {
        pinyin = PinyinBuilder.toPinyin(name);
        shortPinyin = PinyinBuilder.toShortPinyin(name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChargePerson() {
        return chargePerson;
    }

    public void setChargePerson(String chargePerson) {
        this.chargePerson = chargePerson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDutyPhone() {
        return dutyPhone;
    }

    public void setDutyPhone(String dutyPhone) {
        this.dutyPhone = dutyPhone;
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

    public Integer getPersonCount() {
        return personCount;
    }

    public void setPersonCount(Integer personCount) {
        this.personCount = personCount;
    }
}
