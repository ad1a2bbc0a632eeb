/*
 * Holds a position code and its display name along with the custodian's name and phone number. All
 * four are strings stored as given.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class PositionVO implements Serializable {

    private String position;
    private String positionName;
    /**
     * The custodian fields are not validated, so a phone number is kept in whatever form it
     * arrives.
     */
    private String custodianName;
    private String custodianPhone;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getCustodianName() {
        return custodianName;
    }

    public void setCustodianName(String custodianName) {
        this.custodianName = custodianName;
    }

    public String getCustodianPhone() {
        return custodianPhone;
    }

    public void setCustodianPhone(String custodianPhone) {
        this.custodianPhone = custodianPhone;
    }
}
