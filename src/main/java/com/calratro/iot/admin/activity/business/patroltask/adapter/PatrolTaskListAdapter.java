/*
 * Renders the rows of PatrolTasksListActivity, one per task, showing organisation name, executing
 * unit, patrol type name and strategy. The page start and page sizes that the activity reads come
 * from BasePagingListAdapter.
 */
package com.calratro.iot.admin.activity.business.patroltask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.PatrolTaskVO;

/**
 * 巡检任务适配器
 */
public class PatrolTaskListAdapter extends BasePagingListAdapter<PatrolTaskVO> {

    public PatrolTaskListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row view already holds its ViewHolder in the tag, so lookups by id happen only
        // when a row is first inflated.
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_business_patrol_task, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvEecuteDepName = (TextView) convertView.findViewById(R.id.tvEecuteDepName);
            holder.tvPatrolType = (TextView) convertView.findViewById(R.id.tvPatrolType);
            holder.tvStrategy = (TextView) convertView.findViewById(R.id.tvStrategy);
            convertView.setTag(holder);
        }
        PatrolTaskVO vo = getItem(position);
        holder.tvName.setText(vo.getOrgName());
        // The executing organisation name is followed by a fixed suffix meaning executed by the
        // unit, so the field reads as a short phrase.
        holder.tvEecuteDepName.setText(vo.getExecuteOrgName() + "单位执行");
        holder.tvPatrolType.setText(vo.getPatrolTypeName());
        holder.tvStrategy.setText(vo.getStrategy());
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvEecuteDepName;
        TextView tvPatrolType;
        TextView tvStrategy;
    }

}
