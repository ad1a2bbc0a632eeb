/*
 * Bean of an organization id, name and alarm count that can serve as a row in a
 * BaseRecyclerViewAdapterHelper multi-type list.
 */
package com.calratro.iot.admin.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AreaCountVo implements MultiItemEntity {

    private String orgId;
    private String orgName;
    private int countAlarms;

    @Override
    public int getItemType() {
        return 0;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getCountAlarms() {
        return countAlarms;
    }

    public void setCountAlarms(int countAlarms) {
        this.countAlarms = countAlarms;
    }
}
