/*
 * Pairs list-loading modes with codes 0 and 1 and converts a code back to its mode.
 */
package com.calratro.iot.admin.vo.enums;

/**
 * 加载数据类型枚举
 */
public enum LoadDataType {
    REFRESH(0),//刷新
    LOADMORE(1),//加载更多
    ;
    private int typeInt;

    LoadDataType(int typeInt) {
        this.typeInt = typeInt;
    }

    public int getTypeInt() {
        return typeInt;
    }

    public static LoadDataType getLoadDataType(int typeInt){
        if(typeInt==REFRESH.typeInt) return REFRESH;
        if(typeInt==LOADMORE.typeInt) return LOADMORE;
        // Codes other than 0 and 1 throw IllegalArgumentException.
        throw new IllegalArgumentException("参数类型不存在！");
    }
}
