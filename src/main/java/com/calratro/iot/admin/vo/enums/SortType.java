/*
 * Pairs sort directions with codes 0 to 2 and resolves codes back to constants, throwing for any
 * other value.
 */
package com.calratro.iot.admin.vo.enums;

public enum SortType {
    NONE(0),ASC(1),DESC(2);
    private int type;

    private SortType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static SortType getType(int type) {
        // Here 0 is a real value that maps to NONE, not a missing value.
        if (type == NONE.type) return NONE;
        if (type == ASC.type) return ASC;
        if (type == DESC.type) return DESC;
        throw new IllegalArgumentException("参数类型不存在！");
    }
}
