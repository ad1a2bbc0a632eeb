/*
 * Carries a single state string with a getter and a setter.
 */
package com.calratro.iot.admin.vo;

public class DefenceVO {

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
