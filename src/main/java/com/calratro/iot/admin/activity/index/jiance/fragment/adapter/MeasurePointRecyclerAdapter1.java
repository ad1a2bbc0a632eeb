/*
 * Shows measure point records in a paged RecyclerView and picks each row's layout from the
 * record's point type. getItemViewType turns the point type text into an int view type.
 * onCreateViewHolder maps that int through PointRecType to a wave holder for WATER_LEVEL or a
 * dashboard holder for anything else, and onBindViewHolder passes the record to the holder's
 * bindModel.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingRecyclerAdapter;
import com.calratro.iot.admin.adapter.holder.DashboardViewHolder1;
import com.calratro.iot.admin.adapter.holder.TypeAbstractViewHolder;
import com.calratro.iot.admin.adapter.holder.WaveViewHolder1;
import com.calratro.iot.admin.vo.MeasurePointRec;
import com.calratro.iot.admin.vo.enums.PointRecType;

public class MeasurePointRecyclerAdapter1 extends BasePagingRecyclerAdapter<MeasurePointRec> {

    public MeasurePointRecyclerAdapter1(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (PointRecType.getPointRecType(viewType) == PointRecType.WATER_LEVEL) {
            View waveView = inflater.inflate(R.layout.listitem_measurepoint_waveview1, parent, false);
            return new WaveViewHolder1(getContext(), waveView);
        }
        View dashboardView = inflater.inflate(R.layout.listitem_measurepoint_dashboardview1, parent, false);
        return new DashboardViewHolder1(dashboardView);
    }

    /**
     * The cast expects every holder from onCreateViewHolder to be a TypeAbstractViewHolder; the
     * raw bindModel call is why unchecked warnings are suppressed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TypeAbstractViewHolder) holder).bindModel(getItem(position), getContext());
    }

    /**
     * A blank point type gives 0 and text like "12" gives 12; non-numeric text makes
     * Integer.valueOf throw NumberFormatException.
     */
    @Override
    public int getItemViewType(int position) {
        MeasurePointRec rec = getItem(position);
        if (StringUtils.isNotBlank(rec.getPointType())) {
            return Integer.valueOf(rec.getPointType());
        }
        return 0;
    }

}
