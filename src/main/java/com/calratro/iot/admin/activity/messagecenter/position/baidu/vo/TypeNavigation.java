/*
 * Lists the three travel modes, each with a fixed int code that getType maps back to the constant.
 */
package com.calratro.iot.admin.activity.messagecenter.position.baidu.vo;

/**
 * 路线导航方式：步行、骑行、驾车
 */
public enum TypeNavigation {
    /**
     * Codes 1, 2 and 3 are the values passed around as plain ints, for example in intent extras.
     */
    WALK(1), BIKE(2), DRIVE(3);

    private int typeInt;

    TypeNavigation(int typeInt) {
        this.typeInt = typeInt;
    }

    public int getTypeInt() {
        return typeInt;
    }

    /**
     * 未知的值返回 null
     */
    public static TypeNavigation getType(int typeInt) {
        for (TypeNavigation t : values()) {
            if (t.typeInt == typeInt) {
                return t;
            }
        }
        return null;
    }
}
