/*
 * Paginated parameters with one state string; page and size must be given at construction.
 */
package com.calratro.iot.admin.vo.params;

public class StateParams extends PaginationParams {

    private String state;

    public StateParams(int page, int size) {
        super(page, size);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
