/*
 * Parameters that extend BaseParams and carry deviceNum, pointId, pointValue and passWord. All
 * four are plain strings, with no parsing or checks on any of them.
 */
package com.calratro.iot.admin.vo.params;

public class SwitchControlParams extends BaseParams {

    private String deviceNum;
    private String pointId;
    private String pointValue;
    private String passWord;

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointValue() {
        return pointValue;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
