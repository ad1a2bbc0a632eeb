/*
 * Holds one hidden-hazard row for display: owning organization, description, custodian and
 * processor names, state and two times. Every field is a String, with no validation or conversion.
 */
package com.calratro.iot.admin.vo;

public class HiddenHazardVO {

    private String orgName;
    private String content;
    private String custodianName;
    private String processor;
    private String state;
    /**
     * Both times are text, not Date, so their format comes from whoever sets them; sorting or
     * comparing them as strings only matches time order when every value uses the same fixed-width
     * format.
     */
    private String discoveryTime;
    private String finishTime;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustodianName() {
        return custodianName;
    }

    public void setCustodianName(String custodianName) {
        this.custodianName = custodianName;
    }

    public String getProcessor() {
        return processor;
    }

    public void setProcessor(String processor) {
        this.processor = processor;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDiscoveryTime() {
        return discoveryTime;
    }

    public void setDiscoveryTime(String discoveryTime) {
        this.discoveryTime = discoveryTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
}
