package com.calratro.iot.admin.vo;

public class DateTypeMessage {

    private String value;

    public DateTypeMessage(int value) {
        this.value = String.valueOf(value);
    }

    public String getValue() {
        return value;
    }
}
