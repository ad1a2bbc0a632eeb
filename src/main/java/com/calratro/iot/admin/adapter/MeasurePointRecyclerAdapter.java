/*
 * Shows measurement points in a RecyclerView, choosing a wave-view holder for water-level points
 * and a dashboard holder for the rest from each item's point type; the holders do the binding
 * themselves. A keyword filter snapshots the displayed data on its first run. clearDatas,
 * clearAndAppendData and appendDatas keep that snapshot in step with paging, so clearing the
 * keyword brings back everything loaded.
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
import com.calratro.iot.admin.adapter.holder.DashboardViewHolder;
import com.calratro.iot.admin.adapter.holder.TypeAbstractViewHolder;
import com.calratro.iot.admin.adapter.holder.WaveViewHolder;
import com.calratro.iot.admin.vo.MeasurePointRec;
import com.calratro.iot.admin.vo.enums.PointRecType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 测量点的适配器
 */

public class MeasurePointRecyclerAdapter extends BasePagingRecyclerAdapter<MeasurePointRec> implements Filterable {

    private MyFilter mFilter;
    /**
     * Null until the first filter run; afterwards it holds every loaded row while the base list
     * holds only the current matches.
     */
    private List<MeasurePointRec> mOriginalValues;
    private final Object mLock = new Object();

    public MeasurePointRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // viewType is the numeric point type from getItemViewType; only WATER_LEVEL gets the wave
        // layout, and every other value gets the dashboard layout.
        PointRecType pointRecType = PointRecType.getPointRecType(viewType);
        if (pointRecType == PointRecType.WATER_LEVEL) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params; the RecyclerView attaches it itself.
            view = inflater.inflate(R.layout.listitem_measurepoint_waveview, parent, false);
            viewHolder = new WaveViewHolder(getContext(), view);
        } else {
            view = inflater.inflate(R.layout.listitem_measurepoint_dashboardview, parent, false);
            viewHolder = new DashboardViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * The cast requires every holder from onCreateViewHolder to be a TypeAbstractViewHolder, which
     * binds the item using the context.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TypeAbstractViewHolder) holder).bindModel(getItem(position), getContext());
    }

    @Override
    public int getItemViewType(int position) {
        MeasurePointRec item = getItem(position);
        // A non-blank type must be a decimal integer or Integer.valueOf throws; a blank type maps
        // to view type 0.
        if (StringUtils.isNotBlank(item.getPointType())) {
            return Integer.valueOf(item.getPointType());
        }
        return 0;
    }


    @Override
    public void clearDatas() {
        // The full list is kept in step with data loaded or refreshed after the first filter.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<MeasurePointRec> datas) {
        // The base call adds the new data through appendDatas, which adds it to the full list too.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
            }
        }
        super.clearAndAppendData(datas);
    }

    @Override
    public void appendDatas(List<MeasurePointRec> datas) {
        // Each page appended after filtering has begun also goes into the snapshot, so it shows up
        // when the keyword is cleared.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.addAll(datas);
            }
        }
        super.appendDatas(datas);
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused for every search.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }


    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Runs on the Filter's worker thread. The first run copies the displayed rows as the
            // full list, and every run copies that list under mLock before searching it.
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(getDatas());
                }
            }

            // A null or empty keyword returns a copy of every loaded row.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<MeasurePointRec> list = new ArrayList<>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Case-insensitive substring match on the name, then on the position; each point
                // is added at most once.
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);

                List<MeasurePointRec> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }
                int count = values.size();

                ArrayList<MeasurePointRec> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    MeasurePointRec value = values.get(i);
                    String valueText = value.getName();
                    String remarkText = value.getPosition();
                    // 名称或位置包含关键字即匹配
                    if (StringUtils.isNotBlank(valueText) && valueText.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(value);
                    } else if (StringUtils.isNotBlank(remarkText) && remarkText.toLowerCase(Locale.CHINA).contains(prefixString)) {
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
            // Runs on the UI thread. The displayed rows are replaced without notifying, then a
            // single full refresh is sent even when nothing matched.
            ArrayList<MeasurePointRec> newValue = (ArrayList<MeasurePointRec>) results.values;
            clearAndAppendDataNotNotify(newValue);
            notifyDataSetChanged();
        }
    }
}
