/*
 * Holds a time and value pair that a multi-type list shows as a head row.
 */
package com.calratro.iot.admin.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RecordHeadVO implements MultiItemEntity {

    private String time;
    private String value;

    @Override
    public int getItemType() {
        // Returns item type 0, which differs from the 1 returned by RuntimeRecordVO.TempBean. This
        // lets a multi-item list adapter give head rows their own layout.
        return 0;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
