/*
 * Extends PaginationParams with a fire type and a time string for statistics queries.
 */
package com.calratro.iot.admin.vo.enums;

import com.calratro.iot.admin.vo.params.PaginationParams;

/**
 * 统计查询参数
 */
public class LastDateParams extends PaginationParams {

    private String fireType;
    /**
     * thisTime is kept as a raw string; nothing here parses it or checks its format.
     */
    private String thisTime;

    public String getFireType() {
        return fireType;
    }

    public void setFireType(String fireType) {
        this.fireType = fireType;
    }

    public String getThisTime() {
        return thisTime;
    }

    public void setThisTime(String thisTime) {
        this.thisTime = thisTime;
    }
}
