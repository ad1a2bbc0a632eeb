// Stand-in for the Baidu map SDK (not served; native), see README. Names the icon's source (a
// resource id or a view); nothing is rendered.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    final int resId;
    final View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }
}
