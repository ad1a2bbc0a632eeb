/*
 * Plain bean for one district, filled through setters. pid can be written but has no getter, so
 * only id, name and sid are readable.
 */
package com.calratro.iot.filter.bean;

/**
 * 区（县），三级列表的第三列
 */
public class AreaBean {
    private int id;
    private String name;
    private String pid;
    private String sid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
