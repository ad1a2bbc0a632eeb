/*
 * Pairs point record types with fixed integer codes and resolves a code by exact match, with no
 * ranges and an exception for unknown codes.
 */
package com.calratro.iot.admin.vo.enums;

/**
 * pointrec枚举信息
 */
public enum PointRecType_bak {
    //XXX:监测点数值参数范围,   IA：0x65;IB:0x6F; IN:0x83
    CURRENT(101), CURRENT_IB(111), CURRENT_IC(112), CURRENT_IN(131), //电流
    /**
     * Codes here overlap with PointRecType but name different constants: 101 is CURRENT here and
     * TEMPERATURE there, and 112 is CURRENT_IC here and NONGDU there, so a code must be resolved
     * with the enum it was written for.
     */
    WATER_LEVEL(11001), WATER_PRESSURE(11101),//水位， 水压
    /**
     * The voltage variants use 102 and 113 to 118, so a lookup for 119 matches no voltage constant
     * and throws.
     */
    VOLTAGE(102),VOLTAGE_UBC(113),VOLTAGE_UCA(114),VOLTAGE_UAN(115),VOLTAGE_UBN(116),VOLTAGE_UCN(117),VOLTAGE_UD(118),//电压
    LOAD(103), LEAKAGE(104), TEMPERATURE(105), RATE(106),
    CONTROLLED_SWITCH(201), UNCONTROLLABLE_SWITCH(202), GENERAL_REMOTE_SIGNALING(203);

    /**
     * 类型值
     */
    private int type;

    private PointRecType_bak(int type) {
        this.type = type;
    }

    /**
     * 获取类型值
     *
     * @return
     */
    public int getTypeInt() {
        return type;
    }

    public String getTypeString() {
        return String.valueOf(type);
    }

    /**
     * Each of the 20 codes is unique, so at most one check can match; sub-codes such as 10201 are
     * not accepted and throw IllegalArgumentException.
     */
    public static PointRecType_bak getPointRecType(int type) {
        if (type == CURRENT.type) return CURRENT;
        if (type == CURRENT_IB.type) return CURRENT_IB;
        if (type == CURRENT_IC.type) return CURRENT_IC;
        if (type == CURRENT_IN.type) return CURRENT_IN;
        if (type == WATER_LEVEL.type) return WATER_LEVEL;
        if (type == WATER_PRESSURE.type) return WATER_PRESSURE;
        if (type == VOLTAGE.type) return VOLTAGE;
        if (type == VOLTAGE_UBC.type) return VOLTAGE_UBC;
        if (type == VOLTAGE_UCA.type) return VOLTAGE_UCA;
        if (type == VOLTAGE_UAN.type) return VOLTAGE_UAN;
        if (type == VOLTAGE_UBN.type) return VOLTAGE_UBN;
        if (type == VOLTAGE_UCN.type) return VOLTAGE_UCN;
        if (type == VOLTAGE_UD.type) return VOLTAGE_UD;
        if (type == LOAD.type) return LOAD;
        if (type == LEAKAGE.type) return LEAKAGE;
        if (type == TEMPERATURE.type) return TEMPERATURE;
        if (type == RATE.type) return RATE;
        if (type == CONTROLLED_SWITCH.type) return CONTROLLED_SWITCH;
        if (type == UNCONTROLLABLE_SWITCH.type) return UNCONTROLLABLE_SWITCH;
        if (type == GENERAL_REMOTE_SIGNALING.type) return GENERAL_REMOTE_SIGNALING;
        throw new IllegalArgumentException("参数类型不存在！");
    }
}
