package com.calratro.iot.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Supplies tab titles, bottom gaps and dropdown views; every position runs from 0 to
 * getMenuCount() - 1.
 */
public interface MenuAdapter {
    /**
     * 获取菜单数量
     * @return 菜单数量
     */
    int getMenuCount();

    /**
     * 获取菜单标题
     * @return 菜单标题
     */
    String getMenuTitle(int position);

    /**
     * 获取默认底部间隙的高度
     * @param position 菜单序号
     * @return 底部间隙的高度，若有需要也可以设为其他数值
     */
    int getBottomMargin(int position);

    /**
     * 获取菜单的具体View
     * @param position 菜单序号
     * @param parentContainer 菜单View的容器
     * @return 菜单View，可使用LayoutInflater来生成
     */
    View getView(int position, FrameLayout parentContainer);
}
