/*
 * Extends BaseParams with a module id.
 */
package com.calratro.iot.admin.vo.params;

public class AirSwitchDeviceParams extends BaseParams {

    private String moduleId;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
