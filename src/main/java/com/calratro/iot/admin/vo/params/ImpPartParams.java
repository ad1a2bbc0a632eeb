/*
 * Extends BaseParams with a tab type, a date string and an impPartId.
 */
package com.calratro.iot.admin.vo.params;

public class ImpPartParams extends BaseParams {

    String tabType;
    String date;
    /**
     * Primitive long, so it defaults to 0 when never set and cannot hold null; the JSON output
     * then shows 0.
     */
    long impPartId;

    public long getImpPartId() {
        return impPartId;
    }

    public void setImpPartId(long impPartId) {
        this.impPartId = impPartId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

}
