// Stand-in for the Baidu route search SDK (not served; native), see README. The stand-in search
// knows no cities: every node has city id 0.
package com.baidu.mapapi.search.core;

public class TransitResultNode {
    private int cityId;

    public int getCityId() {
        return cityId;
    }
}
