/*
 * Holds one map event as content text plus a Long ctime, which is boxed and so stays null when
 * unset.
 */
package com.calratro.iot.admin.vo;

public class MapEventVO {

    private String content;
    private Long ctime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }
}
