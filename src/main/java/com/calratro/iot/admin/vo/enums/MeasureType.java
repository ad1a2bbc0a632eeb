/*
 * Pairs fire facility kinds with codes 1 to 3 and resolves codes back to constants.
 */
package com.calratro.iot.admin.vo.enums;

/**
 * 设施设备-消防设备-消防设施类型
 */
public enum MeasureType {
    WATERSOURCE(1),// 水源
    FIRECOCK(2),// 消火栓
    SPRAY(3),// 喷淋泵
    ;
    private int type;

    private MeasureType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static MeasureType getType(int type) {
        if (type == WATERSOURCE.type) return WATERSOURCE;
        if (type == FIRECOCK.type) return FIRECOCK;
        if (type == SPRAY.type) return SPRAY;
        // Any other code, such as 0 or 4, throws IllegalArgumentException rather than returning
        // null.
        throw new IllegalArgumentException("参数类型不存在！");
    }
}
