/*
 * Keeps the same page counter as the quick adapter, here on top of BaseListAdapter: pageStart
 * starts at getPageStartInit, pageStartIncreasing moves it up by one, and initPageStart resets it.
 * A toast helper shows only non-blank messages.
 */
package com.calratro.iot.admin.adapter.base;

import android.content.Context;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.util.ToastUtils;

public class BasePagingListAdapter<T> extends BaseListAdapter<T> {

    private int pageStart = getPageStartInit();

    private int pageSize = 50;

    public BasePagingListAdapter(Context context) {
        super(context);
    }

    public int getPageStart() {
        return pageStart;
    }

    /**
     * 页数加1
     * @return int
     */
    public int pageStartIncreasing() {
        pageStart = pageStart +1;
        return pageStart;
    }

    /**
     * 重置页数
     */
    public void initPageStart() {
        this.pageStart = getPageStartInit();
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * 全部数量，用于分页获取
     * @return int
     * */
    public int getAllPageSize() {
        // Example: 20 rows per page after page 4 gives 80, the number of rows to request when
        // reloading everything loaded so far.
        return pageSize * pageStart;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageStartInit() {
        return 1;
    }

    /**
     * Null, empty and whitespace-only messages are dropped without showing a toast.
     */
    protected void showSnackToast(String message){
        if(StringUtils.isNotBlank(message)) {
            ToastUtils.showShortToast(message);
        }
    }
}
