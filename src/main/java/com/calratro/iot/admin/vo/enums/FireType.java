/*
 * Pairs fire point states with integer codes and resolves codes back to constants, throwing for
 * unknown codes.
 */
package com.calratro.iot.admin.vo.enums;

/**
 * 消防点类型
 */
public enum FireType {
    MALFUNCTION(1),// 故障
    SHIELD(2),// 已屏蔽
    DONGZUO(4),// 动作
    /**
     * Declared after DONGZUO although its code is 3, so ordinal() and values() order do not follow
     * the codes.
     */
    FEEDBACK(3), // 反馈
    ;
    private int type;

    private FireType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static FireType getType(int type) {
        if (type == MALFUNCTION.type) return MALFUNCTION;
        if (type == SHIELD.type) return SHIELD;
        if (type == FEEDBACK.type) return FEEDBACK;
        if (type == DONGZUO.type) return DONGZUO;
        throw new IllegalArgumentException("参数类型不存在！");
    }
}
