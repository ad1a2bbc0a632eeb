/*
 * Plain bean pairing a String id and device name with an int task count and a boolean select flag,
 * each behind a getter and setter.
 */
package com.calratro.iot.admin.vo;

public class AirDeviceVO {

    private String id;
    private String deviceName;
    private int taskCount;
    /**
     * Defaults to false and changes only through setSelect; taskCount likewise reads 0 until set.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
