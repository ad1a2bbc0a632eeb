/*
 * Holds one row of an overview list keyed by orgId, with a name, a value, a rate and an untreated
 * count. Every field is a string stored exactly as set.
 */
package com.calratro.iot.admin.vo;

public class OverviewListVO {

    private String orgId;
    private String name;
    private String value;
    /**
     * rate is not derived from value or untreated, so whatever format it carries comes from the
     * setter's caller.
     */
    private String rate;
    private String untreated;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getUntreated() {
        return untreated;
    }

    public void setUntreated(String untreated) {
        this.untreated = untreated;
    }
}
