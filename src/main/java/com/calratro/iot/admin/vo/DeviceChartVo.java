/*
 * Two parallel string lists, time labels and values, matched only by position. The values stay as
 * text and need parsing before any numeric use.
 */
package com.calratro.iot.admin.vo;

import java.util.List;

public class DeviceChartVo {

    private List<String> time;
    private List<String> value;

    public List<String> getTime() {
        return time;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }
}
