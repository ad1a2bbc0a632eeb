// Stand-in for the Baidu route search SDK (not served; native), see README.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    public static final Creator<WalkingRouteLine> CREATOR = creator(WalkingRouteLine.class);

    public static class WalkingStep extends RouteStep {
    }

    @Override
    protected WalkingStep newStep() {
        return new WalkingStep();
    }
}
