/*
 * Adapter for the dynamic grid that shows each TabVo item's name and passes the column count on to
 * BaseDynamicGridAdapter.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.TabVo;
import com.calratro.iot.admin.widget.dynamicgrid.BaseDynamicGridAdapter;

/**
 * 动态可拖动排序的GridView Adapter
 */
public class DynamicGridAdapter extends BaseDynamicGridAdapter {

    public DynamicGridAdapter(Context context, int columnCount) {
        super(context, columnCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is given; otherwise its ViewHolder is read
        // back from the tag, which avoids a findViewById on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_dynamic, null);
            holder = new ViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tvMenuTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem returns Object here, so the cast assumes every item is a TabVo.
        TabVo item = (TabVo) getItem(position);
        holder.tvTitle.setText(item.getName());
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
    }
}
