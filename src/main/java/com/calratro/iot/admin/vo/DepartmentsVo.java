/*
 * Serializable department record: name, address, industry category name, fire custodian name and
 * phone, and a plan file reference, each a plain string property.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class DepartmentsVo implements Serializable {

    private String name;
    private String address;
    private String industryCategoryName;
    private String fireCustodianName;
    /**
     * The phone is kept as a String, so leading zeros and separators survive exactly as received.
     */
    private String fireCustodianPhone;
    /**
     * planFile is stored exactly as given; no member here resolves or validates it.
     */
    private String planFile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIndustryCategoryName() {
        return industryCategoryName;
    }

    public void setIndustryCategoryName(String industryCategoryName) {
        this.industryCategoryName = industryCategoryName;
    }

    public String getFireCustodianName() {
        return fireCustodianName;
    }

    public void setFireCustodianName(String fireCustodianName) {
        this.fireCustodianName = fireCustodianName;
    }

    public String getFireCustodianPhone() {
        return fireCustodianPhone;
    }

    public void setFireCustodianPhone(String fireCustodianPhone) {
        this.fireCustodianPhone = fireCustodianPhone;
    }

    public String getPlanFile() {
        return planFile;
    }

    public void setPlanFile(String planFile) {
        this.planFile = planFile;
    }
}
