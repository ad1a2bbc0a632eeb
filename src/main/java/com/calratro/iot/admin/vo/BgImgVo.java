/*
 * Bean holding an image url, an int version and a long playTime, with a toString that prints the
 * bean as JSON through fastjson.
 */
package com.calratro.iot.admin.vo;

import com.alibaba.fastjson.JSONObject;

public class BgImgVo {

    private String url;
    /**
     * Both numbers are primitives, so an unset version or playTime reads 0.
     */
    private int version;
    private long playTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
