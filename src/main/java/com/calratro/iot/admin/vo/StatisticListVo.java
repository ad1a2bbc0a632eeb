/*
 * Holds one statistics list row that pairs organisation, area and industry type names with a done
 * count and a total count.
 */
package com.calratro.iot.admin.vo;

public class StatisticListVo {

    private String orgName;
    private String areaName;
    private String industryTypeName;
    /**
     * done and total are boxed Integers, so either may be null when unset; a ratio such as 3 of 4
     * needs a null check and a guard against a total of zero.
     */
    private Integer done;
    private Integer total;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getIndustryTypeName() {
        return industryTypeName;
    }

    public void setIndustryTypeName(String industryTypeName) {
        this.industryTypeName = industryTypeName;
    }

    public Integer getDone() {
        return done;
    }

    public void setDone(Integer done) {
        this.done = done;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
