/*
 * Backs a letter-indexed, searchable list of devices: each row shows a device name, and the first
 * row of each run of devices whose sort key starts with the same character also shows that
 * character as a header. Sections are the character codes of the uppercased first sort-key letter,
 * so getView finds a row's section and asks whether that row is the section's first position.
 * Filtering keeps a master copy of the full list, created from the displayed data on the first
 * filter run and kept in step by clearDatas and clearAndAppendData. Each filter result replaces
 * the displayed data and is passed on to the optional listener.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.adapter.listener.OnDeviceFilterListener1;
import com.calratro.iot.admin.vo.DeviceVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SortGroupMemberAdapter extends BasePagingListAdapter<DeviceVO> implements SectionIndexer, Filterable {
    /**
     * 同步锁，用于复制原始数据
     */
    private final Object mLock = new Object();

    /**
     * 原始值
     */
    private List<DeviceVO> mOriginalValues;

    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private MyFilter mFilter;

    /**
     * Optional; receives each filtered list after it is shown.
     */
    private OnDeviceFilterListener1 onFilterListener;

    public SortGroupMemberAdapter(Context context) {
        super(context);
    }

    /**
     * Cached in the row view's tag so a recycled row skips the view lookups.
     */
    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DeviceVO item = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_device_list_info, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With rows keyed "ab", "ac", "ba", row 0 is the first of section 'A' and shows "A", row 1
        // hides its header, and row 2 shows "B". A row with a blank key gets section 0, which the
        // position scan never matches, so its header stays hidden and the substring call is not
        // reached.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(item.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(item.getName());
        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A null item or a blank sort key falls into section 0; otherwise the section is the
        // uppercased first character, e.g. "beng" gives 'B', which is 66.
        DeviceVO item = getItem(position);
        if (item == null || StringUtils.isBlank(item.getSortKey())) {
            return 0;
        }
        return item.getSortKey().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan over the displayed rows that returns the first row whose uppercased first
        // key character equals the section, or -1 when none does.
        for (int i = 0; i < getCount(); i++) {
            DeviceVO item = getItem(i);
            if (item == null || StringUtils.isBlank(item.getSortKey())) {
                continue;
            }
            char firstChar = item.getSortKey().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    private String getAlpha(String str) {
        String key = str.trim().substring(0, 1).toUpperCase(Locale.CHINA);
        if (key.matches("[A-Z]")) {
            return key;
        }
        return "#";
    }

    @Override
    public void clearDatas() {
        // Also empties the master copy, so a later empty query cannot bring back the removed
        // devices.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<DeviceVO> datas) {
        // If no filter has run yet the master copy is still null; the first filter run then copies
        // it from the new data.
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
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Android runs this on a worker thread, which is why every read of the master copy is
            // made under the lock into a fresh list.
            FilterResults results = new FilterResults();
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(getDatas());
                }
            }
            // A null or empty query returns a copy of the full master list.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    List<DeviceVO> list = new ArrayList<>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Case-insensitive substring match, tested against name, position, pinyin and
                // short pinyin in that order; the else-if chain adds a device at most once. Query
                // "SB" becomes "sb" and matches a short pinyin of "sbj".
                String prefixStr = prefix.toString().toLowerCase(Locale.CHINA);
                List<DeviceVO> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }
                int count = values.size();
                List<DeviceVO> newList = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    DeviceVO vo = values.get(i);
                    String name = vo.getName();
                    String pinyin = vo.getPinyin();
                    String shortPinyin = vo.getShortPinyin();
                    String position = vo.getPosition();
                    if (StringUtils.isNotBlank(name) && name.toLowerCase(Locale.CHINA).contains(prefixStr)) {
                        newList.add(vo);
                    } else if (StringUtils.isNotBlank(position) && position.toLowerCase(Locale.CHINA).contains(prefixStr)) {
                        newList.add(vo);
                    } else if (StringUtils.isNotBlank(pinyin) && pinyin.toLowerCase(Locale.CHINA).contains(prefixStr)) {
                        newList.add(vo);
                    } else if (StringUtils.isNotBlank(shortPinyin) && shortPinyin.toLowerCase(Locale.CHINA).contains(prefixStr)) {
                        newList.add(vo);
                    }
                }
                results.values = newList;
                results.count = newList.size();
            }
            return results;
        }

        //过滤结果

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and replaces the displayed list without notifying, then sends
            // a single change or invalidation notice depending on whether anything matched.
            ArrayList<DeviceVO> newList = (ArrayList<DeviceVO>) results.values;
            clearAndAppendDataNotNotify(newList);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
            if (onFilterListener != null) {
                onFilterListener.publishResults(newList);
            }
        }

    }

    public void setOnFilterListener(OnDeviceFilterListener1 onFilterListener) {
        this.onFilterListener = onFilterListener;
    }
}
