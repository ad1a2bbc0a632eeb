/*
 * Serializable bean for a node with both a numeric id/parentId pair and a String sid/parentSid
 * pair, plus a name and level; nothing here links the two pairs.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class AreaVO implements Serializable {

    private int id;
    /**
     * Integer rather than int, so a missing parent stays null; id is a primitive and reads 0 when
     * absent.
     */
    private Integer parentId;
    private String sid;
    private String parentSid;
    private String name;
    private String level;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getParentSid() {
        return parentSid;
    }

    public void setParentSid(String parentSid) {
        this.parentSid = parentSid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
