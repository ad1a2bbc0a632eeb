/*
 * Paginated parameters that add a Long deviceId, which may stay null. Page and size go straight to
 * the PaginationParams constructor.
 */
package com.calratro.iot.admin.vo.params;

public class PaginationParams1 extends PaginationParams {

    private Long deviceId;

    public PaginationParams1(int page, int size) {
        super(page, size);
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }
}
