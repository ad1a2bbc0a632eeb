/*
 * Binds each OverviewListVO row into a recycled list item, showing the row's name, a count heading
 * chosen from the adapter's OverviewType, the count, the untreated number and a rate with a
 * percent sign. Rows come from the BaseListAdapter base through getItem. The type is fixed at
 * construction, so every row shares one heading.
 */
package com.calratro.iot.admin.activity.overview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.OverviewListVO;
import com.calratro.iot.admin.vo.enums.OverviewType;

public class OverviewListAdapter extends BaseListAdapter<OverviewListVO> {
    private Context mContext;
    private OverviewType mOverviewType;

    public OverviewListAdapter(Context context, OverviewType overviewType) {
        super(context);
        this.mContext = context;
        this.mOverviewType = overviewType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row already carries its ViewHolder as its tag, so the view lookups below run
        // only when a new row is inflated.
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_overview, null);
            vh = new ViewHolder();
            vh.mLayout = (RelativeLayout) convertView.findViewById(R.id.list_rl);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            vh.tvCountTitle = (TextView) convertView.findViewById(R.id.tvCountTitle);
            vh.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
            vh.tvUnprocess = (TextView) convertView.findViewById(R.id.tvUnprocess);
            vh.tvRate = (TextView) convertView.findViewById(R.id.tvRate);
            convertView.setTag(vh);
        }
        OverviewListVO vo = getItem(position);
        vh.tvTitle.setText(vo.getName());
        // The heading depends only on the adapter's type: four types each have their own label,
        // and any other value, null included, gets the last one.
        if (mOverviewType == OverviewType.FLAMINGFIRE) {
            vh.tvCountTitle.setText("火警数");
        } else if(mOverviewType == OverviewType.FIRE) {
            vh.tvCountTitle.setText("报警数");
        } else if(mOverviewType == OverviewType.WARN) {
            vh.tvCountTitle.setText("预警数");
        } else if(mOverviewType == OverviewType.FAULT) {
            vh.tvCountTitle.setText("故障数");
        } else {
            vh.tvCountTitle.setText("隐患数");
        }
        // Null numbers show as empty text rather than the word null, and a rate value of 12 shows
        // as 12%.
        if(vo.getValue() != null) {
            vh.tvCount.setText(vo.getValue() + "");
        } else {
            vh.tvCount.setText("");
        }
        if(vo.getUntreated() != null) {
            vh.tvUnprocess.setText(vo.getUntreated() + "");
        } else {
            vh.tvUnprocess.setText("");
        }

        if(vo.getRate() != null) {
            vh.tvRate.setText(vo.getRate() + "%");
        } else {
            vh.tvRate.setText("");
        }
        return convertView;
    }

    static class ViewHolder {

        RelativeLayout mLayout;

        TextView tvTitle, tvCountTitle, tvCount, tvUnprocess, tvRate;
    }
}
