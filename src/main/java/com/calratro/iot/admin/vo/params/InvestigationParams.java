/*
 * Standalone parameter object for paged queries that extends none of the other param classes. Page
 * and size arrive as ints and are kept as decimal strings, and toString renders the whole object
 * as JSON through fastjson.
 */
package com.calratro.iot.admin.vo.params;

import com.alibaba.fastjson.JSONObject;

public class InvestigationParams {

    private String currentPage;
    private String pageSize;
    private String createTime;
    private Long orgId;
    private Long ownerOrgId;
    private Integer sort;
    private String operatorUserName;

    /**
     * This is the only constructor, so page and size must always be supplied; for example (2, 20)
     * stores "2" and "20".
     */
    public InvestigationParams(int page, int size) {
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getOwnerOrgId() {
        return ownerOrgId;
    }

    public void setOwnerOrgId(Long ownerOrgId) {
        this.ownerOrgId = ownerOrgId;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getOperatorUserName() {
        return operatorUserName;
    }

    public void setOperatorUserName(String operatorUserName) {
        this.operatorUserName = operatorUserName;
    }

    @Override
    public String toString() {
        // fastjson serializes through the getters and by default leaves out null fields, so unset
        // filters such as orgId or sort do not appear in the text.
        return JSONObject.toJSONString(this);
    }
}
