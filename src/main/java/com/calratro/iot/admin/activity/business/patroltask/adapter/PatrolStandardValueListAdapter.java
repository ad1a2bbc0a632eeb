/*
 * Shows baseline values as two-column rows of standard name and result, with the unit appended
 * when both are present. Row views are recycled through a ViewHolder kept in the tag.
 */
package com.calratro.iot.admin.activity.business.patroltask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.PatrolStandardValueVO;

/**
 * 基准值适配器
 */
public class PatrolStandardValueListAdapter extends BasePagingListAdapter<PatrolStandardValueVO> {

    public PatrolStandardValueListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_sec_col_title_value, null);
            holder = new ViewHolder();
            // The title field is bound to this layout's tvTitleValue id.
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitleValue);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            convertView.setTag(holder);
        }
        PatrolStandardValueVO vo = getItem(position);
        holder.tvTitle.setText(vo.getStandardName());
        // Result and unit are joined without a space; for example, 36.5 and ℃ give 36.5℃. A unit
        // without a result shows nothing. The explicit empty string clears text left from a
        // recycled row.
        if (StringUtils.isNotBlank(vo.getResult()) && StringUtils.isNotBlank(vo.getUnit())) {
            holder.tvContent.setText(vo.getResult()+vo.getUnit());
        } else if (StringUtils.isNotBlank(vo.getResult())) {
            holder.tvContent.setText(vo.getResult());
        } else {
            holder.tvContent.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
    }

}
