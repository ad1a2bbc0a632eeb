/*
 * Holds paging, sort and filter values as strings, standing alone rather than extending BaseParams
 * or PaginationParams. The constructors turn int page and size into text, and the third also
 * stores an organization id. Every other field is filled through setters. toString returns the
 * object as JSON through fastjson, which reads the getters.
 */
package com.calratro.iot.admin.vo.params;

import com.alibaba.fastjson.JSONObject;

public class WaterParams1 {

    private String currentPage;
    private String pageSize;

    /**
     * Nothing in this class derives it from currentPage and pageSize; callers must set it
     * themselves when a start offset is needed.
     */
    private String pageStart;
    private String name;
    private String sort;
    private String pointType;
    private String partStateCodes;
    private String deviceTypeSids;
    private String buildingId;
    private String systemForms;
    private String orgId;
    private String impPartId;
    private String pointTypes;

    /**
     * Leaves every field null, paging included.
     */
    public WaterParams1() {

    }

    /**
     * Stores decimal text, so (2, 15) gives currentPage "2" and pageSize "15"; orgId stays null.
     */
    public WaterParams1(int page, int size) {
        currentPage = String.valueOf(page);
        pageSize = String.valueOf(size);
    }

    public WaterParams1(int page, int size, Long orgId) {
        currentPage = String.valueOf(page);
        pageSize = String.valueOf(size);
        // The null check matters because String.valueOf with a null Long would give the text
        // "null"; here a null stays null and 99L becomes "99".
        this.orgId = orgId == null ? null : String.valueOf(orgId);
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

    public String getPageStart() {
        return pageStart;
    }

    public void setPageStart(String pageStart) {
        this.pageStart = pageStart;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getPartStateCodes() {
        return partStateCodes;
    }

    public void setPartStateCodes(String partStateCodes) {
        this.partStateCodes = partStateCodes;
    }

    public String getDeviceTypeSids() {
        return deviceTypeSids;
    }

    public void setDeviceTypeSids(String deviceTypeSids) {
        this.deviceTypeSids = deviceTypeSids;
    }

    public String getSystemForms() {
        return systemForms;
    }

    public void setSystemForms(String systemForms) {
        this.systemForms = systemForms;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getImpPartId() {
        return impPartId;
    }

    public void setImpPartId(String impPartId) {
        this.impPartId = impPartId;
    }

    public String getPointTypes() {
        return pointTypes;
    }

    public void setPointTypes(String pointTypes) {
        this.pointTypes = pointTypes;
    }

    /**
     * Output includes every field that has a getter, and fastjson's default settings leave out
     * fields that are null.
     */
    @Override
    public String toString()
    {
        return JSONObject.toJSONString(this);
    }
}
