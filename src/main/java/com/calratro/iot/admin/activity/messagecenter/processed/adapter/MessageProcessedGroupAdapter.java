/*
 * Shows one row per message group: an icon and title chosen by the group's message type, a badge
 * with the unread count, the group's content and a time string from a helper. Each row view is
 * inflated once and then recycled, with its child views cached in a ViewHolder stored in the
 * view's tag. Because rows are reused, every bind sets the badge visibility, the icon and the
 * title again so no value is left over from an earlier item.
 */
package com.calratro.iot.admin.activity.messagecenter.processed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.EdenTimeHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.database.vo.MessageProcessedGroupVo;
import com.calratro.iot.admin.vo.enums.MessageType;

/**
 * 已处理列表分组适配器
 */
public class MessageProcessedGroupAdapter extends BaseListAdapter<MessageProcessedGroupVo> {

    public MessageProcessedGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder vh = null;
        if (view != null) {
            vh = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.listitem_message_group, null);
            vh = new ViewHolder();
            vh.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            vh.tvMsgNum = (TextView) view.findViewById(R.id.tvMsgNum);
            vh.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            vh.tvTime = (TextView) view.findViewById(R.id.tvTime);
            vh.tvContent = (TextView) view.findViewById(R.id.tvContent);
            view.setTag(vh);
        }
        MessageProcessedGroupVo item = getItem(position);
        // 设置未读消息数
        if (item.getNewCount() > 0) {
            vh.tvMsgNum.setText(item.getNewCount() > 99 ? "99+" : String.valueOf(item.getNewCount()));
            vh.tvMsgNum.setVisibility(View.VISIBLE);
        } else {
            vh.tvMsgNum.setVisibility(View.GONE);
        }
        // 设置内容
        vh.tvContent.setText(item.getContent());
        //设置时间
        try {
            // A formatting failure is only logged. The time view then keeps its old text, which on
            // a recycled row is the previous item's time.
            vh.tvTime.setText(EdenTimeHelper.toTimeString(item.getCreateTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Types are compared by identity. Any type other than these three, including null, falls
        // through to the system icon and the last title string.
        if (item.getType() == MessageType.ALARM) {
            // 设置图标
            vh.ivIcon.setImageResource(R.drawable.ic_list_item_alarm);
            // 设置标题
            vh.tvTitle.setText(R.string.tab_message_center_baojing);
        } else if (item.getType() == MessageType.WARNING) {
            vh.ivIcon.setImageResource(R.drawable.ic_list_item_warning);
            vh.tvTitle.setText(R.string.tab_message_center_yujing);
        } else if (item.getType() == MessageType.FAILURE) {
            vh.ivIcon.setImageResource(R.drawable.ic_list_item_failure);
            vh.tvTitle.setText(R.string.tab_message_center_guzhang);
        } else {
            vh.ivIcon.setImageResource(R.drawable.ic_list_item_system);
            vh.tvTitle.setText(R.string.tab_message_center_gonggao);
        }
        return view;
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvMsgNum;
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
    }

}
