/*
 * Adds page-counter bookkeeping to a BaseQuickAdapter list adapter, along with a JSON parse helper
 * and a short toast. Callers read getPageStart and getPageSize to request a page, call
 * pageStartIncreasing once that page has loaded, and call initPageStart to go back to the first
 * page on a refresh. getAllPageSize gives the number of rows covered by the pages counted so far.
 * Subclasses supply convert to bind each item.
 */
package com.calratro.iot.admin.adapter.base;

import android.support.annotation.Nullable;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BasePageQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T,K> {

    /**
     * The field initializer calls getPageStartInit while the object is still being built, so a
     * subclass override runs before that subclass's own fields are set and should return a
     * constant.
     */
    private int pageStart = getPageStartInit();

    private int pageSize = 50;

    public BasePageQuickAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BasePageQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BasePageQuickAdapter(int layoutResId) {
        super(layoutResId);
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
        // Example: pageSize 50 and pageStart 3 give 150. The product is an int, so very large
        // values wrap.
        return pageSize * pageStart;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected abstract void convert(K baseViewHolder, T t);

    public int getPageStartInit() {
        return 1;
    }

    /**
     * Returns null for blank text and for any exception thrown while parsing, so callers must
     * check for null. The method's own <T> hides the class's T.
     */
    protected <T> T json4Obj(String json, Class<T> clazz) {
        if(StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSONObject.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses mContext, inherited from BaseQuickAdapter. The message is shown as given, blank or not.
     */
    public void showSnackToast(String message){
        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
    }
}
