/*
 * Renders device patrol states as single-title rows. The text is the device name, and the
 * background colour encodes the state code: 2 is yellow, 3 blue, 4 green, and any other value red.
 */
package com.calratro.iot.admin.activity.business.patroltask.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.DevicePatrolSateVO;

public class DevicePatrolSateAdapter extends BaseListAdapter<DevicePatrolSateVO> {

    public DevicePatrolSateAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through the ViewHolder kept in the view's tag. Every branch below sets
        // a background, so a reused row never keeps a previous device's colour.
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_device_patrol_state, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        }
        DevicePatrolSateVO vo = getItem(position);
        holder.tvTitle.setText(vo.getDeviceName());
        // Logs every bind at error level with the device name and state.
        Log.e("PatrolTasks","getView--"+vo.getDeviceName()+"--"+vo.getState());
        if (vo.getState() == 2) {
            holder.tvTitle.setBackgroundResource(R.drawable.bg_device_patrol_state_yellow);
        } else if (vo.getState() == 3) {
            holder.tvTitle.setBackgroundResource(R.drawable.bg_device_patrol_state_blue);
        } else if (vo.getState() == 4) {
            holder.tvTitle.setBackgroundResource(R.drawable.bg_device_patrol_state_green);
        } else {
            holder.tvTitle.setBackgroundResource(R.drawable.bg_device_patrol_state_red);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
    }

}
