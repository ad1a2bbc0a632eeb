/*
 * Multiple-choice grid with reset and confirm buttons below it; its options come from a
 * FilterBean's single list. Set the bean before build, which creates the adapter; with no bean the
 * grid is empty. Confirm walks every position and collects the checked ones in order. It sends
 * them to the multi-grid callback if one is set, otherwise to the filter-done listener. The type
 * parameter T is not used by any member.
 */
package com.calratro.iot.filter.typeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.calratro.iot.filter.bean.FilterBean;
import com.calratro.iot.filter.interfaces.OnFilterDoneListener;
import com.calratro.iot.filter.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选网格，选项取自 FilterBean 的 single 列表。“确定”回调前四个选中项的位置（不足为 -1）和全部选中文字
 * （逗号分隔）；未设回调时改为通过 onFilterDone 报给所在菜单。“重置”清除选择。
 */
public class MultiGridView<T> extends LinearLayout implements View.OnClickListener {

    private final GridView mGridView;
    private final Button mBtnReset;
    private FilterBean mFilterBean;
    private OnFilterDoneListener mOnFilterDoneListener;
    private OnMultiGridViewCallbackListener mOnMultiGridViewCallbackListener;

    public MultiGridView(Context context) {
        this(context, null);
    }

    public MultiGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        mGridView = new GridView(context);
        SingleGridView.initGrid(mGridView);
        // This overrides the single-choice mode that initGrid sets, so it must come after that
        // call.
        mGridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        mBtnReset = new Button(context);
        mBtnReset.setText("重置");
        mBtnReset.setOnClickListener(this);
        Button btnOk = new Button(context);
        btnOk.setText("确定");
        btnOk.setOnClickListener(this);
        buttons.addView(mBtnReset, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnOk, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public MultiGridView<T> setFilterBean(FilterBean filterBean) {
        mFilterBean = filterBean;
        return this;
    }

    public MultiGridView<T> setOnFilterDoneListener(OnFilterDoneListener listener) {
        mOnFilterDoneListener = listener;
        return this;
    }

    /**
     * Reads the bean at call time, so a later setFilterBean needs another build.
     */
    public MultiGridView<T> build() {
        mGridView.setAdapter(DoubleGridView.textAdapter(getContext(), mFilterBean == null ? null : mFilterBean.getSingle()));
        return this;
    }

    public void setOnMultiGridViewClick(OnMultiGridViewCallbackListener listener) {
        mOnMultiGridViewCallbackListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnReset) {
            mGridView.clearChoices();
            // Requests a layout so the visible cells are redrawn without their checks.
            mGridView.requestLayout();
            return;
        }
        // Four slots for the positions of the first four checked items; unused slots stay -1.
        int[] codes = {-1, -1, -1, -1};
        List<String> texts = new ArrayList<>();
        SparseBooleanArray checked = mGridView.getCheckedItemPositions();
        for (int i = 0; i < mGridView.getCount(); i++) {
            // A null array is treated as nothing checked.
            if (checked != null && checked.get(i)) {
                // Only the first four checked positions get a slot, but every checked item goes
                // into the text. For example, checks at 1, 3, 4, 6 and 8 give codes 1, 3, 4, 6 and
                // the text of all five.
                if (texts.size() < codes.length) {
                    codes[texts.size()] = i;
                }
                texts.add(String.valueOf(mGridView.getItemAtPosition(i)));
            }
        }
        // Items are joined with commas and no spaces; with nothing checked the result is an empty
        // string.
        String joined = TextUtils.join(",", texts);
        // The multi-grid callback takes precedence. The filter-done listener runs only when no
        // callback is set, and then gets the joined text as the title with an empty urlValue.
        if (mOnMultiGridViewCallbackListener != null) {
            mOnMultiGridViewCallbackListener.onSureClickListener(codes[0], codes[1], codes[2], codes[3], joined);
        } else if (mOnFilterDoneListener != null) {
            mOnFilterDoneListener.onFilterDone(CommonUtil.indexInParent(this), joined, "");
        }
    }

    public interface OnMultiGridViewCallbackListener {
        void onSureClickListener(int code1, int code2, int code3, int code4, String code5);
    }
}
