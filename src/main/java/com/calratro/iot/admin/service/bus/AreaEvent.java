/*
 * Immutable event holding an area name and a click type as strings, both set once in the
 * constructor.
 */
package com.calratro.iot.admin.service.bus;

/**
 * 地图页面（JS）选中区域的事件
 */
public class AreaEvent {
    private final String areaName;
    private final String clickType;

    public AreaEvent(String areaName, String clickType) {
        this.areaName = areaName;
        this.clickType = clickType;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getClickType() {
        return clickType;
    }
}
