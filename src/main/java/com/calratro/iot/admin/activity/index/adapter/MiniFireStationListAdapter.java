/*
 * Lists mini fire stations and lets the user search them by name, full pinyin or short pinyin.
 * Each row shows the name, the station code and the duty phone. The building-name cell is always
 * hidden. On its first run the filter copies the rows into mOriginalValues; searches then read
 * that copy under mLock, and publishResults replaces the visible rows with the result. Clearing or
 * reloading the data updates the copy too, so searches keep working against the latest complete
 * list.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.MiniFireStationVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MiniFireStationListAdapter extends BasePagingListAdapter<MiniFireStationVO> implements Filterable {

    /**
     * Complete list that searches read from; stays null until a filter first runs.
     */
    private List<MiniFireStationVO> mOriginalValues;
    /**
     * Lock shared by the filter thread and the data-changing methods around every access to
     * mOriginalValues.
     */
    private final Object mLock = new Object();
    private MyFilter mFilter;

    public MiniFireStationListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_third_col_rt, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvResistFireName = (TextView) convertView.findViewById(R.id.tvResistFireName);
            holder.tvBuildingName = (TextView) convertView.findViewById(R.id.tvBuildingName);
            holder.tvChargePersonTel = (TextView) convertView.findViewById(R.id.tvChargePersonTel);
            convertView.setTag(holder);
        }
        MiniFireStationVO vo = getItem(position);
        holder.tvName.setText(vo.getName());
        // The cell named for fire resistance shows the station's code instead.
        holder.tvResistFireName.setText(vo.getCode());
        // This layout is shared, and its building cell has no use for stations, so every row hides
        // it.
        holder.tvBuildingName.setVisibility(View.GONE);
        holder.tvChargePersonTel.setText(vo.getDutyPhone());
        return convertView;
    }

    @Override
    public void clearDatas() {
        // Clearing only the visible rows would let an empty search bring the old stations back.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<MiniFireStationVO> datas) {
        // The saved copy takes the new data first, then the base class refreshes what is shown.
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
        // Built lazily and kept, so repeated getFilter calls return one instance.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    /**
     * 小型消防站数据过滤器
     */
    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The rows shown when the first search starts are captured as the complete list.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<MiniFireStationVO>(getDatas());
                }
            }
            // With no search text, every saved station is returned as a new list.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<MiniFireStationVO> list = new ArrayList<MiniFireStationVO>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                List<MiniFireStationVO> values;
                // Holds the lock only long enough to copy; the loop below scans the private copy.
                synchronized (mLock) {
                    values = new ArrayList<MiniFireStationVO>(mOriginalValues);
                }
                int count = values.size();

                ArrayList<MiniFireStationVO> newValues = new ArrayList<MiniFireStationVO>(count);

                for (int i = 0; i < count; i++) {
                    MiniFireStationVO pm = values.get(i);
                    String title = pm.getName();
                    String fulPingying = pm.getPinyin();
                    String shortPingying = pm.getShortPinyin();

                    // Checks are tried in order and stop at the first hit, so each station appears
                    // at most once. For example, a lower-cased query found inside the short pinyin
                    // still matches when the name does not contain it.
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
            // Called on the UI thread; the filtered list is handed to the base class without an
            // immediate notify, and the notify comes just below.
            List<MiniFireStationVO> oldDatas = (ArrayList<MiniFireStationVO>) results.values;
            clearAndAppendDataNotNotify(oldDatas);

            // An empty result invalidates the list, while a non-empty one is a normal data change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Holds a row's four text views in the row's tag for reuse.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvResistFireName;
        TextView tvBuildingName;
        TextView tvChargePersonTel;
    }
}
