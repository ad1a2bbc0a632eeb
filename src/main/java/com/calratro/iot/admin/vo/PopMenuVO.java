/*
 * Describes one pop-up menu entry, with a name, an id and a selected flag, plus sid, num,
 * productNum and state. Overloaded constructors fill progressively more fields, and the longest
 * one chains to the three-argument form.
 */
package com.calratro.iot.admin.vo;

/**
 * 弹出菜单项
 */
public class PopMenuVO {

    private String id;
    private String name;
    private boolean select;
    private String sid;
    private String num;
    private String productNum;
    private String state;

    public PopMenuVO() {
    }

    public PopMenuVO(String name) {
        this.name = name;
    }

    /**
     * select is false in every constructor that does not take it.
     */
    public PopMenuVO(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    /**
     * Takes name before id, which is the reverse of the field order, so check argument order at
     * call sites.
     */
    public PopMenuVO(String name, String id, boolean select) {
        this.name = name;
        this.id = id;
        this.select = select;
    }

    /**
     * sid, num, productNum and state have no setters, so this constructor is the only place they
     * get values. num is stored but has no getter.
     */
    public PopMenuVO(String name, String id, boolean select, String sid, String num, String productNum, String state) {
        this(name, id, select);
        this.sid = sid;
        this.num = num;
        this.productNum = productNum;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSid() {
        return sid;
    }

    public String getProductNum() {
        return productNum;
    }

    public String getState() {
        return state;
    }
}
