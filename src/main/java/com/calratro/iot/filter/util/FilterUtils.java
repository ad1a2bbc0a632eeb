/*
 * Keeps one shared, mutable record of the last filter choice in public fields, reached through
 * instance(), so every caller reads and writes the same object.
 */
package com.calratro.iot.filter.util;

/**
 * 记录最近一次的筛选结果（多级列表各级文字、所在菜单及其标题）
 */
public class FilterUtils {

    private static final FilterUtils INSTANCE = new FilterUtils();

    public String ThreeListfirst;
    public String ThreeListsecond;
    public String ThreeListThrid;
    public String doubleListLeft;
    public String doubleListRight;
    public int position;
    public String positionTitle;

    public static FilterUtils instance() {
        return INSTANCE;
    }
}
