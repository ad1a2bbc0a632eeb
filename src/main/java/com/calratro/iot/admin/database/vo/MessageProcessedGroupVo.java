/*
 * Holds one message type's group: a title, content, a display time string, a long creation time, a
 * message id and a new-message count. The type comes from the constructor and has no setter. Every
 * other field is filled afterwards through setters and keeps its default (0 or null) until then.
 */
package com.calratro.iot.admin.database.vo;

import com.calratro.iot.admin.vo.enums.MessageType;

/**
 * 已处理消息按类型的分组：最新一条及未读数
 */
public class MessageProcessedGroupVo {

    private MessageType type;
    private String title;
    private String content;
    private String time;
    private long createTime;
    private int messageid;
    /**
     * Stays 0 until setNewCount is called; getNewCount returns the value as stored.
     */
    private int newCount;

    public MessageProcessedGroupVo(MessageType type) {
        this.type = type;
    }

    public MessageType getType() {
        return type;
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

    public void setTime(String time) {
        this.time = time;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMessageid(int messageid) {
        this.messageid = messageid;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }
}
