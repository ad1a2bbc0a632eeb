/*
 * Renders each DrillTaskVO as a row with title, state name, begin and end dates, content and a
 * finished or unfinished seal. Item storage and paging counts come from BasePagingListAdapter.
 */
package com.calratro.iot.admin.activity.business.practicetasks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.DrillTaskVO;

/**
 * 消防演练任务列表适配器
 *
 */
public class PracticeTaskListAdapter extends BasePagingListAdapter<DrillTaskVO> {

    public PracticeTaskListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows reuse the ViewHolder kept in their tag. New rows are inflated without a
        // parent and get a fresh holder, so every row built here carries one.
        if (convertView != null) {
            viewHolder = (ViewHolder)convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_business_practice_tasks, null);
            viewHolder = new ViewHolder();
            viewHolder.tvDrillTitle = (TextView)convertView.findViewById(R.id.tvDrillTitle);
            viewHolder.tvDataState = (TextView)convertView.findViewById(R.id.tvDataState);
            viewHolder.tvBeginTime = (TextView)convertView.findViewById(R.id.tvBeginTime);
            viewHolder.tvEndTime = (TextView)convertView.findViewById(R.id.tvEndTime);
            viewHolder.tvContent = (TextView)convertView.findViewById(R.id.tvContent);
            viewHolder.ivState = (ImageView)convertView.findViewById(R.id.ivState);
            convertView.setTag(viewHolder);
        }

        DrillTaskVO item = getItem(position);

        viewHolder.tvDrillTitle.setText(item.getTitle());
        viewHolder.tvDataState.setText(item.getTaskStateName());
        // A missing date, or one the formatter rejects, leaves the text null, which clears any
        // date a recycled row still showed.
        String beginTimeText = null;
        if(item.getBeginTime() != null){
            try {
                beginTimeText = DateUtil.sdf_DD.format(item.getBeginTime());
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        viewHolder.tvBeginTime.setText(beginTimeText);
        String endTimeText = null;
        if(item.getEndTime() != null){
            try {
                endTimeText = DateUtil.sdf_DD.format(item.getEndTime());
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        viewHolder.tvEndTime.setText(endTimeText);
        viewHolder.tvContent.setText(item.getContent());
        // 状态：2=已完成
        if("2".equals(item.getTaskStateCode())){
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_finished);
        } else {
            viewHolder.ivState.setImageResource(R.drawable.ic_seal_unfinished);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is inflated.
     */
    class ViewHolder{
        TextView tvDrillTitle;// 任务标题
        TextView tvDataState;// 状态名
        TextView tvBeginTime;// 开始时间
        TextView tvEndTime;// 结束时间
        TextView tvContent;// 内容
        ImageView ivState;// 完成状态图标
    }

}
