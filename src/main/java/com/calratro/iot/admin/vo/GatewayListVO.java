/*
 * Describes one device on a gateway list: identity and naming fields, part and model references,
 * several status strings, a list of control key/value pairs and a RealValueBean. All values,
 * including counts and states such as num and state, are held as strings, so any numeric or
 * enumerated reading is left to the code that consumes them. The class only stores what it is
 * given and has no defaults, validation or derived fields.
 */
package com.calratro.iot.admin.vo;

import java.util.List;

public class GatewayListVO {

    private String deviceId;
    private String deviceName;
    private String name;
    private String deviceType;
    private String partId;
    private String partTypeCode;
    private String model;
    private String modelSid;
    private String modelState;
    private String num;
    private String productNum;
    private String state;
    private String airState;
    private String automatic;
    /**
     * Holds nested ControlBean entries; nothing here keeps keys unique, so the list may hold the
     * same key twice and a lookup must decide which entry wins.
     */
    private List<GatewayListVO.ControlBean> control;
    /**
     * Null until set, so consumers must allow for an entry built without it.
     */
    private RealValueBean realValue;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPartTypeCode() {
        return partTypeCode;
    }

    public void setPartTypeCode(String partTypeCode) {
        this.partTypeCode = partTypeCode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModelSid() {
        return modelSid;
    }

    public void setModelSid(String modelSid) {
        this.modelSid = modelSid;
    }

    public String getModelState() {
        return modelState;
    }

    public void setModelState(String modelState) {
        this.modelState = modelState;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAirState() {
        return airState;
    }

    public void setAirState(String airState) {
        this.airState = airState;
    }

    public String getAutomatic() {
        return automatic;
    }

    public void setAutomatic(String automatic) {
        this.automatic = automatic;
    }

    public List<GatewayListVO.ControlBean> getControl() {
        return control;
    }

    /**
     * Stores the caller's list reference as is, so later additions or removals on that list show
     * up through getControl, and the reverse.
     */
    public void setControl(List<GatewayListVO.ControlBean> control) {
        this.control = control;
    }

    public RealValueBean getRealValue() {
        return realValue;
    }

    public void setRealValue(RealValueBean realValue) {
        this.realValue = realValue;
    }

    /**
     * One control setting as a string key and a string value, both nullable and unchecked.
     */
    public static class ControlBean {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
