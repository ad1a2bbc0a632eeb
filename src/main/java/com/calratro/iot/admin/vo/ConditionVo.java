/*
 * Describes one filter condition: an id, name, order string, widget code, and an ordered
 * key-to-label map that addMap builds up or setMap replaces.
 */
package com.calratro.iot.admin.vo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 筛选条件：widget 1多选 2单选 3范围 4查询，map 为 key 与显示值
 */
public class ConditionVo {

    private long id;
    private String name;
    private String order;
    private int widget;
    private Map<String, String> map;

    /**
     * Creates the map lazily as a LinkedHashMap so options keep insertion order. A repeated key
     * overwrites its label but keeps its first position. getMap stays null until addMap or setMap
     * is called.
     */
    public void addMap(String key, String value) {
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        map.put(key, value);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getWidget() {
        return widget;
    }

    public void setWidget(int widget) {
        this.widget = widget;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
