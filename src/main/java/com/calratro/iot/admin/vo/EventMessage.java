/*
 * Message carrying type, key and value strings, all fixed at construction since there are no
 * setters.
 */
package com.calratro.iot.admin.vo;

public class EventMessage {

    private String type;
    private String key;
    private String value;

    public EventMessage(String type, String key, String value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
