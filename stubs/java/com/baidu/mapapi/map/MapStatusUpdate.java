// Stand-in for the Baidu map SDK (not served; native), see README.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

public class MapStatusUpdate {
    private MapStatus status;
    private LatLng target;
    private LatLngBounds bounds;
    private int width, height;

    static MapStatusUpdate of(MapStatus status) {
        MapStatusUpdate u = new MapStatusUpdate();
        u.status = status;
        return u;
    }

    static MapStatusUpdate of(LatLng target) {
        MapStatusUpdate u = new MapStatusUpdate();
        u.target = target;
        return u;
    }

    static MapStatusUpdate of(LatLngBounds bounds, int width, int height) {
        MapStatusUpdate u = new MapStatusUpdate();
        u.bounds = bounds;
        u.width = width;
        u.height = height;
        return u;
    }

    /**
     * The status after this update. Bounds are centred and, when a size is known (else the map
     * view's), zoomed to fit: at level z one pixel is 2^(18-z) metres.
     */
    MapStatus applyTo(MapStatus current, int viewWidth, int viewHeight) {
        if (status != null) {
            return current.merge(status);
        }
        if (target != null) {
            return current.merge(new MapStatus.Builder().target(target).build());
        }
        if (bounds == null) {
            return current;
        }
        MapStatus.Builder b = new MapStatus.Builder().target(bounds.getCenter());
        int w = width > 0 ? width : viewWidth, h = height > 0 ? height : viewHeight;
        double spanX = DistanceUtil.getDistance(bounds.southwest, new LatLng(bounds.southwest.latitude, bounds.northeast.longitude));
        double spanY = DistanceUtil.getDistance(bounds.southwest, new LatLng(bounds.northeast.latitude, bounds.southwest.longitude));
        double metresPerPixel = Math.max(spanX / Math.max(w, 1), spanY / Math.max(h, 1));
        if (w > 0 && h > 0 && metresPerPixel > 0) {
            b.zoom((float) (18 - Math.log(metresPerPixel) / Math.log(2)));
        }
        return current.merge(b.build());
    }
}
