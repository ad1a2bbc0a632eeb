package com.calratro.iot.admin.database.vo;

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
