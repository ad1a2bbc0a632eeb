/*
 * Binds one child row of the patrol task list by filling a grid with a plan's device patrol
 * states. Tapping a device cell opens PatrolRecordsListActivity for that device and the plan's
 * organisation.
 */
package com.calratro.iot.admin.activity.business.patroltask.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.third.widget.ScrollBarGridView;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.business.patroltask.PatrolRecordsListActivity;
import com.calratro.iot.admin.activity.business.patroltask.adapter.DevicePatrolSateAdapter;
import com.calratro.iot.admin.adapter.holder.TypeAbstractViewHolder;
import com.calratro.iot.admin.vo.DevicePatrolSateVO;
import com.calratro.iot.admin.vo.PatrolPlanRecordVO;

/**
 * 巡查任务-设备巡查状态-ViewHolder
 */

public class PatrolTaskChildViewHolder extends TypeAbstractViewHolder<PatrolPlanRecordVO> {
    ScrollBarGridView gridView;
    DevicePatrolSateAdapter adapter;
    public PatrolTaskChildViewHolder(Context context, View itemView) {
        super(itemView);
        gridView = (ScrollBarGridView) itemView.findViewById(R.id.gridView);
    }

    @Override
    public void bindModel(final PatrolPlanRecordVO planRecord, final Context context) {
        // A fresh adapter is built on every bind, so a recycled holder never keeps showing devices
        // from the plan it showed before.
        adapter = new DevicePatrolSateAdapter(context);

        adapter.appendDatas(planRecord.getChildren());  //追加结果
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the same children list that was given to the adapter,
                // so cell N maps to child N. A null entry ends the click without opening anything.
                DevicePatrolSateVO devicePatrolSateVO = planRecord.getChildren().get(position);
                if(devicePatrolSateVO == null){
                    return;
                }
                Intent intent = new Intent(context,PatrolRecordsListActivity.class);
                intent.putExtra("extra_deviceid", devicePatrolSateVO.getDeviceId());
                intent.putExtra("extra_data", planRecord.getOrgId());
                context.startActivity(intent);
            }
        });
    }
}
