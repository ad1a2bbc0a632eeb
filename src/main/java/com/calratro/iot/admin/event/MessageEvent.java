/*
 * Mutable carrier of a tag plus optional message text, numeric type and time strings; each
 * constructor sets only its listed fields, leaving msg, time and date null and type 0 unless
 * given.
 */
package com.calratro.iot.admin.event;

public class MessageEvent {
    public String tag;
    public int type;
    public String msg;
    private String date;
    public String time;
    public MessageEvent(String tag) {
        this.tag = tag;
    }
    public MessageEvent(String tag, String msg) {
        this.tag = tag;
        this.msg = msg;
    }
    public MessageEvent(String tag, int type) {
        this.tag = tag;
        this.type = type;
    }
    public MessageEvent(String tag, String msg, int type) {
        this.tag = tag;
        this.msg = msg;
        this.type = type;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
}
