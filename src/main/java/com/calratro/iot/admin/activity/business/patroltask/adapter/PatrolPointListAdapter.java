/*
 * Lists patrol points by name in rows using the title-with-arrow layout, reusing row views through
 * a ViewHolder stored in the view tag.
 */
package com.calratro.iot.admin.activity.business.patroltask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.PatrolPointVO;

/**
 * 巡更清单适配器
 */
public class PatrolPointListAdapter extends BasePagingListAdapter<PatrolPointVO> {

    public PatrolPointListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView already carries its ViewHolder as a tag from the inflate branch,
        // so findViewById runs only once per row view.
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_single_title_arrow, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        }
        PatrolPointVO vo = getItem(position);
        holder.tvTitle.setText(vo.getName());
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
    }

}
