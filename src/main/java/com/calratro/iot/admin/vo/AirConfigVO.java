/*
 * Mutable bean holding six String settings (electricity, leakage action, leakage alarm, overload
 * current, overvoltage and undervoltage), each with a getter and setter and no validation.
 */
package com.calratro.iot.admin.vo;

/**
 * Does not implement Serializable, unlike many beans in this package, so it can't go through Java
 * serialization as is.
 */
public class AirConfigVO {

    /**
     * Every value is kept as text, so a number arrives as written and any parsing is up to the
     * reader; null means not set.
     */
    private String electricity;
    private String leakageAction;
    private String leakageAlarm;
    private String overloadCurrent;
    private String overvoltage;
    private String undervoltage;

    public String getElectricity() {
        return electricity;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public String getLeakageAction() {
        return leakageAction;
    }

    public void setLeakageAction(String leakageAction) {
        this.leakageAction = leakageAction;
    }

    public String getLeakageAlarm() {
        return leakageAlarm;
    }

    public void setLeakageAlarm(String leakageAlarm) {
        this.leakageAlarm = leakageAlarm;
    }

    public String getOverloadCurrent() {
        return overloadCurrent;
    }

    public void setOverloadCurrent(String overloadCurrent) {
        this.overloadCurrent = overloadCurrent;
    }

    public String getOvervoltage() {
        return overvoltage;
    }

    public void setOvervoltage(String overvoltage) {
        this.overvoltage = overvoltage;
    }

    public String getUndervoltage() {
        return undervoltage;
    }

    public void setUndervoltage(String undervoltage) {
        this.undervoltage = undervoltage;
    }
}
