/*
 * Pairs thumbnail media kinds with codes 1 and 2 and resolves codes back to constants.
 */
package com.calratro.iot.admin.vo.enums;

/**
 * 设施设备-消防设备-点缩略图类型  1图片 2视频
 */
public enum ThumbType {
    IMAGE(1),VIDEO(2);
    private int type;

    private ThumbType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static ThumbType getType(int type) {
        if (type == IMAGE.type) return IMAGE;
        if (type == VIDEO.type) return VIDEO;
        // Any other code, including 0, throws IllegalArgumentException.
        throw new IllegalArgumentException("参数类型不存在！");
    }
}
