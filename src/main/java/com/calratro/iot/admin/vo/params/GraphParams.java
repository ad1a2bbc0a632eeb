/*
 * Parameters carrying a pointId that is fixed by the constructor, since no setter for it exists.
 */
package com.calratro.iot.admin.vo.params;

public class GraphParams extends BaseParams {

    private String pointId;

    public GraphParams(String pointId) {
        this.pointId = pointId;
    }

    public String getPointId() {
        return pointId;
    }
}
