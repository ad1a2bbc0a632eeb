/*
 * Serializable record of a fire code entry: name and content, the related law name, the
 * promulgation number and office, the approving office, the creator name, and three dates for
 * promulgation, implementation and creation.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.Date;

public class FireCodeVO implements Serializable {

    private String name;
    private String content;
    private String fireLawName;
    /**
     * promulgateNo is a String, so numbers containing letters or leading zeros are kept exactly.
     */
    private String promulgateNo;
    private String promulgateOffice;
    private String approveOffice;
    private String createUserName;
    /**
     * The three Date fields are mutable and returned by reference; copy a returned Date before
     * changing it if this record must stay as it was.
     */
    private Date promulgateDate;
    private Date implementDate;
    /**
     * createTime is separate from promulgateDate and implementDate; no member here derives one
     * from another or checks their order.
     */
    private Date createTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFireLawName() {
        return fireLawName;
    }

    public void setFireLawName(String fireLawName) {
        this.fireLawName = fireLawName;
    }

    public String getPromulgateNo() {
        return promulgateNo;
    }

    public void setPromulgateNo(String promulgateNo) {
        this.promulgateNo = promulgateNo;
    }

    public String getPromulgateOffice() {
        return promulgateOffice;
    }

    public void setPromulgateOffice(String promulgateOffice) {
        this.promulgateOffice = promulgateOffice;
    }

    public String getApproveOffice() {
        return approveOffice;
    }

    public void setApproveOffice(String approveOffice) {
        this.approveOffice = approveOffice;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public Date getPromulgateDate() {
        return promulgateDate;
    }

    public void setPromulgateDate(Date promulgateDate) {
        this.promulgateDate = promulgateDate;
    }

    public Date getImplementDate() {
        return implementDate;
    }

    public void setImplementDate(Date implementDate) {
        this.implementDate = implementDate;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
