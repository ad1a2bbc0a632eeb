/*
 * Extends PaginationParams with filter fields for area, industry category, monitor, data and task
 * types, a target, ordering, size and a latitude and longitude. All values are kept as strings and
 * set through plain setters.
 */
package com.calratro.iot.admin.vo.params;

public class AreaIndustryParams extends PaginationParams {

    private String areaSid;
    private String industryCategory;
    private String monitorId;
    private String dataType;
    private String taskType;
    private String target;
    /**
     * orderType and sort are separate fields; nothing here checks their values or how they
     * combine.
     */
    private String orderType;
    private String sort;
    /**
     * size, lat and lon are strings; nothing here parses them, so a value such as "abc" is kept
     * unchanged.
     */
    private String size;
    private String lat;
    private String lon;

    public String getAreaSid() {
        return areaSid;
    }

    public void setAreaSid(String areaSid) {
        this.areaSid = areaSid;
    }

    public String getIndustryCategory() {
        return industryCategory;
    }

    public void setIndustryCategory(String industryCategory) {
        this.industryCategory = industryCategory;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
