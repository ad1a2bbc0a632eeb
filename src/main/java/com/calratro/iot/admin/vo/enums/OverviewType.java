/*
 * Pairs overview point categories with codes 1 to 5 and resolves codes back to constants, with
 * UNKNOWN for the rest.
 */
package com.calratro.iot.admin.vo.enums;

public enum OverviewType {
    UNKNOWN(0),
    FLAMINGFIRE(1),FIRE(2),WARN(3),FAULT(4),HIDDENHAZARD(5);
//    城市物联火灾点 1，消防火警点 2，预警电气火灾点 3，消防故障点 4，隐患点 5

    private int type;

    private OverviewType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static OverviewType getType(int type) {
        if (type == FLAMINGFIRE.type) return FLAMINGFIRE;
        if (type == FIRE.type) return FIRE;
        if (type == WARN.type) return WARN;
        if (type == FAULT.type) return FAULT;
        if (type == HIDDENHAZARD.type) return HIDDENHAZARD;
        // Reached for 0 and any code outside 1 to 5; no exception is thrown.
        return UNKNOWN;
    }
}
