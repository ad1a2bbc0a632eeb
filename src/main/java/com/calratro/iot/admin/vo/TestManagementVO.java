/*
 * Describes one test record: id, name, device name, department, director, period, result, a file
 * path and the test time. All fields are set and read through plain accessors.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.Date;

public class TestManagementVO implements Serializable {

    private Long id;
    private String name;
    private String deviceName;
    private String department;
    private String director;
    /**
     * period and result are free strings; no format is checked here.
     */
    private String period;
    private String result;
    /**
     * filePath is kept as given, and nothing here checks that the path exists.
     */
    private String filePath;
    /**
     * testTime is a mutable Date stored and returned by reference, so changing the Date passed to
     * setTestTime also changes this object's value.
     */
    private Date testTime;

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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Date getTestTime() {
        return testTime;
    }

    public void setTestTime(Date testTime) {
        this.testTime = testTime;
    }
}
