/*
 * Lists spray devices by name, each with an online or offline icon and an on or off icon. Rows are
 * recycled through a tag-held ViewHolder, and both icons are set on every bind.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.SprayStatisticVo;

/**
 * 喷淋列表
 */
public class SimpleSprayAdapter extends BasePagingListAdapter<SprayStatisticVo> {

    public SimpleSprayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already holds its ViewHolder in its tag, so only new views are inflated
        // and looked up.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.listitem_simple_spray, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.ivState = (ImageView) convertView.findViewById(R.id.ivState);
            holder.ivPointValue = (ImageView) convertView.findViewById(R.id.ivPointValue);

            convertView.setTag(holder);
        }
        SprayStatisticVo vo = getItem(position);
        holder.tvName.setText(vo.getDeviceName());
        // Only a state name exactly equal to "上线" shows the online icon; a null or any other state
        // name shows the offline one.
        if((vo.getStateName()!=null) && (vo.getStateName().equals("上线"))){
            holder.ivState.setImageResource(R.drawable.zaixian);
        }else{
            holder.ivState.setImageResource(R.drawable.lixian);
        }
        // Any non-empty point value, even "0", shows the on icon; a null or empty value shows the
        // off icon.
        if(!TextUtils.isEmpty(vo.getPointValue())){//开
            holder.ivPointValue.setImageResource(R.drawable.kai);
        }else{
            holder.ivPointValue.setImageResource(R.drawable.guan);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        ImageView ivState;
        ImageView ivPointValue;
    }

}
