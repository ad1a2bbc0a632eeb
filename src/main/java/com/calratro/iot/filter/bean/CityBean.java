/*
 * Plain bean for one city and its districts. pid has a setter but no getter. child is stored and
 * returned as the same list reference, so changes made through either side are shared.
 */
package com.calratro.iot.filter.bean;

import java.util.List;

/**
 * 市，三级列表的第二列；child 为其下的区（县）
 */
public class CityBean {
    private int id;
    private String name;
    private String pid;
    private String sid;
    private List<AreaBean> child;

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

    public List<AreaBean> getChild() {
        return child;
    }

    public void setChild(List<AreaBean> child) {
        this.child = child;
    }
}
