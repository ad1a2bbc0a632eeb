/*
 * Holds one point for a list: its id, name, position, a state name with its state code, and the
 * time of its last update.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.Date;

public class PointListVo implements Serializable {

    private Long id;
    private String name;
    private String position;
    private String stateName;
    /**
     * partStateCode and stateName are stored separately, and nothing here keeps the code and the
     * name in step.
     */
    private String partStateCode;
    /**
     * The Date reference passed in is stored as is, so mutating it through the getter also changes
     * this object.
     */
    private Date updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getPartStateCode() {
        return partStateCode;
    }

    public void setPartStateCode(String partStateCode) {
        this.partStateCode = partStateCode;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
