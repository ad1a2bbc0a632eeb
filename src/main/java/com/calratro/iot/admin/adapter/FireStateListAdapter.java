/*
 * Shows each notification record as a list row with its device name and an icon picked from its
 * state code. Rows are recycled through a holder kept in the view tag, so the child views are
 * looked up only once per inflated row.
 */
package com.calratro.iot.admin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.vo.NotifiesVO;

public class FireStateListAdapter extends BasePagingListAdapter<NotifiesVO> {
    
    public FireStateListAdapter(Context context) {
        super(context);
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries the holder that was set when it was first inflated.
        if(convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_title_ricon, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            convertView.setTag(holder);
        }
 
        final NotifiesVO vo = getItem(position);
        holder.tvTitle.setText(vo.getDeviceName());
        // 5离线 6在线 4屏蔽
        if("5".equals(vo.getState())) {
        	holder.ivIcon.setImageResource(R.drawable.ic_fire_state_lixian);
        } else if("6".equals(vo.getState())) {
        	holder.ivIcon.setImageResource(R.drawable.ic_fire_state_zaixian);
        } else if("4".equals(vo.getState())) {
        	holder.ivIcon.setImageResource(R.drawable.ic_fire_state_pingbi);
        } else {
            // Any other code clears the icon, so a recycled row does not keep the previous row's
            // image. A null state also lands here, because the string constants are the receivers
            // of equals.
            holder.ivIcon.setImageResource(0);
        }
        return convertView;
    }
    
    class ViewHolder {
        TextView tvTitle;
        ImageView ivIcon;
    }

}
