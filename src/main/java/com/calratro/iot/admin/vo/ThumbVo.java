/*
 * Describes a thumbnail by its remote url, an optional local copy, a flag that marks it as local
 * and a ThumbType.
 */
package com.calratro.iot.admin.vo;

import com.calratro.iot.admin.vo.enums.ThumbType;

import java.io.Serializable;

/**
 * 缩略图：url 为远程地址，localUrl 为已下载的本地文件
 */
public class ThumbVo implements Serializable {

    private boolean localResource;
    private String localUrl;
    /**
     * thumbType and url have no setters, so they keep the values the constructor gave them.
     */
    private ThumbType thumbType;
    private String url;

    /**
     * Shortcut for a remote image: localResource false, localUrl null, thumbType IMAGE.
     */
    public ThumbVo(String url) {
        this(false, null, ThumbType.IMAGE, url);
    }

    public ThumbVo(boolean localResource, String localUrl, ThumbType thumbType, String url) {
        this.localResource = localResource;
        this.localUrl = localUrl;
        this.thumbType = thumbType;
        this.url = url;
    }

    public boolean isLocalResource() {
        return localResource;
    }

    public void setLocalResource(boolean localResource) {
        this.localResource = localResource;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public ThumbType getThumbType() {
        return thumbType;
    }

    public String getUrl() {
        return url;
    }
}
