/*
 * Holds the fields shared by notification records, including text, timing, device and status.
 * Because the class is abstract and declares Comparable without defining compareTo, only a
 * subclass that supplies compareTo can be created.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

/**
 * 通知消息基类，排序由子类实现
 */
public abstract class Notifies implements Serializable, Comparable<Notifies> {

    private String id;
    private String title;
    private String content;
    private String time;
    /**
     * ctime is a boxed Long and stays null until setCtime runs. It is kept apart from the string
     * time passed to the constructor.
     */
    private Long ctime;
    private int type;
    private int state;
    private int readState;
    private String deviceId;
    private String notifyType;

    public Notifies() {
    }

    /**
     * Sets only time, content, deviceId and notifyType. id, title and ctime stay null, and type,
     * state and readState stay 0 until their setters run.
     */
    public Notifies(String time, String content, String deviceId, String notifyType) {
        this.time = time;
        this.content = content;
        this.deviceId = deviceId;
        this.notifyType = notifyType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
