/*
 * Pairs today's and yesterday's power readings, each wrapped in the nested DayPower class that
 * carries a list of string values.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.List;

public class PowerGraphVo1 implements Serializable {

    private PowerGraphVo1.DayPower todayPower;
    private PowerGraphVo1.DayPower yestdayPower;

    public PowerGraphVo1.DayPower getTodayPower() {
        return todayPower;
    }

    public void setTodayPower(PowerGraphVo1.DayPower todayPower) {
        this.todayPower = todayPower;
    }

    public PowerGraphVo1.DayPower getYestdayPower() {
        return yestdayPower;
    }

    public void setYestdayPower(PowerGraphVo1.DayPower yestdayPower) {
        this.yestdayPower = yestdayPower;
    }

    /**
     * value holds the day's readings as strings. The list reference is stored as given and is null
     * until set.
     */
    public static class DayPower implements Serializable {

        private List<String> value;

        public List<String> getValue() {
            return value;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }
    }
}
