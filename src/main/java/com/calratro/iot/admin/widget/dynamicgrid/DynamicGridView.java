package com.calratro.iot.admin.widget.dynamicgrid;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可拖动排序的网格：startEditMode(position) 后按住该项拖到别的格子即交换位置（顺序存在适配器里），
 * 松手后仍在编辑模式，可再按住任一项拖动，直到 stopEditMode。
 */
public class DynamicGridView extends GridView {

    private boolean mEditMode;
    private boolean mWobbleInEditMode = true;
    private int mDragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof BaseDynamicGridAdapter) {
            setNumColumns(((BaseDynamicGridAdapter) adapter).getColumnCount());
        }
        super.setAdapter(adapter);
    }

    public void setWobbleInEditMode(boolean wobbleInEditMode) {
        mWobbleInEditMode = wobbleInEditMode;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * 进入编辑模式并开始拖动 position 处的项
     */
    public void startEditMode(int position) {
        mEditMode = true;
        mDragPosition = position;
        invalidate();
    }

    public void stopEditMode() {
        mEditMode = false;
        mDragPosition = INVALID_POSITION;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEditMode) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (mDragPosition != INVALID_POSITION && target != INVALID_POSITION && target != mDragPosition
                        && getAdapter() instanceof BaseDynamicGridAdapter) {
                    ((BaseDynamicGridAdapter) getAdapter()).reorderItems(mDragPosition, target);
                    mDragPosition = target;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragPosition = INVALID_POSITION;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 编辑模式下被拖动的格子半透明，开启抖动时其余格子略微倾斜
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getFirstVisiblePosition() + i;
            child.setAlpha(mEditMode && position == mDragPosition ? 0.5f : 1f);
            child.setRotation(mEditMode && mWobbleInEditMode ? (position % 2 == 0 ? 2f : -2f) : 0f);
        }
        super.dispatchDraw(canvas);
    }
}
