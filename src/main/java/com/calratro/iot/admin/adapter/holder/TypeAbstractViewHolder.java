/*
 * Generic RecyclerView holder base: subclasses find their child views from the item view, then
 * fill them for one model in bindModel.
 */
package com.calratro.iot.admin.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class TypeAbstractViewHolder<T> extends RecyclerView.ViewHolder {


    public TypeAbstractViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindModel(T model, Context mContext);
}
