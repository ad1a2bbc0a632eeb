/*
 * Carries one organisation's dashboard summary. For alarms, faults, hidden dangers and warnings it
 * holds a total count, an unhandled count and a period-over-period ratio, and it adds a
 * misinformation count and ratio for alarms. Every value passes through plain accessors with no
 * computation, validation or cross-field check. Whatever builds the object must fill each field
 * itself, and no call order matters.
 */
package com.calratro.iot.admin.vo;

/**
 * Counts are primitive ints and ratios primitive doubles, so a field that is never set reads as 0
 * or 0.0 and looks the same as a real zero. Only _id, orgId and orgName can be null.
 */
public class OverviewVO extends BaseEntity {
    /**
     * The accessors get_id and set_id keep the leading underscore, so bean-style introspection
     * names this property _id, not id.
     */
    private String _id;
    /**
     * orgId is a boxed Long, unlike the counters, so it may be null. Unboxing a null into a long
     * throws NullPointerException.
     */
    private Long orgId;
    private String orgName;
    /**
     * 警情环比
     */
    private double alarmChain;
    /**
     * 已误报
     */
    private int alarmMisinfo;
    /**
     * 未处理
     */
    private int alarmUnhandledCount;
    /**
     * 警情数量之和
     */
    private int alarmCountSum;
    /**
     * 报修环比
     */
    private double faultChain;
    /**
     *报修数量之和
     */
    private int faultCountSum;
    /**
     * 报修未处理
     */
    private int faultUnhandledCount;
    /**
     * 隐患数量之和
     */
    private int hiddenCountSum;
    /**
     * 隐患环比
     */
    private double hiddenChain;
    /**
     * 误报环比
     */
    private double misinfoChain;
    /**
     * 隐患未处理
     */
    private int hiddenUnhandledCount;
    /**
     * 告警环比
     */
    private double warnChain;
    /**
     * 告警未处理
     */
    private int warnUnhandledCount;
    /**
     *告警数量之和
     */
    private int warnCountSum;

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getHiddenUnhandledCount() {
        return hiddenUnhandledCount;
    }

    public void setHiddenUnhandledCount(int hiddenUnhandledCount) {
        this.hiddenUnhandledCount = hiddenUnhandledCount;
    }

    public int getFaultUnhandledCount() {
        return faultUnhandledCount;
    }

    public void setFaultUnhandledCount(int faultUnhandledCount) {
        this.faultUnhandledCount = faultUnhandledCount;
    }

    public int getWarnUnhandledCount() {
        return warnUnhandledCount;
    }

    public void setWarnUnhandledCount(int warnUnhandledCount) {
        this.warnUnhandledCount = warnUnhandledCount;
    }

    public int getHiddenCountSum() {
        return hiddenCountSum;
    }

    public void setHiddenCountSum(int hiddenCountSum) {
        this.hiddenCountSum = hiddenCountSum;
    }

    public int getWarnCountSum() {
        return warnCountSum;
    }

    public void setWarnCountSum(int warnCountSum) {
        this.warnCountSum = warnCountSum;
    }

    public int getAlarmCountSum() {
        return alarmCountSum;
    }

    public void setAlarmCountSum(int alarmCountSum) {
        this.alarmCountSum = alarmCountSum;
    }

    public int getFaultCountSum() {
        return faultCountSum;
    }

    public void setFaultCountSum(int faultCountSum) {
        this.faultCountSum = faultCountSum;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getAlarmUnhandledCount() {
        return alarmUnhandledCount;
    }

    public void setAlarmUnhandledCount(int alarmUnhandledCount) {
        this.alarmUnhandledCount = alarmUnhandledCount;
    }

    /**
     * alarmMisinfo is kept apart from alarmCountSum; nothing here subtracts it from that sum or
     * checks it against it.
     */
    public int getAlarmMisinfo() {
        return alarmMisinfo;
    }

    public void setAlarmMisinfo(int alarmMisinfo) {
        this.alarmMisinfo = alarmMisinfo;
    }

    /**
     * The chain ratios are stored exactly as passed and are never recomputed from the count fields
     * here, so changing a sum leaves its ratio as it was.
     */
    public double getWarnChain() {
        return warnChain;
    }

    public void setWarnChain(double warnChain) {
        this.warnChain = warnChain;
    }

    public double getFaultChain() {
        return faultChain;
    }

    public void setFaultChain(double faultChain) {
        this.faultChain = faultChain;
    }

    public double getHiddenChain() {
        return hiddenChain;
    }

    public void setHiddenChain(double hiddenChain) {
        this.hiddenChain = hiddenChain;
    }

    public double getAlarmChain() {
        return alarmChain;
    }

    public void setAlarmChain(double alarmChain) {
        this.alarmChain = alarmChain;
    }

    public double getMisinfoChain() {
        return misinfoChain;
    }

    public void setMisinfoChain(double misinfoChain) {
        this.misinfoChain = misinfoChain;
    }
}
