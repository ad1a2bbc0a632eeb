/*
 * Serializable chart data held as two parallel lists, date strings and float values, linked only
 * by their positions.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.List;

public class DDGraphVO implements Serializable {

    private List<String> date;
    private List<Float> value;

    public List<String> getDate() {
        return date;
    }

    public void setDate(List<String> date) {
        this.date = date;
    }

    public List<Float> getValue() {
        return value;
    }

    public void setValue(List<Float> value) {
        this.value = value;
    }
}
