/*
 * Groups a majorName, a recordType, a screenMajorTermId and a list of CheckStandardVo entries.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes the list it holds, so that list and each element
 * must be serializable at runtime.
 */
public class HeadCheckStandardVo implements Serializable {
    //专业名称
    private  String majorName;
    //记录类型
    private Integer recordType;
    //筛选专业期数
    private Integer screenMajorTermId;
    //检查标准
    private List<CheckStandardVo> checkStandardVos;

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }

    public Integer getScreenMajorTermId() {
        return screenMajorTermId;
    }

    public void setScreenMajorTermId(Integer screenMajorTermId) {
        this.screenMajorTermId = screenMajorTermId;
    }

    /**
     * Returns the stored list itself, or null if never set; changes made through it show up in
     * this object.
     */
    public List<CheckStandardVo> getCheckStandardVos() {
        return checkStandardVos;
    }

    public void setCheckStandardVos(List<CheckStandardVo> checkStandardVos) {
        this.checkStandardVos = checkStandardVos;
    }
}
