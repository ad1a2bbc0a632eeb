/*
 * Lists route instruction strings in a RecyclerView, one plain TextView per row created in code.
 * Each row's text is prefixed with its 1-based position.
 */
package com.calratro.iot.admin.activity.messagecenter.position.baidu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.admin.adapter.base.BaseRecyclerAdapter;

/**
 * 路线详情的逐条说明，每行带序号
 */
public class StringRecyclerAdapter extends BaseRecyclerAdapter<String> {

    public StringRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());
        // Uses 8 dp of vertical padding and twice that, 16 dp, of horizontal padding.
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF333333);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed just to
        // wrap the TextView.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    /**
     * The item view is the TextView itself, so it is cast back directly; the item at position 0
     * reads "1. ...".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText((position + 1) + ". " + getItem(position));
    }
}
