// Stand-in for the Baidu route search SDK (not served; native), see README.
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public static final Creator<DrivingRouteLine> CREATOR = creator(DrivingRouteLine.class);

    private int lightNum;

    public static class DrivingStep extends RouteStep {
    }

    /**
     * Nothing here sets this, so searches give 0, while Baidu's search gives the route's
     * traffic-light count.
     */
    public int getLightNum() {
        return lightNum;
    }

    @Override
    protected DrivingStep newStep() {
        return new DrivingStep();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(lightNum);
    }

    @Override
    protected void read(Parcel in) {
        super.read(in);
        lightNum = in.readInt();
    }
}
