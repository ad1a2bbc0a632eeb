/*
 * Pairs an audio item's name with a checked flag. The name is fixed at construction; only the flag
 * can change afterwards.
 */
package com.calratro.iot.admin.activity.setting.adapter.vo;

public class AudioVo {

    private String name;
    private boolean checked;

    public AudioVo(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
