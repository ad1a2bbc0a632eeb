// Stand-in for the Baidu route search SDK (not served; native), see README.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {
    public static final Creator<BikingRouteLine> CREATOR = creator(BikingRouteLine.class);

    public static class BikingStep extends RouteStep {
    }

    @Override
    protected BikingStep newStep() {
        return new BikingStep();
    }
}
