/*
 * Renders measurement points in a list, each row holding either a wave view for water-level points
 * or a dashboard gauge for every other point, along with the name, the position and a reading
 * parsed from the record. A recycled row is reused only when its id matches the layout the point's
 * type needs. Keyword search goes through a Filter that snapshots the displayed data as the full
 * list on its first run. clearDatas and clearAndAppendData keep that snapshot in step, and each
 * filter result replaces the displayed rows.
 */
package com.calratro.iot.admin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.MeasurePointRec;
import com.calratro.iot.admin.vo.enums.PointRecType;
import com.calratro.iot.admin.widget.dashboard.DashboardView;
import com.calratro.iot.admin.widget.dashboard.HighlightCR;
import com.calratro.iot.admin.widget.waveview.WaveView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 该适配器已经废弃
 * 已使用{@link MeasurePointRecyclerAdapter}的代替
 */
@Deprecated
public class MeasurePointListAdapter extends BasePagingListAdapter<MeasurePointRec> implements Filterable {

    /**
     * Shared by every wave row's progress listener; the constructor limits it to two fraction
     * digits.
     */
    final NumberFormat numberFormat = NumberFormat.getInstance();
    private MyFilter mFilter;
    /**
     * Null until the first filter run; from then on it holds the unfiltered rows while the base
     * list holds only the matches.
     */
    private List<MeasurePointRec> mOriginalValues;
    /**
     * Guards mOriginalValues, which performFiltering reads and creates on the Filter's worker
     * thread.
     */
    private final Object mLock = new Object();

