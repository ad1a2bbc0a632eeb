/*
 * Holds one String id, null until set; subclasses inherit Serializable from it.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

/**
 * 带 id 的实体基类
 */
public class BaseEntity implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
