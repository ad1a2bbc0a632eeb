/*
 * A dropdown adapter that shows one TextView per candidate and filters the candidates by a typed
 * key. setType switches between device mode, which shows and matches only device names, and unit
 * mode, which shows unit names and also matches full and short pinyin. The first filtering run
 * copies the current data into mOriginalValues. Each run then matches against that copy and
 * replaces the shown data, so getDatas always holds what the dropdown displays.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 地图搜索框的下拉候选。setType("消防栓") 时显示并搜索设备名称，否则显示单位名称、按名称和拼音搜索。
 * 过滤结果替换当前数据，getDatas 的下标即候选行的位置。
 */
public class SeachCompanyAdapter extends BasePagingListAdapter<OwnerDepartmentVO> implements Filterable {

    private final Object mLock = new Object();
    /**
     * Stays null until the first filtering run, which copies the shown data into it.
     */
    private List<OwnerDepartmentVO> mOriginalValues;
    private MyFilter mFilter;
    /**
     * Chosen by setType and read on every getText call and every filter pass.
     */
    private boolean deviceMode;

    public SeachCompanyAdapter(Context context) {
        super(context);
    }

    public void setType(String type) {
        // Only the exact type string turns device mode on; any other value, including null, turns
        // it off.
        deviceMode = "消防栓".equals(type);
        notifyDataSetChanged();
    }

    private String getText(OwnerDepartmentVO vo) {
        return deviceMode ? vo.getDeviceName() : vo.getOrgName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain TextViews built in code, so a recycled view can be cast directly.
        TextView tvTitle = (TextView) convertView;
        if (tvTitle == null) {
            tvTitle = new TextView(getContext());
            // Converts 12dp into pixels for the current screen density.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
            tvTitle.setPadding(padding, padding, padding, padding);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvTitle.setTextColor(0xFF333333);
        }
        tvTitle.setText(getText(getItem(position)));
        return tvTitle;
    }

    @Override
    public void clearAndAppendData(List<OwnerDepartmentVO> ts) {
        // 新数据同时成为之后过滤的全集
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
                mOriginalValues.addAll(ts);
            }
        }
        super.clearAndAppendData(ts);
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
            List<OwnerDepartmentVO> values;
            synchronized (mLock) {
                if (mOriginalValues == null) {
                    // The lazy copy here makes whatever is shown the set that later runs search.
                    mOriginalValues = new ArrayList<>(getDatas());
                }
                values = new ArrayList<>(mOriginalValues);
            }
            ArrayList<OwnerDepartmentVO> newValues = new ArrayList<>();
            String key = prefix == null ? "" : prefix.toString().toLowerCase(Locale.CHINA);
            for (OwnerDepartmentVO vo : values) {
                if (key.isEmpty() || contains(getText(vo), key)
                        || !deviceMode && (contains(vo.getPinyin(), key) || contains(vo.getShortPinyin(), key))) {
                    newValues.add(vo);
                }
            }
            FilterResults results = new FilterResults();
            results.values = newValues;
            results.count = newValues.size();
            return results;
        }

        private boolean contains(String text, String key) {
            // Blank text never matches, and a null pinyin field is skipped rather than lowercased.
            return StringUtils.isNotBlank(text) && text.toLowerCase(Locale.CHINA).contains(key);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown data becomes the match list; zero matches invalidate the dropdown.
            clearAndAppendDataNotNotify((List<OwnerDepartmentVO>) results.values);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
