/*
 * Carries one scope coordinate string, stored and returned unparsed; nothing here defines or
 * checks its format.
 */
package com.calratro.iot.admin.vo;

public class GridAdminVO {

    private String scopeCoordinates;

    public String getScopeCoordinates() {
        return scopeCoordinates;
    }

    public void setScopeCoordinates(String scopeCoordinates) {
        this.scopeCoordinates = scopeCoordinates;
    }
}
