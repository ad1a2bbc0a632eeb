// Stand-in for the Baidu map SDK (not served; native), see README. A status made by the Builder
// leaves unset values as NaN/null; applied to a map, only the set ones change.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final float zoom;
    public final LatLng target;
    public final float rotate;
    public final float overlook;

    MapStatus(float zoom, LatLng target, float rotate, float overlook) {
        this.zoom = zoom;
        this.target = target;
        this.rotate = rotate;
        this.overlook = overlook;
    }

    MapStatus withZoom(float zoom) {
        return new MapStatus(zoom, target, rotate, overlook);
    }

    /** This status with the values that {@code s} sets. */
    MapStatus merge(MapStatus s) {
        return new MapStatus(Float.isNaN(s.zoom) ? zoom : s.zoom, s.target == null ? target : s.target,
                Float.isNaN(s.rotate) ? rotate : s.rotate, Float.isNaN(s.overlook) ? overlook : s.overlook);
    }

    public static class Builder {
        private float zoom = Float.NaN, rotate = Float.NaN, overlook = Float.NaN;
        private LatLng target;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom, target, rotate, overlook);
        }
    }
}
