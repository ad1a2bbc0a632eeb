// Stand-in for the Baidu route search SDK (not served; native), see README. The stand-in search
// has no taxi data, so it never gives one.
package com.baidu.mapapi.search.core;

public class TaxiInfo {
    private int distance, duration;
    private float totalPrice;
    private String desc;

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public String getDesc() {
        return desc;
    }
}
