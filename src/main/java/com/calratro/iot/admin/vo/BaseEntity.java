package com.calratro.iot.admin.vo;

import java.io.Serializable;

/**
 * 带 id 的实体基类
 */
public class BaseEntity implements Serializable {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
