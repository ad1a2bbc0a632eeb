// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one live data list. The NotNotify variants leave notifyDataSetChanged to the
 * caller. Each method works on the list directly, so subclass overrides are not re-entered.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDatas = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    /**
     * null past the end of the list.
     */
    @Override
    public T getItem(int position) {
        return position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows of subclasses that do not draw their own show the item's text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setText(String.valueOf(getItem(position)));
        return tv;
    }

    public void appendData(T data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void appendDataNotNotify(T data) {
        mDatas.add(data);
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
        // A copy first, in case datas is getDatas() itself.
        List<T> copy = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        mDatas.clear();
        mDatas.addAll(copy);
    }

    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void clearDatasNotNotify() {
        mDatas.clear();
    }

    public void removeData(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }
}
