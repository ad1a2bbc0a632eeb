/*
 * Single-choice list that forwards each tap as the adapter item plus its position. setList swaps
 * the data and sets the checked row through ThreeListView.check. Use setSingleListAdapter rather
 * than setAdapter, because setList and taps go through the stored adapter.
 */
package com.calratro.iot.filter.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calratro.iot.filter.adapter.SimpleTextAdapter;

import java.util.List;

/**
 * 单列表：点击一项即回调该项及其位置
 */
public class SingleListView<T> extends ListView implements AdapterView.OnItemClickListener {

    private SimpleTextAdapter<T> mAdapter;
    private OnSingleListClickListener<T> mOnSingleListClickListener;

    public SingleListView(Context context) {
        this(context, null);
    }

    public SingleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setBackgroundColor(0xFFFFFFFF);
        setOnItemClickListener(this);
    }

    /**
     * Must be called before setList or the first tap, both of which read mAdapter.
     */
    public SingleListView<T> setSingleListAdapter(SimpleTextAdapter<T> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public SingleListView<T> onSingleListClick(OnSingleListClickListener<T> listener) {
        mOnSingleListClickListener = listener;
        return this;
    }

    /**
     * checkedPosition 为 -1 时不选中任何一项
     */
    public void setList(List<T> list, int checkedPosition) {
        mAdapter.setList(list);
        // check clears the old choices first, so a position past the end also leaves nothing
        // checked.
        ThreeListView.check(this, checkedPosition);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener, a tap still checks the row through the list's choice mode but
        // reports nothing.
        if (mOnSingleListClickListener != null) {
            mOnSingleListClickListener.onSingleListCallback(mAdapter.getItem(position), position);
        }
    }

    public interface OnSingleListClickListener<T> {
        void onSingleListCallback(T item, int position);
    }
}
