/*
 * Describes one device record with numeric and string ids, a name, an organisation id, two part
 * type fields and a state. Each field is set and read through plain accessors with no checks.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class SwitchroomVO implements Serializable {

    /**
     * id is a Long while deviceId and orgId are strings, so values from these fields need
     * conversion before they can be compared.
     */
    private Long id;
    private String deviceId;
    private String name;
    private String orgId;
    /**
     * importantPartType and partTypeCode are separate string fields; nothing here keeps one
     * consistent with the other.
     */
    private String importantPartType;
    private String partTypeCode;
    private String state;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getImportantPartType() {
        return importantPartType;
    }

    public void setImportantPartType(String importantPartType) {
        this.importantPartType = importantPartType;
    }

    public String getPartTypeCode() {
        return partTypeCode;
    }

    public void setPartTypeCode(String partTypeCode) {
        this.partTypeCode = partTypeCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
