/*
 * Extends SearchParams, so it keeps the deviceName filter and adds partStateCodes. Only the (page,
 * size) constructor is offered.
 */
package com.calratro.iot.admin.vo.params;

public class SimpleSprayParams extends SearchParams {

    private String partStateCodes;

    public SimpleSprayParams(int page, int size) {
        super(page, size);
    }

    public String getPartStateCodes() {
        return partStateCodes;
    }

    public void setPartStateCodes(String partStateCodes) {
        this.partStateCodes = partStateCodes;
    }
}
