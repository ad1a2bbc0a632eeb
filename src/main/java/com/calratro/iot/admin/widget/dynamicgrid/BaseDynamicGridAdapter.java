package com.calratro.iot.admin.widget.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DynamicGridView 的适配器基类：持有可重排的数据，getItems 给出当前（拖动后的）顺序
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final int mColumnCount;
    private final List<Object> mItems = new ArrayList<>();

    protected BaseDynamicGridAdapter(Context context, int columnCount) {
        mContext = context;
        mColumnCount = columnCount;
    }

    public Context getContext() {
        return mContext;
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public void set(List<?> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public List<Object> getItems() {
        return mItems;
    }

    /**
     * 把 from 处的项移到 to 处，其余项依次顺移
     */
    public void reorderItems(int from, int to) {
        if (from < to) {
            Collections.rotate(mItems.subList(from, to + 1), -1);
        } else {
            Collections.rotate(mItems.subList(to, from + 1), 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
