/*
 * Holds task statistics as strings: completion rates for patrols, fire drills and training, a
 * hidden-danger check rate and a hidden-danger count. Values are stored and returned unchanged, so
 * their format, such as whether a rate carries a percent sign, is set by whoever fills them.
 */
package com.calratro.iot.admin.vo;

/**
 * 任务统计
 */
public class TaskStatisticVo {

    /**
     * 巡检完成率
     */

    private String patrolRate;

    /**
     * 消防演练完成率
     */
    private String drillRate;

    /**
     * 培训完成率
     */
    private String trainRate;

    /**
     * 隐患排查率
     */
    private String hiddenRate;


    /**
     * 隐患数量
     */
    private String hiddenCount;

    public String getDrillRate() {
        return drillRate;
    }

    public void setDrillRate(String drillRate) {
        this.drillRate = drillRate;
    }

    /**
     * hiddenCount is a String, so callers that need a number must parse it and handle null or
     * non-numeric text.
     */
    public String getHiddenCount() {
        return hiddenCount;
    }

    public void setHiddenCount(String hiddenCount) {
        this.hiddenCount = hiddenCount;
    }

    public String getHiddenRate() {
        return hiddenRate;
    }

    public void setHiddenRate(String hiddenRate) {
        this.hiddenRate = hiddenRate;
    }

    public String getPatrolRate() {
        return patrolRate;
    }

    public void setPatrolRate(String patrolRate) {
        this.patrolRate = patrolRate;
    }

    public String getTrainRate() {
        return trainRate;
    }

    public void setTrainRate(String trainRate) {
        this.trainRate = trainRate;
    }
}
