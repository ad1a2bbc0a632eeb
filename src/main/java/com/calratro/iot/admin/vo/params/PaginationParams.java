/*
 * Adds paging and a few extra filters to BaseParams, turning int page and size arguments into
 * strings. Its own currentPage field and getter/setter pair hide the BaseParams ones. Paging reads
 * and writes therefore go to this class's field, and the inherited currentPage stays null.
 */
package com.calratro.iot.admin.vo.params;

import com.alibaba.fastjson.JSONObject;

public class PaginationParams extends BaseParams {

    private String systemForms;
    private String dateType;
    private String hostId;

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getSystemForms() {
        return systemForms;
    }

    public void setSystemForms(String systemForms) {
        this.systemForms = systemForms;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    /**
     * This field is separate from the BaseParams currentPage; the overriding getter returns this
     * one, so JSON output shows only this value.
     */
    private String currentPage;
    private String pageSize;

    public PaginationParams() {

    }

    /**
     * Runs the no-arg BaseParams constructor, so orgId stays null; (3, 20) stores "3" and "20".
     */
    public PaginationParams(int page, int size) {
        currentPage = String.valueOf(page);
        pageSize = String.valueOf(size);
    }

    /**
     * super(orgId) converts the Long to text first; the page and size are then stringified.
     */
    public PaginationParams(int page, int size, Long orgId) {
        super(orgId);
        currentPage = String.valueOf(page);
        pageSize = String.valueOf(size);
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
