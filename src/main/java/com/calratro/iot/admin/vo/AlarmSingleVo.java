/*
 * Holds a list of time strings and a list of integer counts, both null until set; nothing here
 * keeps their lengths equal.
 */
package com.calratro.iot.admin.vo;

import java.util.List;

public class AlarmSingleVo {

    private List<String> times;
    private List<Integer> counts;

    public List<String> getTimes() {
        return times;
    }

    public void setTimes(List<String> times) {
        this.times = times;
    }

    public List<Integer> getCounts() {
        return counts;
    }

    public void setCounts(List<Integer> counts) {
        this.counts = counts;
    }
}
