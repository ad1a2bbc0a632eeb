/*
 * Draws a divider after each visible RecyclerView child and reserves the same space through
 * getItemOffsets. The drawable is either the theme's listDivider or a ColorDrawable of the given
 * color. The divider's thickness is dividerHeight, or the drawable's intrinsic size when
 * dividerHeight is 0. Vertical lists get full-width bars below each child, and horizontal lists
 * get full-height bars to the right of each child. With showHeaderDivider, the first item also
 * gets space above it, but onDraw draws nothing there.
 */
package com.calratro.iot.admin.widget.v7;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * HORIZONTAL_LIST
     */
    public static final int HORIZONTAL_LIST = LinearLayout.HORIZONTAL;

    /**
     * VERTICAL_LIST
     */
    public static final int VERTICAL_LIST = LinearLayout.VERTICAL;

    /**
     * 0 means use the drawable's intrinsic height, or its intrinsic width in horizontal mode; in
     * horizontal mode a nonzero value is used as the width.
     */
    private int mDividerHeight;

    private int mOrientation;

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;

    /**
     * Only read for vertical lists, and only for adapter position 0.
     */
    private boolean showHeaderDivider = false;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public DividerItemDecoration(Context context, int orientation, int dividerHeight) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        mDividerHeight = dividerHeight;
        a.recycle();
        setOrientation(orientation);
    }

    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // With this drawable, a positive dividerHeight sets the thickness, because a ColorDrawable
        // reports no intrinsic size.
        mDivider = new ColorDrawable(dividerColor);
        mDividerHeight = dividerHeight;
        a.recycle();
        setOrientation(orientation);
    }

    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor,
                                 boolean showHeaderDivider) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = new ColorDrawable(dividerColor);
        mDividerHeight = dividerHeight;
        this.showHeaderDivider = showHeaderDivider;
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * 设置方向
     */
    public void setOrientation(int orientation) {
        // Only the two LinearLayout orientation constants are accepted, so onDraw and
        // getItemOffsets can treat anything that is not vertical as horizontal.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // Bars span the list's width inside its left and right padding.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with bottom 300 and bottom margin 8, with a divider height of 2,
            // gets a bar from 308 to 310.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + (mDividerHeight == 0 ? mDivider.getIntrinsicHeight() : mDividerHeight);
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts past the child's right margin, in the inset that getItemOffsets
            // reserves.
            final int left = child.getRight() + params.rightMargin;
            final int right = left
                    + (mDividerHeight == 0 ? mDivider.getIntrinsicWidth() : mDividerHeight);
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mOrientation == VERTICAL_LIST) {
            int height = mDividerHeight == 0 ? mDivider.getIntrinsicHeight() : mDividerHeight;
            // A view without an adapter position returns NO_POSITION, which is not 0, so it only
            // gets the bottom inset.
            int position = parent.getChildAdapterPosition(view);
            if (showHeaderDivider && position == 0) {
                // Example with height 2: item 0 gets 2 px above and below, while every other item
                // gets 2 px below only.
                outRect.set(0, height, 0, height);
            } else {
                outRect.set(0, 0, 0, height);
            }
        } else {
            int width = mDividerHeight == 0 ? mDivider.getIntrinsicWidth() : mDividerHeight;
            outRect.set(0, 0, width, 0);
        }
    }

}
