/*
 * Serializable bean for one camera: code, name, position, state and three address strings (two HLS
 * addresses and a thumbnail), with plain getters and setters.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class CameraMonitorVO implements Serializable {

    private String code;
    private String name;
    private String position;
    /**
     * state is free text; the class doesn't define or check which values it can hold.
     */
    private String state;
    /**
     * hlsAddr and hlsHdAddr are stored side by side; nothing here picks one or falls back to the
     * other when one is null.
     */
    private String hlsAddr;
    private String hlsHdAddr;
    private String thumbAddr;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getHlsAddr() {
        return hlsAddr;
    }

    public void setHlsAddr(String hlsAddr) {
        this.hlsAddr = hlsAddr;
    }

    public String getHlsHdAddr() {
        return hlsHdAddr;
    }

    public void setHlsHdAddr(String hlsHdAddr) {
        this.hlsHdAddr = hlsHdAddr;
    }

    public String getThumbAddr() {
        return thumbAddr;
    }

    public void setThumbAddr(String thumbAddr) {
        this.thumbAddr = thumbAddr;
    }
}
