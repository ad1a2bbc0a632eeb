package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 列表放入 Intent 时的包装
 */
public class ExtraListsVo<T> implements Serializable {

    /**
     * Java serialization succeeds only if the list and every element in it are serializable.
     */
    private List<T> datas;

    public ExtraListsVo(List<T> datas) {
        this.datas = datas;
    }

    /**
     * Returns 0 for a null list instead of throwing.
     */
    public int getSize() {
        return datas == null ? 0 : datas.size();
    }

    public List<T> getDatas() {
        return datas;
    }
}