    public MeasurePointListAdapter(Context context) {
        super(context);
        numberFormat.setMaximumFractionDigits(2);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MeasurePointRec vo = getItem(position);

        PointRecType type = null;
        // A blank code leaves type null, so the row falls through to the dashboard layout; a
        // non-blank code must be a decimal integer or Integer.valueOf throws.
        if (StringUtils.isNotBlank(vo.getPointTypeCode())) {
            type = PointRecType.getPointRecType(Integer.valueOf(vo.getPointTypeCode()));
        }
        ViewHolder holder = null;
        // The recycled row may have been built for the other kind of point, so its id is checked
        // against the layout this type needs, and a fresh row is inflated on a mismatch.
        if (convertView != null) {
            if (type == PointRecType.WATER_LEVEL) {
                if (convertView.getId() == R.id.viewWave) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder = new ViewHolder();
                    convertView = initWave(holder);
                }
            } else {
                if (convertView.getId() == R.id.viewDashboard) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder = new ViewHolder();
                    convertView = initDashboardView(holder, vo.getPointTypeCode());
                }
            }
        } else {
            holder = new ViewHolder();
            if (type == PointRecType.WATER_LEVEL) {
                convertView = initWave(holder);
            } else {
                convertView = initDashboardView(holder, vo.getPointTypeCode());
            }
        }
        holder.tvName.setText(vo.getName());
        holder.tvPosition.setText(vo.getPosition());

        // A missing or unparsable reading shows as 0.
        float v = 0.0F;
        if (StringUtils.isNotBlank(vo.getPointValue())) {
            try {
                v = Float.parseFloat(vo.getPointValue());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // A reading with a percent sign, such as "45%", is retried without it and becomes
                // 45.0; if that also fails, v stays 0.
                try {
                    v = Float.parseFloat(vo.getPointValue().replace("%", ""));
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                }
            }
        }

        if (type == PointRecType.WATER_LEVEL) {
            // The fraction is dropped, so a reading of 45.7 sets progress 45.
            holder.waveView.setProgress((long) v);
        } else {
            holder.dashboardView.setRealTimeValue(v);
            // The arc color follows three bands: below 0.12, from 0.12 to 0.48 inclusive, and
            // above 0.48. For example, 0.3 takes the middle band and 0.5 takes the last.
            if (v < 0.12F) {
                holder.dashboardView.setArcColor(Color.parseColor("#228B22"));
            } else if (v >= 0.12F && v <= 0.48F) {
                holder.dashboardView.setArcColor(Color.parseColor("#6EACE4"));
            } else {
                holder.dashboardView.setArcColor(Color.parseColor("#FF4400"));
            }
        }

        return convertView;
    }

    private View initWave(final ViewHolder holder) {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_measurepoint_waveview, null);
        holder.tvPosition = (TextView) convertView.findViewById(R.id.tvPosition);
        holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
        holder.tvWaveViewValue = (TextView) convertView.findViewById(R.id.tvWaveViewValue);
        holder.waveView.setMax(100);
        holder.waveView.setWaveColor(ContextCompat.getColor(getContext(), R.color.light_blue));
        // The listener rewrites tvWaveViewValue whenever the wave reports progress.
        holder.waveView.setProgressListener(new WaveViewProgressListener(holder.tvWaveViewValue));
        convertView.setTag(holder);
        return convertView;
    }

    private View initDashboardView(final ViewHolder holder, String type) {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_measurepoint_dashboardview, null);
        holder.tvPosition = (TextView) convertView.findViewById(R.id.tvPosition);
        holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
        holder.dashboardView = (DashboardView) convertView.findViewById(R.id.dashboardView);
        //仪表的半径  单位dp
        holder.dashboardView.setRadius(110);
        //仪表圆弧颜色
        holder.dashboardView.setArcColor(Color.parseColor("#6EACE4"));
        //字体颜色
        holder.dashboardView.setTextColor(Color.parseColor("#212121"));
        //整体背景颜色
        holder.dashboardView.setBgColor(Color.parseColor("#ffffff"));
        //仪表外圈刻度开始的刻度位置
        holder.dashboardView.setStartAngle(150);
        //指针的半径 单位dp
        holder.dashboardView.setPointerRadius(80);
        //圆心点的大小 单位dp
        holder.dashboardView.setCircleRadius(8);
        // 仪表默认扫描的角度
        holder.dashboardView.setSweepAngle(240);
        //仪表刻度大的间格刻度数量，如 刻度为 60等分，设置的大刻度为 5 ，则共有 60/5 个等分
        holder.dashboardView.setBigSliceCount(6);
        // Full scale is 0.6, so the thresholds 0.12 and 0.48 used in getView fall inside the
        // gauge's range.
        holder.dashboardView.setMaxValue(0.6F);
        //仪表刻度值的字体大小
        holder.dashboardView.setMeasureTextSize(14);
        //中心文字的半径大小
        holder.dashboardView.setHeaderRadius(50);
        //中心文字
        holder.dashboardView.setHeaderTitle("MPa");
        holder.dashboardView.setHeaderTextSize(16);
        //高度20dp
        holder.dashboardView.setStripeWidth(20);
        // The three stripe bands use the same colors as the arc thresholds in getView. Their
        // numbers chain (150+49=199, 199+144=343, 343+47=390=150+240), so taken as start and sweep
        // they cover the whole 240-degree scale. With 0.6 spread over 240 degrees, 49 degrees is
        // about 0.12 and 49+144=193 degrees is about 0.48.
        List<HighlightCR> stripeHighlightColorAndRanges = new ArrayList<>();
        stripeHighlightColorAndRanges.add(new HighlightCR(150, 49, Color.parseColor("#228B22")));
        stripeHighlightColorAndRanges.add(new HighlightCR(199, 144, Color.parseColor("#6EACE4")));
        stripeHighlightColorAndRanges.add(new HighlightCR(343, 47, Color.parseColor("#FF4400")));
        holder.dashboardView.setStripeHighlightColorAndRange(stripeHighlightColorAndRanges);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void clearDatas() {
        // The snapshot exists only after filtering has begun; clearing it too keeps emptied rows
        // from coming back when the keyword is cleared.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<MeasurePointRec> list) {
        // Once filtering has begun, the new list replaces the snapshot before the base call
        // replaces the displayed rows, so a later empty keyword returns this list.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
                mOriginalValues.addAll(list);
            }
        }
        super.clearAndAppendData(list);
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused for every search.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    /**
     * Which fields are filled depends on the layout: initWave sets the two text views plus
     * tvWaveViewValue, and initDashboardView sets the two text views plus dashboardView.
     */
    class ViewHolder {
        TextView tvPosition;
        TextView tvName;
        WaveView waveView;
        TextView tvWaveViewValue;
        DashboardView dashboardView;
    }

    class WaveViewProgressListener implements WaveView.waveProgressListener {

        private TextView tvWaveViewValue;

        public WaveViewProgressListener(TextView tvWaveViewValue) {
            this.tvWaveViewValue = tvWaveViewValue;
        }

        @Override
        public void onPorgress(boolean done, long presentProgress, long maxProgress) {
            tvWaveViewValue.setText(numberFormat.format(presentProgress / (float) maxProgress * 100) + "%");
        }
    }

    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Runs on the Filter's worker thread. The first run takes the displayed data as the
            // full list, and every run copies that list under mLock so the search works on a
            // private copy.
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(getDatas());
                }
            }

            // A null or empty keyword restores a copy of the whole list.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<MeasurePointRec> list = new ArrayList<>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Matching is a case-insensitive substring test, not a prefix test: "pump" matches
                // a name such as "Main Pump".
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
            // Runs on the UI thread. The displayed rows are replaced without notifying, and then a
            // single notification is sent: a change when something matched, an invalidation when
            // nothing did.
            ArrayList<MeasurePointRec> newValue = (ArrayList<MeasurePointRec>) results.values;
            clearAndAppendDataNotNotify(newValue);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }

}
