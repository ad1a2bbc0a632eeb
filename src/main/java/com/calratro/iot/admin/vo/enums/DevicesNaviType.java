/*
 * Pairs each navigation category with an integer code from 0 to 12 and resolves codes back to
 * constants, returning UNKNOWN for anything unmatched.
 */
package com.calratro.iot.admin.vo.enums;

/**
 * app分类标识
 */
public enum DevicesNaviType {
    UNKNOWN(0),
    MAINTAIN(1),SUPPLYDISTRIBUTION(2),WATER(3),HAVC(4),ELEVATORMONITOR(5),LIGHT(6),DEVICESPECIAL(7),DEVICEOTHER(8),SMARTFIRE(9),
    DEVICEARCHIVES(10),PRESSURE_BEARING(11),ELECTROMECHANICAL(12),
    ;

    private int type;

    private DevicesNaviType(int type) {
        this.type = type;
    }

    /**
     * Instance getter for the stored code; the static overload below takes an int and does the
     * reverse lookup.
     */
    public int getType() {
        return type;
    }

    public static DevicesNaviType getType(int type) {
        if (type == MAINTAIN.type) return MAINTAIN;
        if (type == SUPPLYDISTRIBUTION.type) return SUPPLYDISTRIBUTION;
        if (type == WATER.type) return WATER;
        if (type == HAVC.type) return HAVC;
        if (type == ELEVATORMONITOR.type) return ELEVATORMONITOR;
        if (type == LIGHT.type) return LIGHT;
        if (type == DEVICESPECIAL.type) return DEVICESPECIAL;
        if (type == DEVICEOTHER.type) return DEVICEOTHER;
        if (type == SMARTFIRE.type) return SMARTFIRE;
        if (type == DEVICEARCHIVES.type) return DEVICEARCHIVES;
        if (type == PRESSURE_BEARING.type) return PRESSURE_BEARING;
        if (type == ELECTROMECHANICAL.type) return ELECTROMECHANICAL;
        // Reached for 0 and for any code outside 1 to 12, such as 13 or -1, so callers get UNKNOWN
        // rather than an exception or null.
        return UNKNOWN;
    }
}
