/*
 * Holds two strings, depInfo and listInfo, returned exactly as set; nothing in this class parses
 * any structure inside them.
 */
package com.calratro.iot.admin.vo;

public class LoginVO {

    private String depInfo;
    private String listInfo;

    public String getDepInfo() {
        return depInfo;
    }

    public void setDepInfo(String depInfo) {
        this.depInfo = depInfo;
    }

    public String getListInfo() {
        return listInfo;
    }

    public void setListInfo(String listInfo) {
        this.listInfo = listInfo;
    }
}
