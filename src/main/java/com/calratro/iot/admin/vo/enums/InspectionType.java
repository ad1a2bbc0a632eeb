/*
 * Pairs inspection-related record kinds with codes 1 to 5 and resolves a code back to its
 * constant.
 */
package com.calratro.iot.admin.vo.enums;

public enum InspectionType {
    INSPECTION(1),
    TRAIN(2),
    DRILL(3),
    DANGERNUM(4),DANGERHANDLE(5),// 隐患治理通知和隐患整改确认
    ;
    private int typeInt;

    InspectionType(int typeInt) {
        this.typeInt = typeInt;
    }

    /**
     * 类型值
     * @return
     */
    public int getTypeInt() {
        return typeInt;
    }

    /**
     * 根据类型值获取枚举
     * @param typeInt
     * @return
     */
    public static InspectionType getInspectionType(int typeInt) {
        if (typeInt == INSPECTION.typeInt) return INSPECTION;
        if (typeInt == TRAIN.typeInt) return TRAIN;
        if (typeInt == DRILL.typeInt) return DRILL;
        if (typeInt == DANGERNUM.typeInt) return DANGERNUM;
        if (typeInt == DANGERHANDLE.typeInt) return DANGERHANDLE;
        // Any code outside 1 to 5, such as 0 or 6, throws IllegalArgumentException, so input must
        // be checked or the exception caught before converting.
        throw new IllegalArgumentException("参数类型不存在！");
    }
}
