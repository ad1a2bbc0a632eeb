/*
 * Standalone holder for deviceId, userId and passWord, with no parent class and no validation.
 * toString returns the fastjson JSON text of the object, which is built from its getters and
 * leaves out null fields by default.
 */
package com.calratro.iot.admin.vo.params;

import com.alibaba.fastjson.JSONObject;

public class OpenDoorParams {

    private String deviceId;
    private String userId;
    private String passWord;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
