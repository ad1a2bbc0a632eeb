/*
 * Holds one ElecPowerGraphVO in a field named list; the field is a single object, not a
 * collection.
 */
package com.calratro.iot.admin.vo;

public class ElecPowerGraphParentVO {

    private ElecPowerGraphVO list;

    public ElecPowerGraphVO getList() {
        return list;
    }

    public void setList(ElecPowerGraphVO list) {
        this.list = list;
    }
}
