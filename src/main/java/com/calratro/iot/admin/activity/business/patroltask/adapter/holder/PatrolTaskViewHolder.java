/*
 * Fills one patrol plan card with the name, start and end dates, initiating and executing units,
 * patroller and state label. It also shows the share of patrolled points both as a percentage and
 * on a progress bar. The card's colours and arrow icon switch between an expanded and a collapsed
 * look according to the record's expand flag. Every bind sets each styled view again, so a
 * recycled holder carries nothing over from the record it showed before.
 */
package com.calratro.iot.admin.activity.business.patroltask.adapter.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.holder.TypeAbstractViewHolder;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.PatrolPlanRecordVO;

/**
 * 巡查任务-ViewHolder
 */

public class PatrolTaskViewHolder extends TypeAbstractViewHolder<PatrolPlanRecordVO> {
    //卡片
    View viewItemContent;
    //卡片顶部分割线和时间线
    View viewTimeDivider;
    //巡查计划的名称
    TextView tvPlanName;
    //巡查计划的开始时间
    TextView tvBeginTime;
    //巡查计划的结束时间
    TextView tvEndTime;
    //巡查计划的发起单位
    TextView tvDepName;
    //巡查计划的巡查人
    TextView tvPatrolUserName;
    //巡查计划的执行单位
    TextView tvEecuteDepName;
    /**
     * These show the plan state label, the patrolled share of points as text and as a bar, and the
     * arrow that shows whether the card is expanded.
     */
    TextView tvState;
    TextView tvPatrolledProgress;
    ProgressBar pbPatrolledRate;
    ImageView ivExpandCollapse;

    public PatrolTaskViewHolder(View itemView) {
        super(itemView);
        viewItemContent      = itemView.findViewById(R.id.viewItemContent);
        viewTimeDivider      = itemView.findViewById(R.id.viewTimeDivider);
        tvPlanName           = (TextView) itemView.findViewById(R.id.tvPlanName);
        tvBeginTime          = (TextView) itemView.findViewById(R.id.tvBeginTime);
        tvEndTime            = (TextView) itemView.findViewById(R.id.tvEndTime);
        tvDepName            = (TextView) itemView.findViewById(R.id.tvDepName);
        tvPatrolUserName     = (TextView) itemView.findViewById(R.id.tvPatrolUserName);
        tvEecuteDepName      = (TextView) itemView.findViewById(R.id.tvEecuteDepName);
        tvState              = (TextView) itemView.findViewById(R.id.tvState);
        tvPatrolledProgress  = (TextView) itemView.findViewById(R.id.tvPatrolledProgress);
        pbPatrolledRate      = (ProgressBar) itemView.findViewById(R.id.pbPatrolledRate);
        ivExpandCollapse     = (ImageView) itemView.findViewById(R.id.ivExpandCollapse);
    }

    @Override
    public void bindModel(PatrolPlanRecordVO item, Context context) {
        tvPlanName.setText(item.getPlanName());     //巡查计划的名称
        //巡查计划的开始时间
        String beginTime = null;
        // A missing date or a formatting failure leaves beginTime null, and a TextView shows null
        // text as empty. The field is therefore cleared instead of keeping an old value; the end
        // time below works the same way.
        if(item.getBeginTime() != null){
            try {
                beginTime = DateUtil.sdf_DD.format(item.getBeginTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvBeginTime.setText(beginTime);
        //巡查计划的结束时间
        String endTime = null;
        if(item.getEndTime() != null){
            try {
                endTime = DateUtil.sdf_DD.format(item.getEndTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvEndTime.setText(endTime);
        // A null organisation name becomes an empty string, so the label reads just the suffix
        // "发起" (initiated) rather than "null发起"; the executing unit label below does the same with
        // "执行".
        tvDepName.setText((item.getOrgName()==null?"":item.getOrgName())+"发起");               //巡查计划的发起单位

        tvPatrolUserName.setText(item.getPatrolUserName());                //巡查计划的巡查人
        tvEecuteDepName.setText((item.getExecuteDepName()==null?"":item.getExecuteDepName())+"执行");             //巡查计划的执行单位

        // State 1 shows completed (已完成), state 2 shows overdue (已超期), and any other value shows in
        // progress (进行中).
        if(item.getState() == 1){
            tvState.setText("已完成");
        }else if(item.getState() == 2){
            tvState.setText("已超期");
        }else{
            tvState.setText("进行中");
        }
        // Both counts are converted to float before dividing, so the share is not cut to 0 by
        // integer division. The cast back to int truncates: for example, 3 patrolled of 8 points
        // gives 0.375 × 100 = 37.5, shown as 37%.
        int progress = (int) (((float) item.getPatrolledCount()/ (float) item.getPointCount())*100);
        tvPatrolledProgress.setText((progress)+"%");
        pbPatrolledRate.setProgress(progress);

        // Expanded cards get white text and a white divider on the patrol_task_blue background,
        // with an up arrow. Collapsed cards use list_title for the name and list_content for the
        // other text and the divider, on white, with a down arrow.
        if (item.isExpand()) {
            viewTimeDivider.setBackgroundResource(R.color.white);
            tvPlanName.setTextColor(ContextCompat.getColor(context,R.color.white));
            tvBeginTime.setTextColor(ContextCompat.getColor(context,R.color.white));
            tvEndTime.setTextColor(ContextCompat.getColor(context,R.color.white));
            tvDepName.setTextColor(ContextCompat.getColor(context,R.color.white));
            tvPatrolUserName.setTextColor(ContextCompat.getColor(context,R.color.white));
            tvEecuteDepName.setTextColor(ContextCompat.getColor(context,R.color.white));
            tvState.setTextColor(ContextCompat.getColor(context,R.color.white));
            ivExpandCollapse.setImageResource(R.drawable.ic_arrow_up_white);
            viewItemContent.setBackgroundResource(R.color.patrol_task_blue);
        }else{
            viewTimeDivider.setBackgroundResource(R.color.list_content);
            tvPlanName.setTextColor(ContextCompat.getColor(context,R.color.list_title));
            tvBeginTime.setTextColor(ContextCompat.getColor(context,R.color.list_content));
            tvEndTime.setTextColor(ContextCompat.getColor(context,R.color.list_content));
            tvDepName.setTextColor(ContextCompat.getColor(context,R.color.list_content));
            tvPatrolUserName.setTextColor(ContextCompat.getColor(context,R.color.list_content));
            tvEecuteDepName.setTextColor(ContextCompat.getColor(context,R.color.list_content));
            tvState.setTextColor(ContextCompat.getColor(context,R.color.list_content));
            ivExpandCollapse.setImageResource(R.drawable.ic_arrow_down_gray);
            viewItemContent.setBackgroundResource(R.color.white);
        }
    }
}
