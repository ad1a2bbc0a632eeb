/*
 * Shows each processed message as a list row with its title, its content and its creation time.
 * Each newly inflated row keeps its ViewHolder in the view's tag, so the three findViewById
 * lookups run once per row view rather than on every bind.
 */
package com.calratro.iot.admin.activity.messagecenter.processed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.database.vo.MessageProcessedVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 已处理列表适配器
 */
public class MessageProcessedAdapter extends BaseListAdapter<MessageProcessedVo> {

    /**
     * The pattern has no zero padding, so 5 March at 09:07:03 shows as "3-5 9:7:3". Because there
     * is no year, dates from different years look the same.
     */
    private SimpleDateFormat sdfMD = new SimpleDateFormat("M-d H:m:s", Locale.CHINA);

    public MessageProcessedAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder vh = null;
        if (view != null) {
            // A recycled row already carries the holder that was attached when it was inflated.
            vh = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.listitem_message_show, null);
            vh = new ViewHolder();
            vh.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            vh.tvTime = (TextView) view.findViewById(R.id.tvTime);
            vh.tvContent = (TextView) view.findViewById(R.id.tvContent);
            view.setTag(vh);
        }
        MessageProcessedVo item = getItem(position);
        // 设置标题
        vh.tvTitle.setText(item.getTitle());
        // 设置内容
        vh.tvContent.setText(item.getContent());
        //设置时间
        vh.tvTime.setText(sdfMD.format(new Date(item.getCreateTime())));
        return view;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
    }

}
