// Stand-in for the Baidu route search SDK (not served; native), see README. Stands for the bus,
// train, plane and coach infos alike.
package com.baidu.mapapi.search.core;

public class TransitBaseInfo {
    private String name;

    public String getName() {
        return name;
    }
}
