/*
 * Wraps one response with its status code, message, data text and total count. It also carries
 * already-parsed objects back in transParam or transSparams.
 */
package com.calratro.iot.admin.vo;

import java.util.List;

/**
 * 接口返回：code(201为成功)、message、data(数据的JSON文本)、totalCount；transParam/transSparams 用于把解析好的对象带回界面线程
 */
public class ResData {

    /**
     * code has no setter, so only the two-argument constructor can set it. The no-argument
     * constructor leaves it at 0, which is not the success code.
     */
    private int code;
    private String message;
    private String data;
    private int totalCount;
    private Object transParam;
    /**
     * A raw List with no element type, so readers must cast each element to the type they expect.
     */
    private List transSparams;

    public ResData() {
    }

    public ResData(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Object getTransParam() {
        return transParam;
    }

    public void setTransParam(Object transParam) {
        this.transParam = transParam;
    }

    public List getTransSparams() {
        return transSparams;
    }

    public void setTransSparams(List transSparams) {
        this.transSparams = transSparams;
    }
}
