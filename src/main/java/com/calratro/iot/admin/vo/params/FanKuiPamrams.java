/*
 * Carries paging, organisation, source, sort, host and type values for a query, and renders itself
 * as JSON text.
 */
package com.calratro.iot.admin.vo.params;

import com.alibaba.fastjson.JSONObject;

public class FanKuiPamrams {

    private String currentPage;
    private String pageSize;
    private String orgId;
    private String sources;
    private String sortFieIds;
    private Long hostId;
    /**
     * type is an Integer here, while EventParams uses a Long field with the same name.
     */
    private Integer type;

    /**
     * This is the only constructor; it turns page and size into strings, so (2, 10) gives "2" and
     * "10".
     */
    public FanKuiPamrams(int page, int size) {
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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getSources() {
        return sources;
    }

    public void setSources(String sources) {
        this.sources = sources;
    }

    public String getSortFieIds() {
        return sortFieIds;
    }

    public void setSortFieIds(String sortFieIds) {
        this.sortFieIds = sortFieIds;
    }

    public Long getHostId() {
        return hostId;
    }

    public void setHostId(Long hostId) {
        this.hostId = hostId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * fastjson omits fields that are still null under its default settings.
     */
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
