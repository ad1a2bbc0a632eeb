/*
 * Carries an id, an ids string, a type and a date for a line query, and renders itself as JSON
 * text.
 */
package com.calratro.iot.admin.vo.params;

import com.alibaba.fastjson.JSONObject;

public class AssistLineParams {

    private String id;
    /**
     * id holds one value and ids a separate string; nothing here splits ids or relates it to id.
     */
    private String ids;
    private String type;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Renders the fields with fastjson, for example {"id":"7","type":"a"} when only id and type
     * are set.
     */
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
