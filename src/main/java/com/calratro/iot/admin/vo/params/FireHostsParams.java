/*
 * Extends PaginationParams with module, fire control host and transmission device ids, all as
 * strings.
 */
package com.calratro.iot.admin.vo.params;

public class FireHostsParams extends PaginationParams {

    private String moduleId;
    private String fireControlHostId;
    private String transmissionDeviceId;

    /**
     * The no-argument constructor leaves paging to the superclass's no-argument constructor; the
     * two-argument constructor passes page and size on.
     */
    public FireHostsParams() {
    }

    public FireHostsParams(int page, int size) {
        super(page, size);
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getFireControlHostId() {
        return fireControlHostId;
    }

    public void setFireControlHostId(String fireControlHostId) {
        this.fireControlHostId = fireControlHostId;
    }

    public String getTransmissionDeviceId() {
        return transmissionDeviceId;
    }

    public void setTransmissionDeviceId(String transmissionDeviceId) {
        this.transmissionDeviceId = transmissionDeviceId;
    }
}
