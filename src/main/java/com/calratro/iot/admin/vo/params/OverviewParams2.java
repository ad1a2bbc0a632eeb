/*
 * OverviewParams with one more string, sources.
 */
package com.calratro.iot.admin.vo.params;

public class OverviewParams2 extends OverviewParams {

    private String sources;

    /**
     * OverviewParams has only its implicit constructor, so page and size are set through the
     * setters as decimal strings; for example (1, 10) gives "1" and "10".
     */
    public OverviewParams2(int page, int size) {
        setCurrentPage(String.valueOf(page));
        setPageSize(String.valueOf(size));
    }

    public String getSources() {
        return sources;
    }

    public void setSources(String sources) {
        this.sources = sources;
    }
}
