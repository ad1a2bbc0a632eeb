/*
 * Fills one alarm-notification row per NotifiesVO: title, time, type, content, confirmation text
 * and a status label taken from the string state code. Time comes from ctime formatted with
 * DateUtil.sdf_Time, then from the item's raw time text, and then from a placeholder. Only state
 * "2" shows the result block with the accept time and the result text. Every branch sets
 * visibility explicitly because rows are recycled.
 */
package com.calratro.iot.admin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.NotifiesVO;

import java.util.Date;

public class FireAlarmListAdapter extends BasePagingListAdapter<NotifiesVO> {
    public FireAlarmListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row brings its holder in the tag, so views are looked up only when a row is
        // first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_alarm, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvProcessedType = (TextView) convertView.findViewById(R.id.tvProcessedType);
            holder.tvProcessedStatus = (TextView) convertView.findViewById(R.id.tvProcessedStatus);
            holder.tvProcessedTime = (TextView) convertView.findViewById(R.id.tvProcessedTime);
            holder.tvProcessedResult = (TextView) convertView.findViewById(R.id.tvProcessedResult);
            holder.viewProcessedResult = convertView.findViewById(R.id.viewProcessedResult);
            holder.viewContent = convertView.findViewById(R.id.viewContent);
            convertView.setTag(holder);
        }
        NotifiesVO item = getItem(position);
        holder.tvTitle.setText(item.getTitle());
        Long ctime = item.getCtime();
        String timeString = null;
        // A null or non-positive ctime skips formatting and uses the fallback below.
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
            // Example: ctime of 0 and a blank time string show the placeholder, while ctime of 0
            // and a time of "10:30" show "10:30".
            if (StringUtils.isBlank(item.getTime())) {
                holder.tvTime.setText("未登记");
            } else {
                holder.tvTime.setText(item.getTime());
            }
        }
        // A blank type name shows "无" instead of an empty field.
        holder.tvType.setText(StringUtils.isBlank(item.getTypeName()) ? "无" : item.getTypeName());
        holder.tvContent.setText(item.getContent());
        // Hides the whole content block when the text is blank, and shows it again otherwise so a
        // recycled row does not stay hidden.
        if (StringUtils.isBlank(item.getContent())) {
            holder.viewContent.setVisibility(View.GONE);
        } else {
            holder.viewContent.setVisibility(View.VISIBLE);
        }
        // A blank confirmation value shows the placeholder text.
        holder.tvProcessedType.setText(StringUtils.isBlank(item.getMsgConfirm()) ? "未登记" : item.getMsgConfirm());

        // The state is a string compared with "x".equals, so a null state falls through to the
        // final else without an exception.
        if ("1".equals(item.getState())) {
            // Each branch sets the result block's visibility because a recycled row from a state
            // "2" item would otherwise keep showing its old result.
            holder.viewProcessedResult.setVisibility(View.GONE);
            holder.tvProcessedStatus.setText("已响应");
        } else if ("2".equals(item.getState())) {
            holder.viewProcessedResult.setVisibility(View.VISIBLE);
            holder.tvProcessedStatus.setText("已处理");
            // The accept time follows the same rules as ctime: null, zero or negative values and
            // formatting errors all show the placeholder.
            Long acceptTime = item.getAcceptTime();
            String acceptTimeString = null;
            if (acceptTime != null && acceptTime > 0) {
                try {
                    acceptTimeString = DateUtil.sdf_Time.format(new Date(acceptTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (StringUtils.isNotBlank(acceptTimeString)) {
                holder.tvProcessedTime.setText(acceptTimeString);
            } else {
                holder.tvProcessedTime.setText("未登记");
            }
            // The result text is set only in this branch; other states hide the block instead of
            // clearing it.
            holder.tvProcessedResult.setText(item.getResult());
        } else if ("3".equals(item.getState())) {
            holder.viewProcessedResult.setVisibility(View.GONE);
            holder.tvProcessedStatus.setText("已报修");
        } else if ("4".equals(item.getState())) {
            holder.viewProcessedResult.setVisibility(View.GONE);
            holder.tvProcessedStatus.setText("屏蔽");
        } else if ("5".equals(item.getState())) {
            holder.viewProcessedResult.setVisibility(View.GONE);
            holder.tvProcessedStatus.setText("离线");
        } else if ("6".equals(item.getState())) {
            holder.viewProcessedResult.setVisibility(View.GONE);
            holder.tvProcessedStatus.setText("在线");
        } else {
            // Any other value, including null or an empty string, is shown as the unprocessed
            // label.
            holder.viewProcessedResult.setVisibility(View.GONE);
            holder.tvProcessedStatus.setText("未处理");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvType;
        TextView tvContent;
        TextView tvProcessedType;
        TextView tvProcessedStatus;
        TextView tvProcessedTime;
        TextView tvProcessedResult;
        View viewProcessedResult;
        View viewContent;
    }
}
