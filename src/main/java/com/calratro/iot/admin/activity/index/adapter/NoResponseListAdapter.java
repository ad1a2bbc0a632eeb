/*
 * Ranks organisations by their alarm count, shows them in striped rows and opens a detail screen
 * when a row's details area is tapped. The filter matches on organisation name only.
 * publishResults sorts the result by alarm count, descending or ascending according to sortType,
 * before it becomes the visible list. The shown rank is the row position plus one, so it follows
 * the current sorted and filtered order. mValues is the full list copied on the first search and
 * refreshed by clearAndAppendData under mLock.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.calratro.iot.admin.activity.index.CompanyMapDetailsActivity;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.AreaCountVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NoResponseListAdapter extends BasePagingListAdapter<AreaCountVo> implements Filterable {

    /**
     * Full rows for searching; null until the filter first runs.
     */
    private List<AreaCountVo> mValues;
    /**
     * Read by the comparator in publishResults, so a new value changes the order only when results
     * are next published.
     */
    private int sortType=0;//0 降 1 升
    private final Object mLock = new Object();
    private MyFilter mFilter;

    public NoResponseListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_noresponse, null);
            holder = new ViewHolder();

            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvPolice = convertView.findViewById(R.id.tvPolice);
            holder.tvSort = convertView.findViewById(R.id.tvSort);
            holder.llDetails = convertView.findViewById(R.id.llDetails);
            holder.llItem = convertView.findViewById(R.id.llItem);

            convertView.setTag(holder);
        }
        // Reads the base class list directly by position, the same list publishResults fills in
        // sorted order.
        final AreaCountVo vo = getDatas().get(position);
        holder.tvName.setText(vo.getOrgName());
        holder.tvPolice.setText(vo.getCountAlarms() + "");
        // The rank comes from position, e.g. the third row shows 3, whatever its alarm count.
        holder.tvSort.setText((position + 1) + "");
        //设置item的奇偶背景色
        if (position % 2 == 0) {
            holder.llItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.llItem.setBackgroundColor(Color.parseColor("#FFF7EC"));
        }

        // A new listener is set on every bind so a recycled row opens the organisation it now
        // shows.
        holder.llDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CompanyMapDetailsActivity.class);
                // The organisation id is passed as a string under key_type.
                intent.putExtra("key_type", vo.getOrgId() + "");
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once on first request and reused afterwards.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }
    @Override
    public void clearAndAppendData(List<AreaCountVo> datas) {
        // Until the filter has made its copy there is nothing to mirror; after that the copy is
        // replaced along with the visible rows.
        if (mValues != null) {
            synchronized (mLock) {
                mValues.clear();
                mValues.addAll(datas);
            }
        }
        super.clearAndAppendData(datas);
    }

    /**
     * 数据过滤器
     */
    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The first search freezes the rows visible at that moment as the full list.
            if (mValues == null) {
                synchronized (mLock) {
                    mValues = new ArrayList<AreaCountVo>(getDatas());
                }
            }
            // An empty query restores every saved row, which publishResults then sorts.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<AreaCountVo> list = new ArrayList<AreaCountVo>(mValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                List<AreaCountVo> values;
                synchronized (mLock) {
                    values = new ArrayList<AreaCountVo>(mValues);
                }
                int count = values.size();

                ArrayList<AreaCountVo> newValues = new ArrayList<AreaCountVo>(count);

                for (int i = 0; i < count; i++) {
                    AreaCountVo pm = values.get(i);
                    String title = pm.getOrgName();


                    // Only the organisation name is searched, as a case-insensitive substring;
                    // rows with a blank name never match.
                    if (StringUtils.isNotBlank(title) && title.toLowerCase(Locale.CHINA).contains(prefixString)) {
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
            List<AreaCountVo> oldDatas = (ArrayList<AreaCountVo>) results.values;
            // Sorts in place the list built by performFiltering. With alarm counts 5 and 2, rhs
            // minus lhs gives 2 minus 5, or -3, so 5 comes first while sortType is 0. Any other
            // sortType negates that to 3, so 2 comes first.
            Collections.sort(oldDatas, new Comparator<AreaCountVo>() {
                @Override
                public int compare(AreaCountVo lhs, AreaCountVo rhs) {
					int sort = rhs.getCountAlarms()-lhs.getCountAlarms();
                    if(sortType==0){
                        return sort;
                    }else {
                        return 0- sort;
                    }
                }
            });
            clearAndAppendDataNotNotify(oldDatas);
            // Zero matches invalidates the list; otherwise observers get a data change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


    /**
     * Caches the row's views in the row's tag, including the clickable details area and the
     * striped container.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvPolice;
        TextView tvSort;
        LinearLayout llDetails;
        LinearLayout llItem;
    }


    /**
     * Only stores the order and refreshes the rows; the list is re-sorted the next time filter
     * results are published.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
        notifyDataSetChanged();
    }
}
