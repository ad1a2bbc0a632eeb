/*
 * Classifies monitoring point type codes into measurement categories. Several categories accept
 * both a short base code and ranges of five-digit sub-codes. Unmatched codes map to UNKNOWN rather
 * than throwing.
 */
package com.calratro.iot.admin.vo.enums;

/**
 * pointrec枚举信息
 */
public enum PointRecType {
    UNKNOWN(0),
    TEMPERATURE(101),CURRENT(102),NONGDU(112),VOLTAGE(103),WATER_LEVEL(11001),WATER_PRESSURE(11101),
    AIR_PRESSURE(11102),LOAD(104),LEAKAGE(10901),RATE(10700),FANPUMP(15001),CONTROLLED_SWITCH(201),
    UNCONTROLLABLE_SWITCH(202),GENERAL_REMOTE_SIGNALING(203)
    ;
    //模拟量 101：xxx101a；温度
    //IA 102：xxx102a；相电流
    //IB 102：xxx102b；相电流
    //IC 102：xxx102c；相电流
    //IN 102：xxx102n；剩余电流
    //VA 103：xxx103a；相电压
    //VB 103：xxx103b；相电压
    //VC 103：xxx103c；相电压
    //VD 103：xxx103c；相电压
    //负荷 104：xxx104；负荷
    //漏电 109：xxx109；漏电（NotNull）
    //耗电流 107：xxx107；耗电流
    /**
     * 类型值
     */
    private int type;

    PointRecType(int type) {
        this.type = type;
    }

    /**
     * The code is exposed only as a decimal string; this enum has no int getter.
     */
    public String getTypeString() {
        return String.valueOf(type);
    }

    /**
     * The accepted ranges do not overlap, so the order of the checks does not change the result;
     * for example 10203 gives CURRENT and 10503 gives LOAD.
     */
    public static PointRecType getPointRecType(int type) {
        if (type == TEMPERATURE.type || (type >= 10100 && type <= 10105)) return TEMPERATURE;
        //相电流：102 以及 10201-10204
        if (type == CURRENT.type || (type >= 10201 && type <= 10204)) return CURRENT;
        if (type == NONGDU.type || (type >= 11201 && type <= 11207)) return NONGDU;
        // The upper bound is exclusive, so 15001 to 15004 map to FANPUMP while 15005 falls through
        // to UNKNOWN.
        if (type >= 15001 && type < 15005) return FANPUMP;
        if (type == VOLTAGE.type || (type >= 10301 && type <= 10307))//103
            return VOLTAGE;
        if (type == WATER_LEVEL.type) return WATER_LEVEL;
        if (type == WATER_PRESSURE.type) return WATER_PRESSURE;
        if (type == AIR_PRESSURE.type) return AIR_PRESSURE;
        if (type == LOAD.type || ((type >= 10401 && type <= 10404) || (type >= 10501 && type <= 10504) || (type >= 10601 && type <= 10604))
        ) return LOAD;
        if (type == LEAKAGE.type) return LEAKAGE;
        if (type == RATE.type) return RATE;
        if (type == CONTROLLED_SWITCH.type) return CONTROLLED_SWITCH;
        if (type == UNCONTROLLABLE_SWITCH.type) return UNCONTROLLABLE_SWITCH;
        if (type == GENERAL_REMOTE_SIGNALING.type) return GENERAL_REMOTE_SIGNALING;
        // Also reached for 0 and for codes just past a range, such as 10106.
        return UNKNOWN;
    }
}
