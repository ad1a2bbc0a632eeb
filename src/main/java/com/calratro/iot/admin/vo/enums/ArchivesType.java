/*
 * Pairs each archive category with an integer code and converts codes back to constants, with
 * unmatched codes falling back to DEVICE.
 */
package com.calratro.iot.admin.vo.enums;

public enum ArchivesType {
    /**
     * 消防档案
     */
    MSGCENTER(100),
    /**
     * 消防设备
     */
    DEVICE(101),
    /**
     * 初始化APP
     */
    INITAPP(102),
    /**
     * 设备点巡检录入
     */
    DEVICEPATROL(103),
    /**
     * 规划录入
     */
    PLANING(104),
    ;
    /**
     * 档案类型
     */
    private int type;

    ArchivesType(int type) {
        this.type = type;
    }

    public int getTypeInt() {
        return type;
    }
    public String getTypeString() {
        return String.valueOf(type);
    }
    /**
     * Any code not matched above, such as 999 or 0, yields DEVICE, so this method never throws or
     * returns null.
     */
    public static ArchivesType getPointRecType(int type) {
        if (type == MSGCENTER.type) return MSGCENTER;
        if (type == INITAPP.type) return INITAPP;
        if (type == DEVICEPATROL.type) return DEVICEPATROL;
        if (type == PLANING.type) return PLANING;
        return DEVICE;
    }
}
