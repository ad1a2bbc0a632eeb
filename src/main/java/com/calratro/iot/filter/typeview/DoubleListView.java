/*
 * Two side-by-side single-choice lists in which the left choice drives the right. A left tap
 * records the row and asks the left listener for the right list, which replaces the right column
 * with nothing checked. A right tap reports the remembered left item together with the tapped
 * right item. Adapters must be set before setLeftList, setRightList or any tap, since those go
 * straight to them.
 */
package com.calratro.iot.filter.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calratro.iot.filter.adapter.SimpleTextAdapter;

import java.util.List;

/**
 * 双列表：点左侧一项由回调给出右侧数据，点右侧一项回调左右两项
 */
public class DoubleListView<L, R> extends LinearLayout implements AdapterView.OnItemClickListener {

    private final ListView mLeftListView;
    private final ListView mRightListView;
    private SimpleTextAdapter<L> mLeftAdapter;
    private SimpleTextAdapter<R> mRightAdapter;
    private OnLeftItemClickListener<L, R> mOnLeftItemClickListener;
    private OnRightItemClickListener<L, R> mOnRightItemClickListener;
    /**
     * Last checked left row, -1 until one is checked; right taps are ignored while it is -1.
     */
    private int mLeftChecked = -1;

    public DoubleListView(Context context) {
        this(context, null);
    }

    public DoubleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // createListView adds each list with weight 1, so the columns split the width evenly, left
        // one first.
        mLeftListView = ThreeListView.createListView(this, this);
        mRightListView = ThreeListView.createListView(this, this);
    }

    public DoubleListView<L, R> leftAdapter(SimpleTextAdapter<L> adapter) {
        mLeftAdapter = adapter;
        mLeftListView.setAdapter(adapter);
        return this;
    }

    public DoubleListView<L, R> rightAdapter(SimpleTextAdapter<R> adapter) {
        mRightAdapter = adapter;
        mRightListView.setAdapter(adapter);
        return this;
    }

    public DoubleListView<L, R> onLeftItemClickListener(OnLeftItemClickListener<L, R> listener) {
        mOnLeftItemClickListener = listener;
        return this;
    }

    public DoubleListView<L, R> onRightItemClickListener(OnRightItemClickListener<L, R> listener) {
        mOnRightItemClickListener = listener;
        return this;
    }

    public void setLeftList(List<L> list, int checkedPosition) {
        mLeftAdapter.setList(list);
        ThreeListView.check(mLeftListView, checkedPosition);
        // The value is read back from the list instead of copying checkedPosition. For example,
        // checkedPosition 5 on a 3-row list leaves nothing checked and mLeftChecked at -1.
        mLeftChecked = mLeftListView.getCheckedItemPosition();
    }

    /**
     * This leaves mLeftChecked alone, so a right tap still pairs with the left row checked last.
     */
    public void setRightList(List<R> list, int checkedPosition) {
        mRightAdapter.setList(list);
        ThreeListView.check(mRightListView, checkedPosition);
    }

    public ListView getLeftListView() {
        return mLeftListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mLeftListView) {
            mLeftChecked = position;
            if (mOnLeftItemClickListener != null) {
                // Passing -1 clears the right-hand check left over from the previous left row.
                // Without a left listener, the right list stays as it was.
                setRightList(mOnLeftItemClickListener.provideRightList(mLeftAdapter.getItem(position), position), -1);
            }
        } else if (mOnRightItemClickListener != null && mLeftChecked >= 0) {
            // This branch handles taps in the right list; the left item comes from the stored
            // position, not from the left list's current state.
            mOnRightItemClickListener.onRightItemClick(mLeftAdapter.getItem(mLeftChecked), mRightAdapter.getItem(position));
        }
    }

    public interface OnLeftItemClickListener<L, R> {
        List<R> provideRightList(L item, int position);
    }

    public interface OnRightItemClickListener<L, R> {
        void onRightItemClick(L item, R rightItem);
    }
}
