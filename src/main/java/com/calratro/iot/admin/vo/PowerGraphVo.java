/*
 * Pairs today's and yesterday's power series, each held as a DDGraphVO. Either one is null until
 * its setter is called.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class PowerGraphVo implements Serializable {

    private DDGraphVO todayPower;
    private DDGraphVO yestdayPower;

    public DDGraphVO getTodayPower() {
        return todayPower;
    }

    public void setTodayPower(DDGraphVO todayPower) {
        this.todayPower = todayPower;
    }

    public DDGraphVO getYestdayPower() {
        return yestdayPower;
    }

    public void setYestdayPower(DDGraphVO yestdayPower) {
        this.yestdayPower = yestdayPower;
    }
}
