/*
 * Two on-off flags, fan and waterPump, both false until they are set.
 */
package com.calratro.iot.admin.vo;

public class DynamicVO {

    private boolean fan;
    private boolean waterPump;

    public boolean isFan() {
        return fan;
    }

    public void setFan(boolean fan) {
        this.fan = fan;
    }

    public boolean isWaterPump() {
        return waterPump;
    }

    public void setWaterPump(boolean waterPump) {
        this.waterPump = waterPump;
    }
}
