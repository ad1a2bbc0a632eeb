/*
 * Small helpers: isEmpty treats a null collection the same as an empty one, and indexInParent
 * reads a view's position among the children of its ViewGroup parent.
 */
package com.calratro.iot.filter.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

public class CommonUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 菜单面板在 DropDownMenu 容器中的序号即菜单序号；不在容器中时为 -1
     */
    public static int indexInParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            return ((ViewGroup) view.getParent()).indexOfChild(view);
        }
        return -1;
    }
}
