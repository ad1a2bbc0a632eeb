/*
 * Groups a record id, organization, operator user and owner-organization ids with a list of
 * CheckStandardVo entries. Unlike the string-based params classes, the ids here are Long, and each
 * stays null until set. toString emits the whole object, list included, as JSON through fastjson.
 */
package com.calratro.iot.admin.vo.params;

import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.admin.vo.CheckStandardVo;

import java.io.Serializable;
import java.util.List;

public class CheckDocParams implements Serializable {
    private Long id;
    private Long orgId;
    private Long operatorUserId;
    private Long ownerOrgId;
    private List<CheckStandardVo> enforceCheckStandardVOList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(Long operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public Long getOwnerOrgId() {
        return ownerOrgId;
    }

    public void setOwnerOrgId(Long ownerOrgId) {
        this.ownerOrgId = ownerOrgId;
    }

    public List<CheckStandardVo> getEnforceCheckStandardVOList() {
        return enforceCheckStandardVOList;
    }

    /**
     * Keeps the given list object itself, so the caller's later changes to it appear here and in
     * the toString output.
     */
    public void setEnforceCheckStandardVOList(List<CheckStandardVo> enforceCheckStandardVOList) {
        this.enforceCheckStandardVOList = enforceCheckStandardVOList;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
