// Stand-in for the route overlays of the Baidu map demo (not served), see README.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

public class MassTransitRouteOverlay extends OverlayManager {
    public MassTransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    private boolean sameCity;

    public void setSameCity(boolean sameCity) {
        this.sameCity = sameCity;
    }

    public void setData(MassTransitRouteLine line) {
        mRouteLine = line;
    }
}
