/*
 * Adds an industryCategory filter to PaginationParams; the only constructor takes int page and
 * size and stores them as strings.
 */
package com.calratro.iot.admin.vo.params;

public class StandardParams extends PaginationParams {

    String industryCategory;

    public StandardParams(int currentPage, int pageSize) {
        super(currentPage, pageSize);
    }

    public String getIndustryCategory() {
        return industryCategory;
    }

    public void setIndustryCategory(String industryCategory) {
        this.industryCategory = industryCategory;
    }
}
