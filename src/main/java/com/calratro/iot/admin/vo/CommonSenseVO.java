/*
 * Serializable record of a named piece of content with its creating user, image URL and creation
 * time, exposed through plain getters and setters.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;
import java.util.Date;

public class CommonSenseVO implements Serializable {

    private String name;
    private String content;
    private String createUser;
    private String imageUrl;
    /**
     * createTime is a mutable java.util.Date, and getCreateTime hands out the stored instance, so
     * changing the returned Date alters this object.
     */
    private Date createTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
