/*
 * Pairs notice categories with codes 0 and 101 to 108 and resolves each code by exact match,
 * throwing when none matches.
 */
package com.calratro.iot.admin.vo.enums;

/**
 * 通知消息枚举信息
 */
public enum MessageType_bak {
    FAILURE(0),// 故障
    ALARM(101),// 报警
    WARNING(102),// 预警
    REPAIR(103),// 报修
    UPKEEP(104),// 保养
    NOTICE(105),// 提醒
    PATROL(106),// 巡更
    TRAINING_DUTIES(107),// 值班
    PRACTICE(108),// 实训
    ;

    private int type;

    private MessageType_bak(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Unlike MessageType, lookup here is exact, so a code such as 109 throws
     * IllegalArgumentException; 0 is a valid code here and yields FAILURE.
     */
    public static MessageType_bak getType(int type) {
        if (type == FAILURE.type) return FAILURE;
        if (type == ALARM.type) return ALARM;
        if (type == WARNING.type) return WARNING;
        if (type == REPAIR.type) return REPAIR;
        if (type == UPKEEP.type) return UPKEEP;
        if (type == NOTICE.type) return NOTICE;
        if (type == PATROL.type) return PATROL;
        if (type == TRAINING_DUTIES.type) return TRAINING_DUTIES;
        if (type == PRACTICE.type) return PRACTICE;
        throw new IllegalArgumentException("参数类型不存在！");
    }
}
