/*
 * An entry with a type name, a content string and a Long ctime.
 */
package com.calratro.iot.admin.vo;

public class EcentVO {

    private String typeName;
    private String content;
    /**
     * ctime is a boxed Long rather than a Date, so it may be null and must be converted before it
     * is shown as a time.
     */
    private Long ctime;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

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
