/*
 * Shows organisation names in a paged list and filters them by search text against name, full
 * pinyin or short pinyin. The filter keeps a separate full list, mOriginalValues, which is copied
 * from the shown data on the first filter call. After that, clearDatas and clearAndAppendData
 * update both that copy and the shown list, so later searches still run over every item. Filtering
 * runs on Filter's worker thread and publishing on the UI thread, so the copy is only read or
 * written under mLock. When a search finds nothing, the hosting CompanyListActivity is told to
 * show its empty-data view.
 */
package com.calratro.iot.admin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompanyListAdapter extends BasePagingListAdapter<OwnerDepartmentVO> implements Filterable {
    /**
     * Guards mOriginalValues between the worker thread that filters and the UI-thread calls that
     * reload data.
     */
    private final Object mLock = new Object();
    /**
     * Null until the first filter call; from then on it holds the full unfiltered list that every
     * search starts from.
     */
    private List<OwnerDepartmentVO> mOriginalValues;
    private MyFilter mFilter;
    public CompanyListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse the holder stored in the view tag, so findViewById runs once per
        // inflated row.
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_single_title_arrow, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        }
        OwnerDepartmentVO item = getItem(position);
        holder.tvTitle.setText(item.getName());
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
    }

    @Override
    public void clearDatas() {
        // Before any filter has run there is no copy, and the base list alone is the full data.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<OwnerDepartmentVO> ts) {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
                // Keeps the full list in step with a reload. The super call then shows all of ts
                // unfiltered, even if a search is still active, until the filter runs again.
                mOriginalValues.addAll(ts);
            }
        }
        super.clearAndAppendData(ts);
    }

    /**
     * Has an effect only when the adapter was built with a CompanyListActivity as its context;
     * with any other context it does nothing.
     */
    private void setDataNullVisible(boolean showDataNull) {
        Context context = getContext();
        if (context instanceof CompanyListActivity) {
            CompanyListActivity activity = (CompanyListActivity) context;
            activity.setDataNullVisible(showDataNull);
        }
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so repeated searches go through the same Filter and its queued
        // requests.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    private class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The first call snapshots whatever getDatas() holds at that moment as the full list.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<OwnerDepartmentVO>(getDatas());
                }
            }
            // A null or empty search returns a copy of the whole list, which restores the
            // unfiltered view.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<OwnerDepartmentVO> list = new ArrayList<>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Both sides are lowercased with the same locale, and contains() matches anywhere
                // in the text, not only at the start. For example, "bj" matches a short pinyin of
                // "BJXF" even when neither the name nor the full pinyin contains it.
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                final List<OwnerDepartmentVO> values;
                synchronized (mLock) {
                    // The lock covers only the copy, so the matching loop below runs without
                    // blocking reloads.
                    values = new ArrayList<OwnerDepartmentVO>(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList<OwnerDepartmentVO> newValues = new ArrayList<OwnerDepartmentVO>(count);
                // Because of the else-if chain, each item is added at most once even when several
                // fields match.
                for (int i = 0; i < count; i++) {
                    final OwnerDepartmentVO value = values.get(i);
                    final String name = value.getName();
                    final String pinyin = value.getPinyin();
                    final String shortPinyin = value.getShortPinyin();
                    // Match on name, then full pinyin, then short pinyin
                    if (StringUtils.isNotBlank(name) && name.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(value);
                    } else if (StringUtils.isNotBlank(pinyin) && pinyin.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(value);
                    } else if (StringUtils.isNotBlank(shortPinyin) && shortPinyin.toLowerCase(Locale.CHINA).contains(prefixString)) {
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
            // Replaces the shown data without a notify, then sends exactly one notification below.
            final ArrayList<OwnerDepartmentVO> values = (ArrayList) results.values;
            clearAndAppendDataNotNotify(values);
            // With zero matches the list is invalidated and the empty-data view is shown. Any
            // match hides that view again.
            if (results.count > 0) {
                notifyDataSetChanged();
                setDataNullVisible(false);
            } else {
                notifyDataSetInvalidated();
                setDataNullVisible(true);
            }
        }
    }
}
