/*
 * A list adapter that shows the ranking rows and filters them by name. mValues keeps the full list
 * as last handed in by clearAndAppendData. The filter runs on a copy of mValues and replaces the
 * shown rows without touching mValues, so a shorter key can widen the result again. setSortType
 * reverses mValues to match the page's reversed list, so filter results come out in the same
 * order. mLock guards mValues between the UI thread and the filter's worker thread.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.AlarmEventRankingVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 警情排名：名次、名称、警情数，可按名称过滤。sortType 为 1 时页面把列表翻转成倒序，过滤结果也按倒序给出。
 */
public class PoliceRankingAdapter extends BasePagingListAdapter<AlarmEventRankingVo> implements Filterable {

    /**
     * Guards mValues, because performFiltering runs off the UI thread while the setters run on it.
     */
    private final Object mLock = new Object();
    /**
     * The unfiltered list; the filter reads this list rather than the rows currently shown.
     */
    private List<AlarmEventRankingVo> mValues;
    private MyFilter mFilter;
    /**
     * Used only to detect a change of sort type.
     */
    private int sortType = 0;

    public PoliceRankingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Rows are inflated without a parent; a recycled row reuses the holder kept in its
            // tag.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_noresponse, null);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvPolice = convertView.findViewById(R.id.tvPolice);
            holder.tvSort = convertView.findViewById(R.id.tvSort);
            holder.llItem = convertView.findViewById(R.id.llItem);
            convertView.setTag(holder);
        }
        AlarmEventRankingVo vo = getItem(position);
        holder.tvName.setText(vo.getName());
        holder.tvPolice.setText(String.valueOf(vo.getCount()));
        // The rank comes from the row's position, so a filtered list is numbered again from 1.
        holder.tvSort.setText(String.valueOf(position + 1));
        // Even rows are white and odd rows are #FFF7EC.
        holder.llItem.setBackgroundColor(Color.parseColor(position % 2 == 0 ? "#FFFFFF" : "#FFF7EC"));
        return convertView;
    }

    @Override
    public void clearAndAppendData(List<AlarmEventRankingVo> datas) {
        // 页面给出的顺序即原顺序，之后的过滤都在这份数据上进行
        synchronized (mLock) {
            // A copy, so later changes that the base class makes to the shown list don't alter the
            // filter's source.
            mValues = new ArrayList<>(datas);
        }
        super.clearAndAppendData(datas);
    }

    public void setSortType(int sortType) {
        // 页面已把列表倒序，过滤用的原数据也随之倒序
        if (sortType != this.sortType && mValues != null) {
            synchronized (mLock) {
                Collections.reverse(mValues);
            }
        }
        this.sortType = sortType;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    private class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            List<AlarmEventRankingVo> values;
            synchronized (mLock) {
                // Takes a snapshot under the lock so the matching itself runs without holding it.
                values = mValues == null ? new ArrayList<AlarmEventRankingVo>() : new ArrayList<>(mValues);
            }
            ArrayList<AlarmEventRankingVo> newValues = new ArrayList<>();
            // Both the key and the names are lowercased with the same locale. A null or empty key
            // keeps every row.
            String key = prefix == null ? "" : prefix.toString().toLowerCase(Locale.CHINA);
            for (AlarmEventRankingVo vo : values) {
                // A blank name never matches a non-empty key.
                if (key.isEmpty() || StringUtils.isNotBlank(vo.getName()) && vo.getName().toLowerCase(Locale.CHINA).contains(key)) {
                    newValues.add(vo);
                }
            }
            FilterResults results = new FilterResults();
            results.values = newValues;
            results.count = newValues.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<AlarmEventRankingVo> list = (List<AlarmEventRankingVo>) results.values;
            // Replaces the rows without notifying, then notifies once. Zero results invalidate the
            // list instead of reporting a change.
            clearAndAppendDataNotNotify(list);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    class ViewHolder {
        TextView tvName;
        TextView tvPolice;
        TextView tvSort;
        LinearLayout llItem;
    }
}
