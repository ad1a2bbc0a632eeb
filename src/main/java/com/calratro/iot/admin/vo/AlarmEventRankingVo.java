/*
 * Serializable bean pairing a String code and name with an int count; the count is primitive, so
 * an unset count reads 0 rather than null.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class AlarmEventRankingVo implements Serializable {

    private String code;
    private String name;
    private int count;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
