/*
 * Lists the cache categories kept per user, each tied to a fixed integer code that can be stored
 * and later turned back into its constant.
 */
package com.calratro.iot.admin.database.vo;

public enum UserCacheType {
    /**
     * 预警铃声
     */
    RINGTONE(1),
    /**
     * 首页图片链接
     */
    INDEX_BANNER(2),
    /**
     * App菜单是否已打开
     */
    INITAPP_MENUOPEN(3),

    /**
     * 部门
     */
    DEPARTMENTS(4),

    /**
     * 公司
     */
    COMPANY(5),

    /**
     * 用户列表
     */
    USERS(6),


    /**
     * 网格管理员
     */
    GRID_ADMINS(7),

    /**
     * 首页预警版本
     */
    INDEX_ALARM(8),
    /**
     * 实时监测页面
     */
    TAB_SHISHIJIANCE(10),
    ;

    /**
     * Code kept with each constant; getType() returns it and the static getType(int) reverses it.
     */
    private int type;

    UserCacheType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Maps a stored code back to its constant by checking each in turn; codes 1 to 8 and 10
     * resolve, e.g. 8 gives INDEX_ALARM, while any other value, such as 9 or 0, throws
     * IllegalArgumentException instead of returning null.
     */
    public static UserCacheType getType(int type) {
        if (type == RINGTONE.type) {
            return RINGTONE;
        }
        if (type == INDEX_BANNER.type) {
            return INDEX_BANNER;
        }
        if (type == INITAPP_MENUOPEN.type) {
            return INITAPP_MENUOPEN;
        }
        if (type == DEPARTMENTS.type) {
            return DEPARTMENTS;
        }
        if (type == COMPANY.type) {
            return COMPANY;
        }
        if (type == USERS.type) {
            return USERS;
        }
        if (type == GRID_ADMINS.type) {
            return GRID_ADMINS;
        }
        if (type == INDEX_ALARM.type) {
            return INDEX_ALARM;
        }
        if (type == TAB_SHISHIJIANCE.type) {
            return TAB_SHISHIJIANCE;
        }
        throw new IllegalArgumentException("参数类型不存在！");
    }
}
