/*
 * Pairs real-time fire monitoring device categories with integer codes and resolves codes back to
 * constants, throwing when a code has no constant.
 */
package com.calratro.iot.admin.vo.enums;

/**
 * 消防实时监控第一次加载返回类型
 */
public enum RealTimeMonitorType {
    //设备 类型：0 感烟、1 感温、2 水泵、3 供电、4 送/排风、5 风机、6 声光报警器、7 消防广播、8 感光、9 驱动装置、10 CSGS复合型、11 CPGS气体探测器、12 门禁 13 独立式感烟、14 控制
    ELECTRICALFIRE(15),FIREPOWER(16),SUPPLYPOWER(3),CONTROL(14),INDUSTRIALGASES(99),FAN(5),PUMP(2),SMOKE(0),AIR_SWITCH(22),//22 空开报警
    /**
     * The codes are sparse rather than a contiguous range: values such as 1, 4 and 17 to 21 have
     * no constant, so they throw on lookup.
     */
    DULISMOKE(13),ACCESS_CONTROL(12),
    FLAMMABLE_GAS(28),
    ;
    /**
     * 类型值
     */
    private int type;

    RealTimeMonitorType(int type) {
        this.type = type;
    }

    /**
     * 获取类型值
     * @return
     */
    public int getType() {
        return type;
    }

    /**
     * 获取消防实时监控第一次加载返回类型枚举类型
     * @param type
     * @return
     */
    public static RealTimeMonitorType getType(int type) {
        // The lookup order differs from the declaration order, but every code is distinct, so the
        // result depends only on the value; 0 resolves to SMOKE.
        if (type == ELECTRICALFIRE.type) return ELECTRICALFIRE;
        if (type == FIREPOWER.type) return FIREPOWER;
        if (type == SUPPLYPOWER.type) return SUPPLYPOWER;
        if (type == CONTROL.type) return CONTROL;
        if (type == INDUSTRIALGASES.type) return INDUSTRIALGASES;
        if (type == FAN.type) return FAN;
        if (type == PUMP.type) return PUMP;
        if (type == SMOKE.type) return SMOKE;
        if (type == AIR_SWITCH.type) return AIR_SWITCH;
        if (type == FLAMMABLE_GAS.type) return FLAMMABLE_GAS;
        if (type == DULISMOKE.type) return DULISMOKE;
        if (type == ACCESS_CONTROL.type) return ACCESS_CONTROL;
        throw new IllegalArgumentException("参数类型不存在！");
    }
}
