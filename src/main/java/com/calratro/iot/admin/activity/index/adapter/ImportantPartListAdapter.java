/*
 * Shows important parts as list rows and filters them by a search string. getView fills a recycled
 * row through its ViewHolder, and turns the building fire resistance code into a star rating. The
 * filter keeps a full copy of the rows in mOriginalValues, made the first time it runs. Its
 * worker-thread matching reads that copy under mLock, and publishResults swaps the visible rows
 * for the matches. clearDatas and clearAndAppendData keep the copy up to date, so a later search
 * covers the newest full list and not only the rows a previous search left visible.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.RatingBarUtil;
import com.calratro.iot.admin.vo.ImportantPartVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 重要部位列表ListAdapter
 *
 */
public class ImportantPartListAdapter extends BasePagingListAdapter<ImportantPartVO> implements Filterable {

    /**
     * Full unfiltered rows. Null until the first filtering pass copies getDatas(), so the
     * overrides below only mirror changes into it once it exists.
     */
    private List<ImportantPartVO> mOriginalValues;
    /**
     * Guards mOriginalValues, which the filter reads on its worker thread while the data methods
     * change it on the calling thread.
     */
    private final Object mLock = new Object();
    private MyFilter mFilter;

    public ImportantPartListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_important_parts, null);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvResistFireCode = convertView.findViewById(R.id.tvResistFireCode);
            // Runs only when a row is first inflated; recycled rows keep the size they were given
            // here.
            RatingBarUtil.setRatingBarHeight(getContext(), holder.tvResistFireCode, R.drawable.ic_ratingbar_indicator_yellow);
            holder.tvBuildingName = convertView.findViewById(R.id.tvBuildingName);
            holder.tvChargePersonTel = convertView.findViewById(R.id.tvChargePersonTel);
            convertView.setTag(holder);
        }
        ImportantPartVO vo = getItem(position);
        holder.tvName.setText(vo.getName());
        // The code is held as a string, so "3" gives a rating of 3.0. A null or non-numeric value
        // falls back to 0, so a recycled row never keeps the previous item's stars.
        try {
            holder.tvResistFireCode.setRating(Float.parseFloat(vo.getBuildingResistFireCode()));
        } catch (NumberFormatException | NullPointerException e) {
            holder.tvResistFireCode.setRating(0);
            e.printStackTrace();
        }
        holder.tvBuildingName.setText(vo.getBuildingName());
        holder.tvChargePersonTel.setText(vo.getChargePersonTel());
        return convertView;
    }

    @Override
    public void clearDatas() {
        // Empties the saved full list too; otherwise a later empty search would bring back rows
        // that were cleared.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<ImportantPartVO> datas) {
        // Replaces the saved full list with the new page data before the base class replaces the
        // visible rows, so the next search works on the fresh data.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
                mOriginalValues.addAll(datas);
            }
        }
        super.clearAndAppendData(datas);
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every search goes through the same filter instance.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    /**
     * 数据过滤器
     */
    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // First pass only: the rows visible at that moment become the full list that all later
            // searches start from.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<ImportantPartVO>(getDatas());
                }
            }
            // An empty or null query returns a copy of the full list, which undoes any earlier
            // narrowing.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<ImportantPartVO> list = new ArrayList<ImportantPartVO>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Lower-cased here and on each field below, so matching ignores case.
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                List<ImportantPartVO> values;
                synchronized (mLock) {
                    // The copy is taken under the lock and then scanned without it, so data
                    // updates wait only for the copy.
                    values = new ArrayList<ImportantPartVO>(mOriginalValues);
                }
                int count = values.size();

                ArrayList<ImportantPartVO> newValues = new ArrayList<ImportantPartVO>(count);

                for (int i = 0; i < count; i++) {
                    ImportantPartVO pm = values.get(i);
                    String title = pm.getName();
                    String fulPingying = pm.getPinyin();
                    String shortPingying = pm.getShortPinyin();

                    // Substring match anywhere, not only at the start. Name, then full pinyin,
                    // then short pinyin; the first field that matches adds the row once, so a row
                    // matching several fields is never added twice. Blank fields are skipped.
                    if (StringUtils.isNotBlank(title) && title.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(pm);
                    } else if (StringUtils.isNotBlank(fulPingying) && fulPingying.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(pm);
                    } else if (StringUtils.isNotBlank(shortPingying) && shortPingying.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(pm);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread with the list built in performFiltering, which becomes the
            // visible data.
            List<ImportantPartVO> oldDatas = (ArrayList<ImportantPartVO>) results.values;
            clearAndAppendDataNotNotify(oldDatas);

            // No matches invalidates the list instead of only refreshing it.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Caches a row's child views in the view's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tvName;
        RatingBar tvResistFireCode;
        TextView tvBuildingName;
        TextView tvChargePersonTel;
    }
}
