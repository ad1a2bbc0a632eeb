/*
 * Paginated parameters with an extra setOrgId overload that takes a Long.
 */
package com.calratro.iot.admin.vo.params;

public class NewPaginationParams extends PaginationParams {

    public NewPaginationParams(int page, int size) {
        super(page, size);
    }

    public void setOrgId(Long orgId) {
        // Hands off to the String overload; a null id stays null rather than becoming the text
        // "null".
        setOrgId(orgId == null ? null : orgId.toString());
    }
}
