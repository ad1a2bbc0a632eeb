/*
 * Shows camera monitors in a grid with a title and a Glide-loaded thumbnail, and lets a search
 * narrow them by name or position. getView sizes each thumbnail from the screen width passed to
 * the constructor, so the height scales with the column width. MyFilter copies the displayed
 * cameras into mOriginalValues on first use and then filters that copy; clearDatas and
 * clearAndAppendData keep the copy in step once it exists.
 */
package com.calratro.iot.admin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.CameraMonitorVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 视频监控菜单列表 Grid Adapter
 *
 * 对应布局文件：grid_item_video_monitor.xml
 */
public class VideoMonitorGridAdapter extends BasePagingListAdapter<CameraMonitorVO> implements Filterable {

    /**
     * Screen width in pixels, because it is combined with the pixel result of dip2px.
     */
    private int screenWidth;

    // 自定义筛选器相关，用于搜索时按名称、位置过滤

    /**
     * 筛选的原数据集
     */
    private List<CameraMonitorVO> mOriginalValues;
    /**
     * 筛选器
     */
    private MyFilter mFilter;
    /**
     * 多线程对象锁
     */
    private final Object mLock = new Object();

    public VideoMonitorGridAdapter(Context context, int screenWidth) {
        super(context);
        this.screenWidth = screenWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Each inflated cell gets a holder in its tag, and the thumbnail height is set only
            // here, so recycled cells keep the height they got on inflation.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_video_monitor, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvMenuTitle);
            holder.ivMenuIcon = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
            convertView.setTag(holder);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.ivMenuIcon.getLayoutParams();
            // Example: screenWidth 1080 with 40 dp equal to 120 px gives (1080 - 120) / 2 = 480
            // per column, and 480 * 0.6886792 truncates to 330 px.
            lp.height = (int) (((screenWidth - ViewUtil.dip2px(getContext(), 40f)) / 2) * 0.6886792f);
        }
        CameraMonitorVO item = getItem(position);
        holder.tvTitle.setText(item.getName());
        // Caches every variant on disk, shows the default image until the thumbnail loads, and
        // fits it inside the image view.
        Glide.with(getContext()).asDrawable()
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.drawable.ic_video_default))
                .apply(RequestOptions.priorityOf(Priority.HIGH))
                .apply(RequestOptions.fitCenterTransform(getContext()))
                .load(item.getThumbAddr())
                .into(holder.ivMenuIcon);
        return convertView;
    }


    class ViewHolder {
        TextView tvTitle;
        ImageView ivMenuIcon;
    }

    /**
     * Clears the filter snapshot too, so filtering later cannot bring back removed cameras.
     */
    @Override
    public void clearDatas() {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
            }
        }
        super.clearDatas();
    }

    /**
     * Replaces the snapshot only once filtering has created one; otherwise the first filter copies
     * it from the current data.
     */
    @Override
    public void clearAndAppendData(List<CameraMonitorVO> data) {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
                mOriginalValues.addAll(data);
            }
        }
        super.clearAndAppendData(data);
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
        protected FilterResults performFiltering(CharSequence constraint) {
            //FilterResults封装过滤的结果
            FilterResults results = new FilterResults();
            // The first filtering copies the displayed cameras as the unfiltered source for all
            // later constraints.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(getDatas());
                }
            }
            if (constraint == null || constraint.length() == 0) {
                synchronized (mLock) {
                    List<CameraMonitorVO> list = new ArrayList<>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Lowercasing both sides makes the match ignore case, so "Gate" finds a camera at
                // position "North GATE".
                String prefixString = constraint.toString().toLowerCase(Locale.CHINA);
                final List<CameraMonitorVO> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }
                final int count = values.size();
                final List<CameraMonitorVO> newValues = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    final CameraMonitorVO value = values.get(i);
                    final String valueText1 = value.getName();
                    final String valueText2 = value.getPosition();

                    // A camera is added once, whether it matches on name, on position or on both;
                    // blank fields never match.
                    if (StringUtils.isNotBlank(valueText1) && valueText1.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(value);
                    } else if (StringUtils.isNotBlank(valueText2) && valueText2.toLowerCase(Locale.CHINA).contains(prefixString)) {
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
            // The cast holds because performFiltering always stores an ArrayList; the shown list
            // is replaced without changing the snapshot.
            ArrayList<CameraMonitorVO> newData = (ArrayList<CameraMonitorVO>) results.values;
            // 过滤结果赋值给对应的集合
            clearAndAppendDataNotNotify(newData);
            // 有结果时刷新界面，否则置为无效
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
