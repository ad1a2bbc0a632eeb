/*
 * Stacks two single-choice grids above a confirm button. Callers set both lists and the listener
 * through chained setters, then call build, which creates the adapters. A list set after build
 * does not show until build runs again. On confirm, the view passes CommonUtil.indexInParent of
 * itself and the checked text of each grid to the listener.
 */
package com.calratro.iot.filter.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.calratro.iot.filter.adapter.SimpleTextAdapter;
import com.calratro.iot.filter.interfaces.OnFilterDoneListener;
import com.calratro.iot.filter.util.CommonUtil;
import com.calratro.iot.filter.util.DpUtils;
import com.calratro.iot.filter.view.FilterCheckedTextView;

import java.util.List;

/**
 * 上下两组单选网格，点“确定”后把两组的选择（未选为空串）通过 onFilterDone 报给所在菜单
 */
public class DoubleGridView extends LinearLayout implements View.OnClickListener {

    private final GridView mTopGrid;
    private final GridView mBottomGrid;
    private List<String> mTopGridData;
    private List<String> mBottomGridList;
    private OnFilterDoneListener mOnFilterDoneListener;

    public DoubleGridView(Context context) {
        this(context, null);
    }

    public DoubleGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        mTopGrid = new GridView(context);
        mBottomGrid = new GridView(context);
        SingleGridView.initGrid(mTopGrid);
        SingleGridView.initGrid(mBottomGrid);
        // Both grids get weight 1 and zero height, so they split the space left by the
        // wrap-content button.
        addView(mTopGrid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mBottomGrid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        Button btnOk = new Button(context);
        btnOk.setText("确定");
        btnOk.setOnClickListener(this);
        addView(btnOk, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * This only stores the list; build must run afterwards to put it on screen.
     */
    public DoubleGridView setmTopGridData(List<String> topGridData) {
        mTopGridData = topGridData;
        return this;
    }

    public DoubleGridView setmBottomGridList(List<String> bottomGridList) {
        mBottomGridList = bottomGridList;
        return this;
    }

    public DoubleGridView setOnFilterDoneListener(OnFilterDoneListener listener) {
        mOnFilterDoneListener = listener;
        return this;
    }

    /**
     * Adapters are created here, not in the setters, so build must follow them. It returns this
     * view itself.
     */
    public View build() {
        mTopGrid.setAdapter(textAdapter(getContext(), mTopGridData));
        mBottomGrid.setAdapter(textAdapter(getContext(), mBottomGridList));
        return this;
    }

    /**
     * Package-level so MultiGridView reuses the same row style: centered text with 8 dp padding at
     * top and bottom.
     */
    static SimpleTextAdapter<String> textAdapter(final Context context, List<String> list) {
        return new SimpleTextAdapter<String>(list, context) {
            @Override
            public String provideText(String s) {
                return s;
            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                int padding = DpUtils.dpToPx(context, 8);
                checkedTextView.setPadding(0, padding, 0, padding);
                checkedTextView.setGravity(Gravity.CENTER);
            }
        };
    }

    /**
     * With nothing tapped, getCheckedItemPosition gives -1 and the result is an empty string;
     * otherwise it is the string form of the adapter item.
     */
    static String checkedText(GridView gridView) {
        int position = gridView.getCheckedItemPosition();
        return position < 0 ? "" : String.valueOf(gridView.getItemAtPosition(position));
    }

    @Override
    public void onClick(View v) {
        if (mOnFilterDoneListener != null) {
            // The top grid's text goes in as positionTitle and the bottom grid's text as urlValue.
            // Without a listener, confirm does nothing.
            mOnFilterDoneListener.onFilterDone(CommonUtil.indexInParent(this), checkedText(mTopGrid), checkedText(mBottomGrid));
        }
    }
}
