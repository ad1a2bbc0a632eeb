/*
 * Carries one transformer entry for a front-end page. It has the same descriptive and
 * stream-address fields as ElecTransformerVO, but state is a String instead of an int. It adds
 * gatewayTypeName, checkJobState, an unfold flag and two child lists. The children come as
 * HostBean items, a non-static inner class, and as HostTwoVO objects, which also carry statistic,
 * gatewayType and sid. Each accessor only reads or assigns its field, and both lists stay null
 * until set.
 */
package com.calratro.iot.admin.vo;

import java.util.List;

/**
 * 主变压器 传给前端页面的 数据对象
 */
public class HostTransformerVO extends BaseEntity {

    /**
     * unfold starts false on each new instance, so an entry stays folded unless setUnfold(true) is
     * called.
     */
    private boolean unfold = false ;
    public boolean isUnfold() {
        return unfold;
    }

    public void setUnfold(boolean unfold) {
        this.unfold = unfold;
    }

    /**
     * HostBean items are inner-class instances, built as hostTransformerVO.new HostBean(). The
     * getter returns the stored list itself, or null if it was never set.
     */
    private List<HostBean> hostBean ;
    public List<HostBean> getHostBean() {
        return hostBean;
    }

    public void setHostBean(List<HostBean> hostBean) {
        this.hostBean = hostBean;
    }
    // sid
    private String sid;
    // 网关01类型
    private String gatewayType;

    // 网关01名称
    private String gatewayTypeName;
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
    private String state;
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


    // 测点id
    private String pointId;
    // 底下设备数量
    private String hostPartCount;
    // 海丽施实时视音频直播地址
    private String hlsHdAddr;
    // 流畅
    private String hlsAddr ;
    // 配电装置状态code
    private String partStateCode;
    // 状态码
    private String checkJobState;
    /**
     * HostTwoVO children carry the same name, state, cameraCode and pointsNum as HostBean, plus
     * statistic, gatewayType and sid. The two lists are separate, and nothing keeps them in step.
     */
    private List<HostTwoVO> hostTwoVOS ;


    public List<HostTwoVO> getHostTwoVOS() {
        return hostTwoVOS;
    }

    public void setHostTwoVOS(List<HostTwoVO> hostTwoVOS) {
        this.hostTwoVOS = hostTwoVOS;
    }

    /**
     * checkJobState is independent of state, stateName and partStateCode; setting one does not
     * change the others.
     */
    public String getCheckJobState() {
        return checkJobState;
    }

    public void setCheckJobState(String checkJobState) {
        this.checkJobState = checkJobState;
    }

    /**
     * gatewayTypeName is not derived from gatewayType, so both must be set to keep them in step.
     */
    public String getGatewayTypeName() {
        return gatewayTypeName;
    }

    public void setGatewayTypeName(String gatewayTypeName) {
        this.gatewayTypeName = gatewayTypeName;
    }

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
     * orgId is a boxed Long and reads null until set, so unboxing an unset value throws
     * NullPointerException.
     */
    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    /**
     * state is a String here but an int in ElecTransformerVO, so copying between the two needs
     * conversion. For example, Integer.parseInt turns "2" into 2 and throws NumberFormatException
     * on non-numeric text.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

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
     * hostPartCount is text and is not computed from the sizes of hostBean or hostTwoVOS; a list
     * of 3 children does not make it "3".
     */
    public String getHostPartCount() {
        return hostPartCount;
    }

    public void setHostPartCount(String hostPartCount) {
        this.hostPartCount = hostPartCount;
    }

    /**
     * hlsAddr and hlsHdAddr are separate fields; neither getter falls back to the other when its
     * own field is null.
     */
    public String getHlsAddr() {
        return hlsAddr;
    }

    public void setHlsAddr(String hlsAddr) {
        this.hlsAddr = hlsAddr;
    }

    /**
     * Inner class holding a reference to its enclosing HostTransformerVO. All four fields are
     * Strings, so a pointsNum such as "8" needs parsing before any arithmetic.
     */
    public class HostBean{
        private String name ;
        private String state ;
        private String cameraCode ;
        private String pointsNum ;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCameraCode() {
            return cameraCode;
        }

        public void setCameraCode(String cameraCode) {
            this.cameraCode = cameraCode;
        }

        public String getPointsNum() {
            return pointsNum;
        }

        public void setPointsNum(String pointsNum) {
            this.pointsNum = pointsNum;
        }
    }

}
