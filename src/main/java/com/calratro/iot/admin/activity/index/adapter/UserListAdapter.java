/*
 * A list adapter that fills each row with a user's name and phone number. Each row is inflated
 * once from listitem_sec_col_title_value, and its two TextViews are cached in a ViewHolder kept in
 * the row's tag.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.UserVO;

/**
 * 人员列表：每行姓名和电话
 */
public class UserListAdapter extends BasePagingListAdapter<UserVO> {

    public UserListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder, so the view lookups are skipped.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // The row is inflated without a parent and then returned to the list.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_sec_col_title_value, null);
            holder = new ViewHolder();
            // The name goes into the view with id tvTitleValue and the phone into tvContent.
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitleValue);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            convertView.setTag(holder);
        }
        UserVO vo = getItem(position);
        holder.tvTitle.setText(vo.getUserName());
        holder.tvContent.setText(vo.getUserPhone());
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
    }
}
