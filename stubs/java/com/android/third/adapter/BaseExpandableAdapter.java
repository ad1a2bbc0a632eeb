// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.adapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list adapter whose groups are one live data list; subclasses supply the children
 * and the views.
 */
public abstract class BaseExpandableAdapter<T> extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<T> mDatas = new ArrayList<>();

    public BaseExpandableAdapter(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public void appendDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void clearAndAppendData(List<T> datas) {
        clearAndAppendDataNotNotify(datas);
        notifyDataSetChanged();
    }

    public void clearAndAppendDataNotNotify(List<T> datas) {
        List<T> copy = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        mDatas.clear();
        mDatas.addAll(copy);
    }

    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
