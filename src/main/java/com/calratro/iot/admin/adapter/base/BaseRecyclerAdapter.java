/*
 * Holds the backing list for a RecyclerView and offers helpers that change it. Most helpers follow
 * the change with a notify call so the list redraws. The NotNotify variants only change the list
 * and leave the notify call to the caller. Subclasses create and bind the view holders, and they
 * can read the protected onItemClickListener to wire up clicks.
 */
package com.calratro.iot.admin.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Starts empty and is never reassigned in this class. getDatas returns this same list, so any
     * change made through it needs a notify call afterwards.
     */
    private List<T> mDatas = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public Context getContext() {
        return mContext;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list even though the field starts non-null.
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        // A position at or past the end returns null. A negative position still throws from
        // List.get.
        if (mDatas.size() <= position) {
            return null;
        }
        return mDatas.get(position);
    }

    /**
     * 清空并重新加载数据
     *
     * @param datas
     */
    public void clearAndAppendData(List<T> datas) {
        mDatas.clear();
        // The list is cleared before the new items are added, so a null argument leaves the list
        // empty and then throws from addAll.
        appendDatas(datas);
    }

    /**
     * 删除对象数据
     *
     * @param data
     */
    public void removeData(T data) {
        // Removes only the first element equal to data, then redraws the whole list. If nothing
        // matches, the list is unchanged but still refreshed.
        mDatas.remove(data);
        notifyDataSetChanged();
    }

    /**
     * 删除指定位置的数据
     *
     * @param position
     */
    public void removeData(int position) {
        // An out-of-range position throws before any notify call. Only the removed row is
        // animated.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 追加一条数据
     *
     * @param data
     */
    public void appendData(T data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    /**
     * 追加数据集合
     *
     * @param datas
     */
    public void appendDatas(List<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void appendDatasNotNotify(List<T> datas) {
        mDatas.addAll(datas);
    }

    public void clearAndAppendDataNotNotify(List<T> datas) {
        mDatas.clear();
        appendDatasNotNotify(datas);
    }
    public void appendDataNotNotify(T data) {
        mDatas.add(data);
    }

    public void clearDatasNotNotify() {
        mDatas.clear();
    }

    /**
     * 清空数据
     */
    public void clearDatas() {
        clearDatasNotNotify();
        notifyDataSetChanged();
    }

    /**
     * 在指定位置追加数据
     *
     * @param data
     * @param position
     */
    public void appendToPosition(T data, int position) {
        // position may equal the current size, which appends the item at the end. Anything larger
        // throws IndexOutOfBoundsException.
        mDatas.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * 删除指定位置的数据
     *
     * @param position
     */
    public void removeFromPosition(int position) {
        // Works the same as removeData(int).
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
