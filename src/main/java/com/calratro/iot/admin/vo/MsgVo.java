/*
 * Carries a message's title, content and a Long time alongside the int type code; the code is
 * converted afresh on every getMtype call rather than cached.
 */
package com.calratro.iot.admin.vo;

import com.calratro.iot.admin.vo.enums.MessageType;

import java.io.Serializable;

/**
 * 推送消息：type 为消息类型编码，由 getMtype 转为 MessageType
 */
public class MsgVo implements Serializable {

    private int type;
    private String title;
    private String content;
    private Long time;

    /**
     * Leaves type at 0, the int default.
     */
    public MsgVo() {
    }

    public MsgVo(int type) {
        this.type = type;
    }

    /**
     * With no int getter, bean-style mappers see a readable mtype property and a write-only type
     * property.
     */
    public MessageType getMtype() {
        return MessageType.getType(type);
    }

    public void setType(int type) {
        this.type = type;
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

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
