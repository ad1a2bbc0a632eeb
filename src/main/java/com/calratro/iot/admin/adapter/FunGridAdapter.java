/*
 * Fills each grid cell with the icon resource and title of the item at its position, reusing cells
 * through a holder stored in the view tag.
 */
package com.calratro.iot.admin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.IconTitleVo;

/**
 * @description: 功能模块适配器
 */
public class FunGridAdapter extends BaseListAdapter<IconTitleVo> {

    public FunGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new cell is inflated and its child views are looked up once; later calls with a
        // recycled cell read them back from the tag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_fun, null);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IconTitleVo vo = getItem(position);
        // Both icon and title are set on every bind, so a recycled cell never shows the previous
        // item's content.
        holder.ivIcon.setImageResource(vo.getIconResId());
        holder.tvTitle.setText(vo.getTitle());
        return convertView;
    }

    static final class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
    }
}
