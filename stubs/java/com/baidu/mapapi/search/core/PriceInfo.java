// Stand-in for the Baidu route search SDK (not served; native), see README.
package com.baidu.mapapi.search.core;

public class PriceInfo {
    private double ticketPrice;

    public double getTicketPrice() {
        return ticketPrice;
    }
}
