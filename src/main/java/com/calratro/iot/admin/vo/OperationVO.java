/*
 * Plain holder for one operation entry: type name, value, state, content, the device's name and
 * address, and a ctime timestamp. Each field is read and written only through its getter and
 * setter, with no checks or conversion.
 */
package com.calratro.iot.admin.vo;

public class OperationVO {

    private String typeName;
    /**
     * value is kept as a String, so any numeric meaning is up to the code that reads it.
     */
    private String value;
    private String state;
    private String content;
    private String deviceName;
    private String deviceAddress;
    /**
     * A boxed Long that stays null until set. No unit or format is enforced here.
     */
    private Long ctime;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }
}
