/*
 * Status row for one device: its id, its name, a door state and a separate general state, all as
 * strings.
 */
package com.calratro.iot.admin.vo;

public class DoorElecVO {

    private String deviceId;
    private String deviceName;
    /**
     * doorState and state are independent fields; setting one never changes the other.
     */
    private String doorState;
    private String state;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDoorState() {
        return doorState;
    }

    public void setDoorState(String doorState) {
        this.doorState = doorState;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
