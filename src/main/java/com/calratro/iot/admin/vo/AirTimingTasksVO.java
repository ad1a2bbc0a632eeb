/*
 * Serializable bean for a timed entry: a String id, pointId, time, weeks, switchStatus and
 * jobStatus, all text with no parsing or checks, plus a JSON toString.
 */
package com.calratro.iot.admin.vo;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class AirTimingTasksVO implements Serializable {

    private String id;
    private String pointId;
    private String time;
    private String weeks;
    private String switchStatus;
    private String jobStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    @Override
    public String toString() {
        // Serializes through fastjson, which reads the getters, so log output lists this bean's
        // properties as a JSON object rather than the default class name and hash.
        return JSONObject.toJSONString(this);
    }
}
