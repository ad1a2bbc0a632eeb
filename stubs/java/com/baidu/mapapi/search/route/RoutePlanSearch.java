// Stand-in for the Baidu route search SDK (not served; native), see README. There is no road
// network: a search answers, on the main thread, with one straight-line route between its two
// points (great-circle distance, time at a typical speed of the mode), or RESULT_NOT_FOUND when a
// point is missing. A bus (mass transit) search answers with that route on foot.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TransitResultNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;

public class RoutePlanSearch {
    // metres per second
    private static final double WALK_SPEED = 1.2, BIKE_SPEED = 4.0, DRIVE_SPEED = 10.0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        WalkingRouteLine line = new WalkingRouteLine();
        if (straightLine(line, new WalkingRouteLine.WalkingStep(), option.from, option.to, WALK_SPEED)) {
            result.routeLines = Collections.singletonList(line);
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(result);
            }
        });
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = new BikingRouteResult();
        BikingRouteLine line = new BikingRouteLine();
        if (straightLine(line, new BikingRouteLine.BikingStep(), option.from, option.to, BIKE_SPEED)) {
            result.routeLines = Collections.singletonList(line);
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetBikingRouteResult(result);
            }
        });
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        DrivingRouteLine line = new DrivingRouteLine();
        if (straightLine(line, new DrivingRouteLine.DrivingStep(), option.from, option.to, DRIVE_SPEED)) {
            result.routeLines = Collections.singletonList(line);
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result);
            }
        });
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        final MassTransitRouteResult result = new MassTransitRouteResult();
        MassTransitRouteLine line = new MassTransitRouteLine();
        MassTransitRouteLine.TransitStep walk = new MassTransitRouteLine.TransitStep();
        walk.vehicleType = MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_WALK;
        if (straightLine(line, walk, option.from, option.to, WALK_SPEED)) {
            line.setNewSteps(Collections.singletonList(Collections.singletonList(walk)));
            result.routeLines = Collections.singletonList(line);
            result.origin = new TransitResultNode();
            result.destination = new TransitResultNode();
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetMassTransitRouteResult(result);
            }
        });
    }

    /** Fills the line with one step from {@code from} to {@code to}; false if a point is missing. */
    private static <S extends RouteStep> boolean straightLine(RouteLine<S> line, S step, PlanNode from, PlanNode to,
                                                              double speed) {
        if (from == null || to == null || from.location == null || to.location == null) {
            return false;
        }
        LatLng start = from.location, end = to.location;
        int distance = (int) Math.round(DistanceUtil.getDistance(start, end));
        // Time is distance over a fixed speed: 1000 m on foot gives round(1000 / 1.2) = 833 s.
        // Baidu's times come from its route data, not from one speed per mode.
        int duration = (int) Math.round(distance / speed);
        step.setStartLocation(start);
        step.setEndLocation(end);
        step.setDistance(distance);
        step.setDuration(duration);
        step.setInstructions("沿直线前进" + distance + "米，到达终点");
        line.setSteps(Collections.singletonList(step));
        line.setDistance(distance);
        line.setDuration(duration);
        return true;
    }

    private boolean answer(final Runnable deliver) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    deliver.run();
                }
            }
        });
        // Always true, even when the answer is RESULT_NOT_FOUND, while in Baidu's SDK the return
        // value tells whether the search could be sent.
        return true;
    }
}
