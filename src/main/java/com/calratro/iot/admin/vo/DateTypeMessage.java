package com.calratro.iot.admin.vo;

/** The time filter chosen in OverviewListActivity: the spinner position (今日/本周/本月) as a date type. */
public class DateTypeMessage {

    private String value;

    public DateTypeMessage(int value) {
        this.value = value == 0 ? "thisDay" : value == 1 ? "thisWeek" : "thisMonth";
    }

    public String getValue() {
        return value;
    }
}
