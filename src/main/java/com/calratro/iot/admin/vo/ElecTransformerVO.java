/*
 * Carries one device's descriptive and display fields, and inherits further members from
 * BaseEntity. Each field is private and read or written by a plain getter and setter pair, with no
 * checks, defaults or conversion. Nothing here ties fields together, so state (an int) and
 * stateName, or hlsHdAddr and hlsAddr, only agree if the caller sets them to agree. Most values,
 * counts and ratings included, are kept as text, so any arithmetic or numeric comparison needs the
 * caller to parse them first.
 */
package com.calratro.iot.admin.vo;

/**
 * 高压配电装置
 */
public class ElecTransformerVO extends BaseEntity {

    // sid
    private String sid;
    // 网关01类型
    private String gatewayType;
    // 传输装置Sid
    private String transmissionDeviceSid;
    // 状态
    private String stateName;
    // 名称
    private String name;
    // 过载能力
    private String model;


    /**
     * 设施类型名称
     */
    private String deviceTypeName;
    /**
     * 设施类型id
     */
    private String deviceTypeSid;
    /**
     * 所属配电室id
     */
    private Long orgId;
    // 状态
    private int state;
    // 关联对象位置id
    private Long impPositionId;
    // 关联对象位置名称
    private String impPositionName;
    // 电压变化
    private String voltageVariation;
    // 电压等级
    private String voltageLevel;
    // 额定容量
    private String ratedCapacity;
    // 额定电流
    private String ratedCurrent;
    // 海丽施实时视音频直播地址
    private String hlsHdAddr;
    // 测点id
    private String pointId;
    // 底下设备数量
    private String hostPartCount;
    // 标清
    private String hlsAddr ;
    // 配电装置状态code
    private String partStateCode ;

    /**
     * partStateCode is a String kept apart from both state and stateName; setting one of them
     * never updates the others.
     */
    public String getPartStateCode() {
        return partStateCode;
    }

    public void setPartStateCode(String partStateCode) {
        this.partStateCode = partStateCode;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getGatewayType() {
        return gatewayType;
    }

    public void setGatewayType(String gatewayType) {
        this.gatewayType = gatewayType;
    }

    public String getTransmissionDeviceSid() {
        return transmissionDeviceSid;
    }

    public void setTransmissionDeviceSid(String transmissionDeviceSid) {
        this.transmissionDeviceSid = transmissionDeviceSid;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getDeviceTypeSid() {
        return deviceTypeSid;
    }

    public void setDeviceTypeSid(String deviceTypeSid) {
        this.deviceTypeSid = deviceTypeSid;
    }

    /**
     * orgId is a boxed Long, so it reads as null until set; unboxing that null into a long throws
     * NullPointerException.
     */
    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    /**
     * state is a primitive int, so a new instance reports 0 rather than null, and an unset state
     * cannot be told apart from an explicit 0.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Like orgId, impPositionId is a Long that stays null until assigned; impPositionName is held
     * separately and is not looked up from it.
     */
    public Long getImpPositionId() {
        return impPositionId;
    }

    public void setImpPositionId(Long impPositionId) {
        this.impPositionId = impPositionId;
    }

    public String getImpPositionName() {
        return impPositionName;
    }

    public void setImpPositionName(String impPositionName) {
        this.impPositionName = impPositionName;
    }

    public String getVoltageVariation() {
        return voltageVariation;
    }

    public void setVoltageVariation(String voltageVariation) {
        this.voltageVariation = voltageVariation;
    }

    public String getVoltageLevel() {
        return voltageLevel;
    }

    public void setVoltageLevel(String voltageLevel) {
        this.voltageLevel = voltageLevel;
    }

    public String getRatedCapacity() {
        return ratedCapacity;
    }

    public void setRatedCapacity(String ratedCapacity) {
        this.ratedCapacity = ratedCapacity;
    }

    public String getRatedCurrent() {
        return ratedCurrent;
    }

    public void setRatedCurrent(String ratedCurrent) {
        this.ratedCurrent = ratedCurrent;
    }

    /**
     * hlsHdAddr and hlsAddr are independent fields. Neither getter falls back to the other, so one
     * address stays null even when the other is set.
     */
    public String getHlsHdAddr() {
        return hlsHdAddr;
    }

    public void setHlsHdAddr(String hlsHdAddr) {
        this.hlsHdAddr = hlsHdAddr;
    }


    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    /**
     * hostPartCount is kept as a String, so a count such as "12" must be parsed before it is
     * summed or compared; as text, "12" sorts before "9".
     */
    public String getHostPartCount() {
        return hostPartCount;
    }

    public void setHostPartCount(String hostPartCount) {
        this.hostPartCount = hostPartCount;
    }

    public String getHlsAddr() {
        return hlsAddr;
    }

    public void setHlsAddr(String hlsAddr) {
        this.hlsAddr = hlsAddr;
    }
}
