/*
 * Shows patrol points for multiple selection, one row per point. Each row has the point's name and
 * a check image that reflects its isChecked flag, reusing row views through a ViewHolder kept in
 * the tag.
 */
package com.calratro.iot.admin.activity.business.patroltask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.PatrolPointVO;

/**
 * 巡更清单（多选状态）适配器
 */
public class PatrolPointMultiChoiceListAdapter extends BasePagingListAdapter<PatrolPointVO> {

    public PatrolPointMultiChoiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_single_title_rimg, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        }
        PatrolPointVO vo = getItem(position);
        holder.tvTitle.setText(vo.getName());
        // Both branches set the image because row views are reused. Resource id 0 clears the
        // drawable, so an unchecked point shows no mark even in a row that last showed a checked
        // one.
        if (vo.isChecked()) {
            holder.imageView.setImageResource(R.drawable.dropdownmenu_drop_down_checked);
        } else {
            holder.imageView.setImageResource(0);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        ImageView imageView;
    }

}
