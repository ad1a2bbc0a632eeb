/*
 * Holds an id, a message type code and a long version number, each set through its own setter.
 */
package com.calratro.iot.admin.database;

/**
 * 消息版本（t_message_version 的一行）
 */
public class MessageVersion {

    private int id;
    private int type;
    private long version;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
