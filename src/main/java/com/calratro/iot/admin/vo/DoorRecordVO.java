/*
 * One record with a name, address, message, type and creation time, all as strings.
 */
package com.calratro.iot.admin.vo;

public class DoorRecordVO {

    private String name;
    private String address;
    private String message;
    private String type;
    /**
     * createTime is text, not a Date, so ordering records by time needs parsing unless the stored
     * format happens to sort lexically.
     */
    private String createTime;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
