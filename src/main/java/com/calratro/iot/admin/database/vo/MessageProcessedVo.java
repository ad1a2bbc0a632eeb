/*
 * Holds one processed message: an id, a message id, title, content, a display time string, a read
 * state code, a long creation time and a message type. Every field starts at its Java default (0
 * or null) and is filled only through setters.
 */
package com.calratro.iot.admin.database.vo;

import com.calratro.iot.admin.vo.enums.MessageType;

/**
 * 已处理消息
 */
public class MessageProcessedVo {

    private int id;
    private int messageid;
    private String title;
    private String content;
    private String time;
    /**
     * The read state is a plain int code, stored as given with no range check.
     */
    private int readState;
    private long createTime;
    private MessageType type;

    public void setId(int id) {
        this.id = id;
    }

    public int getMessageid() {
        return messageid;
    }

    public void setMessageid(int messageid) {
        this.messageid = messageid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setType(MessageType type) {
        this.type = type;
    }
}
