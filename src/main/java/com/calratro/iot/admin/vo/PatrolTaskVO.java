/*
 * Summarizes a patrol task by the owning organization, the executing organization, the patrol type
 * name and its strategy, all as display strings.
 */
package com.calratro.iot.admin.vo;

public class PatrolTaskVO {

    private String orgName;
    private String executeOrgName;
    private String patrolTypeName;
    /**
     * strategy is free text here. Nothing in this class interprets or schedules from it.
     */
    private String strategy;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getExecuteOrgName() {
        return executeOrgName;
    }

    public void setExecuteOrgName(String executeOrgName) {
        this.executeOrgName = executeOrgName;
    }

    public String getPatrolTypeName() {
        return patrolTypeName;
    }

    public void setPatrolTypeName(String patrolTypeName) {
        this.patrolTypeName = patrolTypeName;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }
}
