/*
 * Lists event notifications of one kind, chosen by the FireType given at construction:
 * malfunction, shield, feedback or action events. Each row shows the formatted creation time or
 * the raw time text, the type name and the content. The kind decides the default title passed with
 * the item's title and the icon shown. Every row of an adapter uses the same kind.
 */
package com.calratro.iot.admin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.ConvertUtil;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.enums.FireType;

import java.util.Date;

public class FireMalfunctionShieldListAdapter extends BasePagingListAdapter<NotifiesVO> {
    /**
     * Set only in the constructor, so every row this adapter renders shares the same title default
     * and icon.
     */
    private FireType fireType;

    public FireMalfunctionShieldListAdapter(Context context, FireType fireType) {
        super(context);
        this.fireType = fireType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled rows supply their holder through the view tag; new rows are inflated and tagged
        // once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_malfunction, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            convertView.setTag(holder);
        }
        NotifiesVO item = getItem(position);
        Long ctime = item.getCtime();
        String timeString = null;
        // A null, zero or negative ctime, or a formatting error, falls back to the item's raw time
        // text, even when that text is blank.
        if (ctime != null && ctime > 0) {
            try {
                timeString = DateUtil.sdf_Time.format(new Date(ctime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (StringUtils.isNotBlank(timeString)) {
            holder.tvTime.setText(timeString);
        } else {
            holder.tvTime.setText(item.getTime());
        }
        holder.tvType.setText(item.getTypeName());
        holder.tvContent.setText(item.getContent());
        // Each kind passes the item title and a kind-specific default text to ConvertUtil.notNull.
        if (fireType == FireType.MALFUNCTION) {
            holder.tvTitle.setText(ConvertUtil.notNull(item.getTitle(), "故障事件"));
            holder.ivIcon.setImageResource(R.drawable.ic_fire_malfunction);
        } else if (fireType == FireType.SHIELD) {
            holder.tvTitle.setText(ConvertUtil.notNull(item.getTitle(), "屏蔽事件"));
            holder.ivIcon.setImageResource(R.drawable.ic_fire_shield);
        } else if (fireType == FireType.FEEDBACK) {
            holder.tvTitle.setText(ConvertUtil.notNull(item.getTitle(), "反馈事件"));
            holder.ivIcon.setImageResource(R.drawable.ic_fire_shield);
        }else if (fireType == FireType.DONGZUO) {
            holder.tvTitle.setText(ConvertUtil.notNull(item.getTitle(), "动作事件"));
            holder.ivIcon.setImageResource(R.drawable.ic_fire_shield);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvType;
        ImageView ivIcon;
        TextView tvContent;
    }
}
