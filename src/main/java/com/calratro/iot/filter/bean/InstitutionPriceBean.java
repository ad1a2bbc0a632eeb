/*
 * Holds one name, readable through getName; this class has no setter.
 */
package com.calratro.iot.filter.bean;

/**
 * 单选网格的一项
 */
public class InstitutionPriceBean {
    private String name;

    public String getName() {
        return name;
    }
}
