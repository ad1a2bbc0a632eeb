/*
 * Holds one latitude and longitude pair, each written through its own setter.
 */
package com.calratro.iot.admin.activity.messagecenter.position.baidu.vo;

public class MyPoiModel {

    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
