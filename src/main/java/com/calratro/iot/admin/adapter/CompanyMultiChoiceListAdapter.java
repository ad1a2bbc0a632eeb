/*
 * Shows organisation names as a multi-choice list, marking each checked item with a tick image,
 * and filters them by search text against name, full pinyin or short pinyin. On the first filter
 * call a full-list copy, mOriginalValues, is taken from the shown data. clearDatas and
 * clearAndAppendData then keep that copy in step, while filter results replace only the shown
 * list. Filtering runs on Filter's worker thread and publishing on the UI thread, with mLock
 * guarding the copy. An empty result tells the hosting CompanyMultiChoiceListActivity to show its
 * empty-data view.
 */
package com.calratro.iot.admin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.CompanyMultiChoiceListActivity;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompanyMultiChoiceListAdapter extends BasePagingListAdapter<OwnerDepartmentVO> implements Filterable {
    /**
     * Lock shared by the filter thread and UI-thread reloads for every access to mOriginalValues.
     */
    private final Object mLock = new Object();
    /**
     * Stays null until the first search; after that it is the full list that searches run over.
     */
    private List<OwnerDepartmentVO> mOriginalValues;
    private MyFilter mFilter;

    public CompanyMultiChoiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reuses the holder kept in the tag of a recycled row instead of looking up its views
        // again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_single_title_rimg, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        }
        OwnerDepartmentVO item = getItem(position);
        holder.tvTitle.setText(item.getName());
        // The checked flag lives on each item object. The list copies made by the filter hold the
        // same objects, so a tick set on an item stays with it across searches.
        if (item.isChecked()) {
            holder.imageView.setImageResource(R.drawable.dropdownmenu_drop_down_checked);
        } else {
            // Resource id 0 clears the image, so a recycled row that last showed a checked item
            // does not keep its tick.
            holder.imageView.setImageResource(0);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        ImageView imageView;
    }

    @Override
    public void clearDatas() {
        // Nothing to clear until a filter has created the copy.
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
                // Refills the full list with the reloaded items. The super call then shows all of
                // ts, ignoring any active search until the next filter run.
                mOriginalValues.addAll(ts);
            }
        }
        super.clearAndAppendData(ts);
    }

    /**
     * Only a CompanyMultiChoiceListActivity context receives the empty-view toggle; any other
     * context ignores it.
     */
    private void setDataNullVisible(boolean showDataNull) {
        Context context = getContext();
        if (context instanceof CompanyMultiChoiceListActivity) {
            CompanyMultiChoiceListActivity activity = (CompanyMultiChoiceListActivity) context;
            activity.setDataNullVisible(showDataNull);
        }
    }

    @Override
    public Filter getFilter() {
        // Lazily built on first request and returned on every later call.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    private class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The first search takes its full list from the data shown at that moment.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<OwnerDepartmentVO>(getDatas());
                }
            }
            // An empty or null search text yields a copy of the whole list.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<OwnerDepartmentVO> list = new ArrayList<>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Matching is case-insensitive substring search with Locale.CHINA lowercasing on
                // both sides. For example, "zhang" matches a full pinyin of "ZhangSan" even when
                // the name field does not contain it.
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                final List<OwnerDepartmentVO> values;
                synchronized (mLock) {
                    // Copies under the lock, then matches outside it so reloads are not held up by
                    // the loop.
                    values = new ArrayList<OwnerDepartmentVO>(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList<OwnerDepartmentVO> newValues = new ArrayList<OwnerDepartmentVO>(count);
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
            // Swaps in the results without a notify, so the single notification below covers the
            // change.
            final ArrayList<OwnerDepartmentVO> values = (ArrayList) results.values;
            clearAndAppendDataNotNotify(values);
            // A result count above zero refreshes the rows and hides the empty view. Zero
            // invalidates the list and shows it.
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
