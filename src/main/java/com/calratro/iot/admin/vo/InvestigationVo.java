/*
 * Holds one investigation row: a Long id, a creation Date and three display names for the owner
 * organization, industry category and operator. It only stores values; nothing is derived or
 * checked.
 */
package com.calratro.iot.admin.vo;

import java.util.Date;

public class InvestigationVo {

    private Long id;
    private Date createTime;
    private String ownerOrgName;
    private String industryCategoryName;
    private String operatorUserName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the stored Date instance, not a copy, so changes made by a caller alter this
     * object's createTime.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getOwnerOrgName() {
        return ownerOrgName;
    }

    public void setOwnerOrgName(String ownerOrgName) {
        this.ownerOrgName = ownerOrgName;
    }

    public String getIndustryCategoryName() {
        return industryCategoryName;
    }

    public void setIndustryCategoryName(String industryCategoryName) {
        this.industryCategoryName = industryCategoryName;
    }

    public String getOperatorUserName() {
        return operatorUserName;
    }

    public void setOperatorUserName(String operatorUserName) {
        this.operatorUserName = operatorUserName;
    }
}
