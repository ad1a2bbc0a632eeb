/*
 * Base list adapter that turns each list element into a FilterCheckedTextView row. Recycled rows
 * are reused, so the subclass setup runs once per created row. setList swaps the list and notifies
 * observers so the attached view redraws.
 */
package com.calratro.iot.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calratro.iot.filter.view.FilterCheckedTextView;

import java.util.List;

/**
 * 每行一个 FilterCheckedTextView：initCheckedTextView 在行创建时调用一次，provideText 给出行文字
 */
public abstract class SimpleTextAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> list;

    public SimpleTextAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public abstract String provideText(T t);

    protected abstract void initCheckedTextView(FilterCheckedTextView checkedTextView);

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which lets callers clear a column with setList(null).
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // There is no bounds or null check, so callers must pass a position below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is assumed to be a row this adapter made, and only its text is
        // rebound.
        FilterCheckedTextView checkedTextView = (FilterCheckedTextView) convertView;
        if (checkedTextView == null) {
            checkedTextView = new FilterCheckedTextView(context);
            initCheckedTextView(checkedTextView);
        }
        checkedTextView.setText(provideText(getItem(position)));
        return checkedTextView;
    }
}
