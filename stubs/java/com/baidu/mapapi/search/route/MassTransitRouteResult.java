// Stand-in for the Baidu route search SDK (not served; native), see README.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TaxiInfo;
import com.baidu.mapapi.search.core.TransitResultNode;

import java.util.List;

/**
 * Getters give null until code in this package sets the fields.
 */
public class MassTransitRouteResult extends SearchResult {
    List<MassTransitRouteLine> routeLines;
    TransitResultNode origin, destination;
    TaxiInfo taxiInfo;

    public List<MassTransitRouteLine> getRouteLines() {
        return routeLines;
    }

    public TransitResultNode getOrigin() {
        return origin;
    }

    public TransitResultNode getDestination() {
        return destination;
    }

    public TaxiInfo getTaxiInfo() {
        return taxiInfo;
    }
}
