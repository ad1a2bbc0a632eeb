/*
 * Adds area, industry-category and name filters on top of PaginationParams paging.
 */
package com.calratro.iot.admin.vo.params;

public class CompanyParams extends PaginationParams {

    private String areaSid;
    private String industryCategory;
    private String name;

    /**
     * Leaves currentPage and pageSize null; the two-int constructor fills them, so (1, 10) gives
     * "1" and "10".
     */
    public CompanyParams() {
    }

    public CompanyParams(int currentPage, int pageSize) {
        super(currentPage, pageSize);
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
