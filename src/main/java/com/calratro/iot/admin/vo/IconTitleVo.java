/*
 * Pairs an int icon resource id with a title; both are set only by the constructor and exposed
 * read-only, because the class has no setters.
 */
package com.calratro.iot.admin.vo;

public class IconTitleVo {

    private int iconResId;
    private String title;

    public IconTitleVo(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }
}
