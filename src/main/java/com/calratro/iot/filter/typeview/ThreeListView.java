/*
 * Three side-by-side single-choice columns that cascade: a tap in one column asks a listener for
 * the next column's data, and a tap in the last column reports the items chosen in all three. The
 * checked rows of the first two columns are kept in mFirstChecked and mSecondChecked so later taps
 * can look up their items. All three adapters must be set before setFirstList or any tap, because
 * both reach the columns through them. The static helpers createListView and check are also used
 * by DoubleListView and SingleListView.
 */
package com.calratro.iot.filter.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calratro.iot.filter.adapter.SimpleTextAdapter;

import java.util.List;

/**
 * 三级联动列表：点第一列由回调给出第二列数据，点第二列给出第三列数据，点第三列回调三级选择
 */
public class ThreeListView<F, S, T> extends LinearLayout implements AdapterView.OnItemClickListener {

    private final ListView mFirstListView;
    private final ListView mSecondListView;
    private final ListView mThirdListView;
    private SimpleTextAdapter<F> mFirstAdapter;
    private SimpleTextAdapter<S> mSecondAdapter;
    private SimpleTextAdapter<T> mThirdAdapter;
    private OnFirstListItemClickListener<F, S, T> mOnFirstListItemClickListener;
    private OnSecondListItemClickListener<F, S, T> mOnSecondListItemClickListener;
    private OnThirdListItemClickListener<F, S, T> mOnThirdListItemClickListener;
    /**
     * Positions used for the lookups in later columns; -1 means no row has been taken.
     */
    private int mFirstChecked = -1;
    private int mSecondChecked = -1;

    public ThreeListView(Context context) {
        this(context, null);
    }

    public ThreeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        mFirstListView = createListView(this, this);
        mSecondListView = createListView(this, this);
        // Lists are added in order, so the first list is the leftmost column and each takes a
        // third of the width.
        mThirdListView = createListView(this, this);
    }

    /**
     * 建一个单选列表并按权重 1 加入 parent
     */
    static ListView createListView(LinearLayout parent, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(parent.getContext());
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setOnItemClickListener(listener);
        parent.addView(listView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return listView;
    }

    /**
     * Clearing before setting keeps at most one row checked, and a position of -1 or past the end
     * leaves none. For example, position 3 on a 3-row list checks nothing.
     */
    static void check(ListView listView, int position) {
        listView.clearChoices();
        if (position >= 0 && position < listView.getCount()) {
            listView.setItemChecked(position, true);
        }
    }

    public ThreeListView<F, S, T> firstAdapter(SimpleTextAdapter<F> adapter) {
        mFirstAdapter = adapter;
        mFirstListView.setAdapter(adapter);
        return this;
    }

    public ThreeListView<F, S, T> secondAdapter(SimpleTextAdapter<S> adapter) {
        mSecondAdapter = adapter;
        mSecondListView.setAdapter(adapter);
        return this;
    }

    public ThreeListView<F, S, T> thirdAdapter(SimpleTextAdapter<T> adapter) {
        mThirdAdapter = adapter;
        mThirdListView.setAdapter(adapter);
        return this;
    }

    public ThreeListView<F, S, T> onFirstListItemClickListener(OnFirstListItemClickListener<F, S, T> listener) {
        mOnFirstListItemClickListener = listener;
        return this;
    }

    public ThreeListView<F, S, T> onSecondListItemClickListener(OnSecondListItemClickListener<F, S, T> listener) {
        mOnSecondListItemClickListener = listener;
        return this;
    }

    public ThreeListView<F, S, T> onThirdListItemClickListener(OnThirdListItemClickListener<F, S, T> listener) {
        mOnThirdListItemClickListener = listener;
        return this;
    }

    /**
     * 重新装入第一列并选中 checkedPosition，后两列清空并隐藏
     */
    public void setFirstList(List<F> list, int checkedPosition) {
        mFirstAdapter.setList(list);
        check(mFirstListView, checkedPosition);
        // Read back from the list, so an invalid checkedPosition leaves -1 instead of a stale
        // value.
        mFirstChecked = mFirstListView.getCheckedItemPosition();
        mSecondChecked = -1;
        mSecondAdapter.setList(null);
        mThirdAdapter.setList(null);
        // INVISIBLE keeps the columns' space, so the first column does not widen to fill the row.
        mSecondListView.setVisibility(INVISIBLE);
        mThirdListView.setVisibility(INVISIBLE);
    }

    public ListView getFirstListView() {
        return mFirstListView;
    }

    public ListView getSecondListView() {
        return mSecondListView;
    }

    public ListView getThirdListView() {
        return mThirdListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mFirstListView) {
            mFirstChecked = position;
            // A new first choice voids the second, and the third column is emptied, so stale lower
            // choices are never paired with it.
            mSecondChecked = -1;
            List<S> seconds = null;
            if (mOnFirstListItemClickListener != null) {
                seconds = mOnFirstListItemClickListener.onFistListItemClick(mFirstAdapter.getItem(position), position);
            }
            // Without a listener, seconds stays null and the column shows no rows, because
            // SimpleTextAdapter counts a null list as empty.
            mSecondAdapter.setList(seconds);
            // Old checks are cleared because their positions referred to the previous list.
            mSecondListView.clearChoices();
            mThirdAdapter.setList(null);
        } else if (parent == mSecondListView) {
            // The first item is looked up through mFirstChecked, which must hold a valid row from
            // a first-column tap or setFirstList.
            mSecondChecked = position;
            List<T> thirds = null;
            if (mOnSecondListItemClickListener != null) {
                thirds = mOnSecondListItemClickListener.onSecondListItemClick(
                        mFirstAdapter.getItem(mFirstChecked), mSecondAdapter.getItem(position), position);
            }
            mThirdAdapter.setList(thirds);
            mThirdListView.clearChoices();
        } else if (mOnThirdListItemClickListener != null) {
            mOnThirdListItemClickListener.onThreelistItemClick(mFirstAdapter.getItem(mFirstChecked),
                    mSecondAdapter.getItem(mSecondChecked), mThirdAdapter.getItem(position));
        }
    }

    public interface OnFirstListItemClickListener<F, S, T> {
        List<S> onFistListItemClick(F item, int position);
    }

    public interface OnSecondListItemClickListener<F, S, T> {
        List<T> onSecondListItemClick(F firstItem, S item, int position);
    }

    public interface OnThirdListItemClickListener<F, S, T> {
        void onThreelistItemClick(F firstItem, S secondItem, T item);
    }
}
