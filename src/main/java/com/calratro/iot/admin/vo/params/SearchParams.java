/*
 * Paginated parameters with a deviceName filter. Besides the (page, size) constructor, a
 * no-argument one lets callers set paging later.
 */
package com.calratro.iot.admin.vo.params;

public class SearchParams extends PaginationParams {

    private String deviceName;

    public SearchParams() {
    }

    public SearchParams(int page, int size) {
        super(page, size);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
