package com.calratro.iot.admin.vo.params;

public class GraphParams extends BaseParams {

    public GraphParams(String orgId) {
        setOrgId(orgId);
    }
}
