/*
 * Adds a pointTypeCodes string to the BaseParams filters and inherits the JSON toString.
 */
package com.calratro.iot.admin.vo.params;

public class BoxInfoParams extends BaseParams {

    private String pointTypeCodes;

    public String getPointTypeCodes() {
        return pointTypeCodes;
    }

    public void setPointTypeCodes(String pointTypeCodes) {
        this.pointTypeCodes = pointTypeCodes;
    }

}
