/*
 * Wraps a single list of date strings behind a getter and a setter.
 */
package com.calratro.iot.admin.vo;

import java.util.List;

public class DateVo {

    private List<String> dates;

    public List<String> getDates() {
        return dates;
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
    }
}
