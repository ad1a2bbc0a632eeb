/*
 * Binds each AirDeviceVO to a row of the left-hand device list, showing the device name and a
 * badge with its timing-task count. Rows are recycled through a ViewHolder kept in the view tag.
 * The device's select flag switches the row between a highlighted skin-colour style and a plain
 * style.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.airswitch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.AirDeviceVO;

/**
 * 空开设备列表 左边
 */

public class AirSwitchDeviceAdapter extends BaseListAdapter<AirDeviceVO> {

    public AirSwitchDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // On a recycled row, the holder stored in its tag is reused, so the three findViewById
        // lookups run only when a row is first inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_timing_task_left, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AirDeviceVO item = getItem(position);
        // A null item leaves the recycled row showing whatever it displayed last.
        if (item == null) {
            return convertView;
        }
        holder.tvContent.setText(item.getDeviceName());
        // Both branches set all four styles, because a recycled row may still carry the opposite
        // state from its previous item.
        if (item.isSelect()) {
            holder.viewDevice.setBackgroundResource(R.color.defaultSkinColor);
            holder.tvContent.setTextColor(0xffffffff);
            holder.tvNum.setTextColor(getContext().getResources().getColor(R.color.defaultSkinColor));
            holder.tvNum.setBackgroundResource(R.drawable.bg_tag_white);
        } else {
            holder.viewDevice.setBackgroundResource(R.color.transparent);
            holder.tvContent.setTextColor(0xFF444444);
            holder.tvNum.setTextColor(0xffffffff);
            holder.tvNum.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        int taskCount = item.getTaskCount();
        // The badge is hidden for a count of zero or below; a count of 3 shows "3".
        if (taskCount > 0) {
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvNum.setText(taskCount + "");
        } else {
            holder.tvNum.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        public RelativeLayout viewDevice;
        public TextView tvContent;
        public TextView tvNum;
        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tvContent = rootView.findViewById(R.id.tvContent);
            tvNum = rootView.findViewById(R.id.tvNum);
            viewDevice = rootView.findViewById(R.id.viewDevice);
        }
    }
}
