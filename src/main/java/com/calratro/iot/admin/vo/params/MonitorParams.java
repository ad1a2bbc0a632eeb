/*
 * Paginated parameters that add importId. The no-argument constructor leaves paging as the
 * PaginationParams no-argument constructor sets it, while the (page, size) one passes both values
 * up.
 */
package com.calratro.iot.admin.vo.params;

public class MonitorParams extends PaginationParams {

    private String importId;

    public MonitorParams() {
    }

    public MonitorParams(int page, int size) {
        super(page, size);
    }

    public String getImportId() {
        return importId;
    }

    public void setImportId(String importId) {
        this.importId = importId;
    }
}
