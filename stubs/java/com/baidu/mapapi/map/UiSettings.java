// Stand-in for the Baidu map SDK (not served; native), see README. There are no gestures to
// switch: the settings are accepted and change nothing.
package com.baidu.mapapi.map;

public class UiSettings {
    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
