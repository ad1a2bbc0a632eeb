/*
 * Lists patrol standards, one row per standard showing its target, check item, normal condition
 * and abnormal condition. Row views are reused through a ViewHolder stored in the tag, so every
 * field is rebound on each call.
 */
package com.calratro.iot.admin.activity.business.patroltask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.PatrolStandardVO;

public class PatrolStandardListAdapter extends BasePagingListAdapter<PatrolStandardVO> {

    public PatrolStandardListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_business_patrol_standard, null);
            holder = new ViewHolder();
            holder.viewTarget = convertView.findViewById(R.id.viewTarget);
            holder.tvTarget = (TextView) convertView.findViewById(R.id.tvTarget);
            holder.tvCheckItem = (TextView) convertView.findViewById(R.id.tvCheckItem);
            holder.tvNormalCondition = (TextView) convertView.findViewById(R.id.tvNormalCondition);
            holder.tvAbnormalCondition = (TextView) convertView.findViewById(R.id.tvAbnormalCondition);
            convertView.setTag(holder);
        }
        // The viewTarget block is shown only on the first row, so it appears once at the top of
        // the list. Setting it on every bind hides it again when a view that served as the first
        // row is reused further down.
        holder.viewTarget.setVisibility(position == 0? View.VISIBLE: View.GONE);
        PatrolStandardVO item = getItem(position);
        holder.tvTarget.setText(item.getTarget());
        holder.tvCheckItem.setText(item.getCheckItem());
        holder.tvNormalCondition.setText(item.getNormalCondition());
        holder.tvAbnormalCondition.setText(item.getAbnormalCondition());
        return convertView;
    }

    class ViewHolder {
        View viewTarget;
        TextView tvTarget;
        TextView tvCheckItem;
        TextView tvNormalCondition;
        TextView tvAbnormalCondition;
    }

}
