/*
 * Single-choice grid whose initGrid setup is shared with DoubleGridView and MultiGridView. A tap
 * reports the adapter item at the tapped position to the listener. setList replaces the data and
 * checks at most one cell. The adapter must be set through adapter, not plain setAdapter, because
 * setList and tap handling read the stored mAdapter.
 */
package com.calratro.iot.filter.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calratro.iot.filter.adapter.SimpleTextAdapter;
import com.calratro.iot.filter.util.DpUtils;

import java.util.List;

/**
 * 三列单选网格：点击一项即回调该项
 */
public class SingleGridView<T> extends GridView implements AdapterView.OnItemClickListener {

    private SimpleTextAdapter<T> mAdapter;
    private OnSingleGridViewClickListener<T> mOnSingleGridViewClickListener;

    public SingleGridView(Context context) {
        this(context, null);
    }

    public SingleGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGrid(this);
        setOnItemClickListener(this);
    }

    /**
     * Sets three columns, 10 dp gaps and padding, single choice and a white background. Callers
     * that want another choice mode set it afterwards.
     */
    static void initGrid(GridView gridView) {
        int space = DpUtils.dpToPx(gridView.getContext(), 10);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(space);
        gridView.setVerticalSpacing(space);
        gridView.setPadding(space, space, space, space);
        gridView.setChoiceMode(CHOICE_MODE_SINGLE);
        gridView.setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * Stores the adapter as well, because setList and taps read mAdapter rather than the grid's
     * own adapter.
     */
    public SingleGridView<T> adapter(SimpleTextAdapter<T> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public void onSingleGridViewClick(OnSingleGridViewClickListener<T> listener) {
        mOnSingleGridViewClickListener = listener;
    }

    public void setList(List<T> list, int checkedPosition) {
        mAdapter.setList(list);
        clearChoices();
        // Positions out of range, including -1, leave every cell unchecked after clearChoices.
        if (checkedPosition >= 0 && checkedPosition < getCount()) {
            setItemChecked(checkedPosition, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener, taps still check the cell through the grid's choice mode but report
        // nothing.
        if (mOnSingleGridViewClickListener != null) {
            mOnSingleGridViewClickListener.onSingleGridViewCallback(mAdapter.getItem(position));
        }
    }

    public interface OnSingleGridViewClickListener<T> {
        void onSingleGridViewCallback(T item);
    }
}
