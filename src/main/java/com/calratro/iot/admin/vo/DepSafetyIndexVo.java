/*
 * List item for a department entry, holding an org id, a name and an alarm count.
 */
package com.calratro.iot.admin.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DepSafetyIndexVo implements MultiItemEntity {

    private String orgId;
    private String name;
    private int alarmCount;

    @Override
    public int getItemType() {
        // Always reports view type 1 to the multi-item adapter, so every instance is laid out with
        // whatever is registered for type 1.
        return 1;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }
}
