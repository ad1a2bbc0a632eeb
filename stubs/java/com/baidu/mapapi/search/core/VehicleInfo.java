// Stand-in for the Baidu route search SDK (not served; native), see README.
package com.baidu.mapapi.search.core;

public class VehicleInfo {
    private String title;

    public String getTitle() {
        return title;
    }
}
