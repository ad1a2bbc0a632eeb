/*
 * Serializable bean of one storage entry: name, nature, shape, main material and main product as
 * Strings, a count, a cubage and a dataIndex, each behind a plain getter and setter.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

public class BuildingStorageVO implements Serializable {

    private String name;
    private String nature;
    private String shape;
    private String mainMaterial;
    private String mainProduct;
    /**
     * number and cubage are wrappers, so either can be null when no value was given; compare or
     * unbox them only after a null check.
     */
    private Integer number;
    private Double cubage;
    /**
     * Primitive int, so it reads 0 until setDataIndex is called.
     */
    private int dataIndex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getMainMaterial() {
        return mainMaterial;
    }

    public void setMainMaterial(String mainMaterial) {
        this.mainMaterial = mainMaterial;
    }

    public String getMainProduct() {
        return mainProduct;
    }

    public void setMainProduct(String mainProduct) {
        this.mainProduct = mainProduct;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Double getCubage() {
        return cubage;
    }

    public void setCubage(Double cubage) {
        this.cubage = cubage;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }
}
