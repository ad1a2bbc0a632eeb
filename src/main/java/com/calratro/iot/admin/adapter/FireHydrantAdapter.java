/*
 * Binds FireHydrantVo items to RecyclerView rows through FireHydrantViewHolder and adds a search
 * filter on device name. Unlike a plain reload, appendDatas is overridden as well, so later pages
 * also extend the full list used for searching. clearAndAppendData only clears that list, because
 * the new items reach it through appendDatas. Filtering runs on Filter's worker thread, publishing
 * on the UI thread, and mLock guards the shared full list. Publishing always refreshes the rows
 * and has no empty-state callback.
 */
package com.calratro.iot.admin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingRecyclerAdapter;
import com.calratro.iot.admin.adapter.holder.FireHydrantViewHolder;
import com.calratro.iot.admin.adapter.holder.TypeAbstractViewHolder;
import com.calratro.iot.admin.vo.FireHydrantVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Recycler adapter whose filter matches on device name. The full list is copied from the shown
 * data on the first filter call and kept in step with data loaded or refreshed later.
 */
public class FireHydrantAdapter extends BasePagingRecyclerAdapter<FireHydrantVo> implements Filterable {
    /**
     * Serializes access to mOriginalValues between the filter worker thread and UI-thread data
     * loads.
     */
    private final Object mLock = new Object();
    private List<FireHydrantVo> mOriginalValues;
    private MyFilter mFilter;

    public FireHydrantAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row take its layout params from
        // the RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_fire_hydrant, parent, false);
        FireHydrantViewHolder viewHolder = new FireHydrantViewHolder(getContext(), view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs the holder made in onCreateViewHolder to be a TypeAbstractViewHolder;
        // each row's data is handed to bindModel.
        TypeAbstractViewHolder viewHolder = (TypeAbstractViewHolder) holder;
        FireHydrantVo model = getItem(position);
        viewHolder.bindModel(model, getContext());
    }

    @Override
    public void clearDatas() {
        // Before the first filter call there is no full list to clear.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<FireHydrantVo> datas) {
        // The base call adds the new data through appendDatas, which adds it to the full list too.
        if (mOriginalValues != null) {
            // Clears without re-adding; adding ts here as well would put each item in the full
            // list twice.
            synchronized (mLock) {
                mOriginalValues.clear();
            }
        }
        super.clearAndAppendData(datas);
    }

    @Override
    public void appendDatas(List<FireHydrantVo> datas) {
        // A page loaded after the first search is added to the full list. The super call also adds
        // it to the shown list unfiltered, whatever search is active.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.addAll(datas);
            }
        }
        super.appendDatas(datas);
    }

    @Override
    public Filter getFilter() {
        // Built once and reused for every search on this adapter.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    private class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The first search copies the currently shown data as its full list.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<FireHydrantVo>(getDatas());
                }
            }
            // A null or empty search text shows the whole list again.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<FireHydrantVo> list = new ArrayList<>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Only the device name is compared, case-insensitively and anywhere in the text.
                // For example, "hy" matches "Hydrant-01" because "hydrant-01" contains it; a blank
                // name never matches.
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                final List<FireHydrantVo> values;
                synchronized (mLock) {
                    // Takes a snapshot under the lock so the loop runs on a stable copy while
                    // reloads continue.
                    values = new ArrayList<FireHydrantVo>(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList<FireHydrantVo> newValues = new ArrayList<FireHydrantVo>(count);
                for (int i = 0; i < count; i++) {
                    final FireHydrantVo value = values.get(i);
                    final String deviceName = value.getDeviceName();
                    if (StringUtils.isNotBlank(deviceName) && deviceName.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown rows without a notify, then refreshes once, even when the result
            // is empty.
            final ArrayList<FireHydrantVo> values = (ArrayList) results.values;
            clearAndAppendDataNotNotify(values);
            notifyDataSetChanged();
        }
    }
}
