// Stand-in for the route overlays of the Baidu map demo (not served), see README.
// Nothing is drawn: an overlay puts a start and an end marker on the map and can centre the map
// on them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap mBaiduMap;
    protected RouteLine<?> mRouteLine;
    private final List<Marker> markers = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public final void addToMap() {
        removeFromMap();
        if (mRouteLine == null || mRouteLine.getAllStep().isEmpty()) {
            return;
        }
        List<? extends RouteStep> steps = mRouteLine.getAllStep();
        // These markers carry no icon, where the demo's overlay gives them start and end icons.
        addMarker(steps.get(0).getStartLocation());
        addMarker(steps.get(steps.size() - 1).getEndLocation());
    }

    private void addMarker(LatLng position) {
        if (position != null) {
            markers.add((Marker) mBaiduMap.addOverlay(new MarkerOptions().position(position)));
        }
    }

    public final void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Spans only the two markers; the demo's manager also counts the points of its route
     * polylines.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markers) {
            builder.include(marker.getPosition());
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
