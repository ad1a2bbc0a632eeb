/*
 * Describes one check item of a patrol standard: what is checked, its target, and the texts
 * describing a normal and an abnormal condition.
 */
package com.calratro.iot.admin.vo;

public class PatrolStandardVO {

    private String checkItem;
    private String target;
    /**
     * normalCondition and abnormalCondition are independent descriptive texts. Nothing here
     * compares a result against them.
     */
    private String normalCondition;
    private String abnormalCondition;

    public String getCheckItem() {
        return checkItem;
    }

    public void setCheckItem(String checkItem) {
        this.checkItem = checkItem;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getNormalCondition() {
        return normalCondition;
    }

    public void setNormalCondition(String normalCondition) {
        this.normalCondition = normalCondition;
    }

    public String getAbnormalCondition() {
        return abnormalCondition;
    }

    public void setAbnormalCondition(String abnormalCondition) {
        this.abnormalCondition = abnormalCondition;
    }
}
