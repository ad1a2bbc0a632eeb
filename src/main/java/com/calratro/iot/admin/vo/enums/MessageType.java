/*
 * Classifies numeric message codes into categories, using ranges for warnings, alarms and failures
 * and an exact match for notices.
 */
package com.calratro.iot.admin.vo.enums;

/**
 * 通知消息枚举信息
 */
public enum MessageType {
    UNKNOWN(0),
    WARNING(0xC9),// 通知、预警
    ALARM(0xCF),// 报警
    FAILURE(0x25B),// 故障
    NOTICE(0x69);// 提醒
    private int type;

    private MessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static MessageType getType(int type) {
        // Because of the range checks, the result's code can differ from the input: 0xCC gives
        // WARNING, whose getType() returns 0xC9.
        if (type >= 0xC9 && type <= 0xCE) return WARNING;
        if (type >= 0xCF && type <= 0xD2) return ALARM;
        if (type >= 0x25B && type <= 0x265) return FAILURE;
        if (type == NOTICE.type) return NOTICE;
        // Codes between or beyond the ranges, such as 0xD3 or 0, give UNKNOWN instead of an
        // exception.
        return UNKNOWN;
    }
}
