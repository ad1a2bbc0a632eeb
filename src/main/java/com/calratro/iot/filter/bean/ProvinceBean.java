/*
 * Plain bean for one province and its cities, the top of the province, city, district chain. pid
 * can be set but not read. getChild returns the same list reference that setChild stored.
 */
package com.calratro.iot.filter.bean;

import java.util.List;

/**
 * 省，三级列表的第一列；child 为其下的市
 */
public class ProvinceBean {
    private int id;
    private String name;
    private String pid;
    private String sid;
    private List<CityBean> child;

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

    public List<CityBean> getChild() {
        return child;
    }

    public void setChild(List<CityBean> child) {
        this.child = child;
    }
}
