/*
 * Carries a part id, a type and a value for a configuration request, and renders itself as JSON
 * text.
 */
package com.calratro.iot.admin.vo.params;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class AirConfigParams implements Serializable {

    private String partSid;
    private String type;
    private String value;

    public String getPartSid() {
        return partSid;
    }

    public void setPartSid(String partSid) {
        this.partSid = partSid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Builds the JSON text with fastjson's toJSONString, for example
     * {"partSid":"a","type":"b","value":"c"} when all three fields are set.
     */
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
