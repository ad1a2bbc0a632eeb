/*
 * Paginated filter parameters holding day, deviceName, partId, a single partStateCode and a plural
 * partStateCodes, all plain strings with no checks.
 */
package com.calratro.iot.admin.vo.params;

/**
 * Only the implicit no-argument constructor exists, so paging comes from the PaginationParams
 * no-argument constructor and whatever setters the caller uses afterwards.
 */
public class NewFireParams extends PaginationParams {

    private String day;
    private String deviceName;
    private String partId;
    private String partStateCode;
    private String partStateCodes;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPartStateCode() {
        return partStateCode;
    }

    public void setPartStateCode(String partStateCode) {
        this.partStateCode = partStateCode;
    }

    public String getPartStateCodes() {
        return partStateCodes;
    }

    public void setPartStateCodes(String partStateCodes) {
        this.partStateCodes = partStateCodes;
    }
}
