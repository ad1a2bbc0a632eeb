/*
 * Extends BaseParams with a date that is set only through the constructor and has no setter.
 */
package com.calratro.iot.admin.vo.params;

public class DateParams extends BaseParams {

    private String date;

    public DateParams(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
