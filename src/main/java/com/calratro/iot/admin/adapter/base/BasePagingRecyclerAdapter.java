/*
 * Extends BaseRecyclerAdapter with the same page counter, a toast helper that skips blank text,
 * and one tracked ProgressDialog. showProgressDialog closes any dialog still open before creating
 * a new one. updateProgressDialog rewrites the message of the dialog that is showing, or opens a
 * new one when none is showing. closeProgressDialog dismisses the dialog if it is up.
 */
package com.calratro.iot.admin.adapter.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.util.ToastUtils;

public abstract class BasePagingRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    private int pageStart = getPageStartInit();

    private int pageSize = 50;

    public BasePagingRecyclerAdapter(Context context) {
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
        // Example: pageSize 50 after pageStartIncreasing has moved pageStart from 1 to 2 gives
        // 100.
        return pageSize * pageStart;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public int getPageStartInit() {
        return 1;
    }

    protected void showSnackToast(String message){
        if(StringUtils.isNotBlank(message)) {
            ToastUtils.showShortToast(message);
        }
    }
    /**
     * Refers to the most recent dialog. It can still point at a dismissed dialog, which is why
     * every use also checks isShowing.
     */
    private ProgressDialog progressDialog;

    protected void showProgressDialog(String message, boolean cancelable) {
        // Dismisses any dialog still showing, so only one is tracked in progressDialog.
        closeProgressDialog();
        // Uses an empty title, an indeterminate spinner and cancelable true. The next two lines
        // then set the real touch-outside and cancel behavior.
        progressDialog = ProgressDialog.show(getContext(), "", message, true, true);
        // Touches outside the dialog never dismiss it, even when the back key is allowed to cancel
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(cancelable);
    }

    protected void updateProgressDialog(String message) {
        // The one-argument form always makes the dialog cancelable.
        updateProgressDialog(message,true);
    }

    protected void updateProgressDialog(String message, boolean cancelable) {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
        } else {
            showProgressDialog(message, cancelable);
        }
    }
    protected void closeProgressDialog() {
        // Calling this again after dismissal does nothing. progressDialog keeps the dismissed instance.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
