/*
 * Callback that the grid views fire when the user confirms a choice.
 */
package com.calratro.iot.filter.interfaces;

/**
 * 筛选完成：position 为菜单序号，positionTitle 为菜单要显示的文字
 */
public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
