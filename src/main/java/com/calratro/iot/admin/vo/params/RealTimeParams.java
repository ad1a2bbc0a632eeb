/*
 * Adds a systemForms array to BaseParams; the setter keeps the caller's array itself.
 */
package com.calratro.iot.admin.vo.params;

public class RealTimeParams extends BaseParams {

    private String[] systemForms;

    public String[] getSystemForms() {
        return systemForms;
    }

    public void setSystemForms(String[] systemForms) {
        this.systemForms = systemForms;
    }

}
