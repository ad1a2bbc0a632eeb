// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served; see README.
package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches each child view after its first lookup and offers chained setters; child clicks go to the
 * adapter that created the holder.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    /** Set by the adapter that created the holder; child clicks are reported to it. */
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setText(@IdRes int viewId, @StringRes int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public BaseViewHolder setGone(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setBackgroundRes(@IdRes int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setBackgroundColor(@IdRes int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setTextColor(@IdRes int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /** Clicks on these child views go to the adapter's OnItemChildClickListener with the row position. */
    public BaseViewHolder addOnClickListener(@IdRes int... viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            if (view != null) {
                view.setOnClickListener(v -> {
                    // The raw layout position is passed on, whereas the library takes the
                    // adapter's header count off it; a row without a position is ignored here.
                    int position = getLayoutPosition();
                    if (adapter != null && position != RecyclerView.NO_POSITION) {
                        adapter.onChildClick(v, position);
                    }
                });
            }
        }
        return this;
    }
}
