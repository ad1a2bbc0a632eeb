/*
 * Holds a numeric id and a media path, both given to the constructor and read back through
 * getters.
 */
package com.calratro.iot.admin.activity.comm.vo;

public class MultiMediaVo {

    private int id;
    private String mediaPath;

    public MultiMediaVo(int id, String mediaPath) {
        this.id = id;
        this.mediaPath = mediaPath;
    }

    public int getId() {
        return id;
    }

    public String getMediaPath() {
        return mediaPath;
    }
}
