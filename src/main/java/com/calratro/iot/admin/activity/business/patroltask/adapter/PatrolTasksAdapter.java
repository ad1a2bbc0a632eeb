/*
 * Backs a paging RecyclerView list of patrol plan records, where each record is either a plan card
 * or a row holding that plan's device states. getItemViewType reads the record's data type.
 * onCreateViewHolder inflates the matching layout and holder for that type. onBindViewHolder then
 * hands the record and the context to that holder's bindModel.
 */
package com.calratro.iot.admin.activity.business.patroltask.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.business.patroltask.adapter.holder.PatrolTaskChildViewHolder;
import com.calratro.iot.admin.activity.business.patroltask.adapter.holder.PatrolTaskViewHolder;
import com.calratro.iot.admin.adapter.base.BasePagingRecyclerAdapter;
import com.calratro.iot.admin.adapter.holder.TypeAbstractViewHolder;
import com.calratro.iot.admin.vo.PatrolPlanRecordVO;

/**
 * 巡查任务-Adapter
 */
public class PatrolTasksAdapter extends BasePagingRecyclerAdapter<PatrolPlanRecordVO> implements View.OnClickListener{

    public PatrolTasksAdapter(Context context) {
        super(context);
    }

    /**
     * Returns null for any view type other than TYPE_PARENT or TYPE_CHILD, so every record must
     * carry one of those two types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View itemView;
        switch (viewType) {
            case PatrolPlanRecordVO.TYPE_PARENT:
                itemView = inflater.inflate(R.layout.listitem_patrol_task, parent, false);
                return new PatrolTaskViewHolder(itemView);
            case PatrolPlanRecordVO.TYPE_CHILD:
                itemView = inflater.inflate(R.layout.listitem_patrol_task_child, parent, false);
                return new PatrolTaskChildViewHolder(getContext(), itemView);
            default:
                break;
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder classes created above extend TypeAbstractViewHolder, which is what lets this
        // unchecked cast hold for every view type this adapter creates.
        TypeAbstractViewHolder<PatrolPlanRecordVO> convertHolder = (TypeAbstractViewHolder<PatrolPlanRecordVO>)holder;
        PatrolPlanRecordVO itemData = getItem(position);

        convertHolder.bindModel(itemData,getContext());
    }

    @Override
    public int getItemViewType(int position) {
        PatrolPlanRecordVO itemData = getItem(position);
        return itemData.getDataType();
    }

    /**
     * Forwards a click to the registered item listener, using the view's tag as the item position.
     * Views without a tag are ignored, and the tag must be an Integer for the cast to succeed.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, (Integer) view.getTag());
            }
        }
    }
}
