package com.calratro.iot.admin.vo.params;

public class DateParams extends BaseParams {

    public DateParams(String orgId) {
        setOrgId(orgId);
    }
}
