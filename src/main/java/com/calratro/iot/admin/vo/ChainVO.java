/*
 * Holds a count, an untreated count, a chain value, a type and an organization name. The
 * constructor fixes number, untreatedNumber and type, and setChain is the only setter.
 */
package com.calratro.iot.admin.vo;

public class ChainVO {

    private Integer number;
    private Integer untreatedNumber;
    private Double chain;
    private String type;
    private String orgName;

    /**
     * chain arrives as a primitive double and is boxed into the Double field, so the constructor
     * cannot pass null for it, though setChain can store null later.
     */
    public ChainVO(Integer number, Integer untreatedNumber, double chain, String type) {
        this.number = number;
        this.untreatedNumber = untreatedNumber;
        this.chain = chain;
        this.type = type;
    }

    public Integer getNumber() {
        return number;
    }

    public Integer getUntreatedNumber() {
        return untreatedNumber;
    }

    public Double getChain() {
        return chain;
    }

    public void setChain(Double chain) {
        this.chain = chain;
    }

    public String getType() {
        return type;
    }

    public String getOrgName() {
        return orgName;
    }
}
