/*
 * Wraps a single UpdateVO under a data property, null until set.
 */
package com.calratro.iot.admin.vo;

public class UpdateVO2 {
    private UpdateVO data;

    public UpdateVO getData() {
        return data;
    }

    public void setData(UpdateVO data) {
        this.data = data;
    }
}
