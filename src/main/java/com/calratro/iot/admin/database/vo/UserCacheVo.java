/*
 * Holds one cached text entry: a row id, the cache type it belongs to and its content string, all
 * set through setters. Only the content can be read back.
 */
package com.calratro.iot.admin.database.vo;

/**
 * 用户缓存（按类型保存的JSON文本）
 */
public class UserCacheVo {

    private int id;
    private UserCacheType cacheType;
    private String content;

    public void setId(int id) {
        this.id = id;
    }

    public void setCacheType(UserCacheType cacheType) {
        this.cacheType = cacheType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
