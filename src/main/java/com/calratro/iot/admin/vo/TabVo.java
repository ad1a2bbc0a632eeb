/*
 * Holds a tab's numeric id and its display name.
 */
package com.calratro.iot.admin.vo;

/**
 * 标签页：id 为标题的字符串资源，name 为标题文字
 */
public class TabVo {

    private int id;
    private String name;

    /**
     * Each one-argument constructor leaves the other field at its default: TabVo(5) has a null
     * name, and TabVo("Home") has id 0.
     */
    public TabVo() {
    }

    public TabVo(int id) {
        this.id = id;
    }

    public TabVo(String name) {
        this.name = name;
    }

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
}
