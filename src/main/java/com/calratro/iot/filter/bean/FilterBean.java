/*
 * Data holder handed to the menu views; MultiGridView reads getSingle for its options. setArea and
 * getProvince share one field. price has a getter but no setter in this class.
 */
package com.calratro.iot.filter.bean;

import java.util.List;

/**
 * 下拉菜单的数据源。区域数据由 setArea 存入、getProvince 取出，是同一份省级列表。
 */
public class FilterBean {
    private List<ProvinceBean> province;
    private List<String> single;
    private List<InstitutionPriceBean> price;

    public void setArea(List<ProvinceBean> area) {
        this.province = area;
    }

    public List<ProvinceBean> getProvince() {
        return province;
    }

    public List<String> getSingle() {
        return single;
    }

    public void setSingle(List<String> single) {
        this.single = single;
    }

    public List<InstitutionPriceBean> getPrice() {
        return price;
    }
}
