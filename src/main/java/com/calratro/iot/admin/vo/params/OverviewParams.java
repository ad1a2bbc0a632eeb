/*
 * Paginated parameters that add sortFields and sortType strings, stored without checks. With no
 * declared constructor, the class relies on the no-argument constructor of PaginationParams.
 */
package com.calratro.iot.admin.vo.params;

public class OverviewParams extends PaginationParams {

    private String sortFields;
    private String sortType;

    public String getSortFields() {
        return sortFields;
    }

    public void setSortFields(String sortFields) {
        this.sortFields = sortFields;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
