/*
 * Binds each paged investigation record to one row of adapter_investigation, showing owner org,
 * industry category, operator and formatted creation time. Each row reacts to two taps: the edit
 * icon opens InvestigationOrderActivity for the record's id, and the rest of the row opens
 * WebviewActivity on a report page built from the same id. The edit icon is offered only when the
 * record's formatted creation time equals DateUtil's formatted current value.
 */
package com.calratro.iot.admin.activity.business.investigation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.WebviewActivity;
import com.calratro.iot.admin.activity.business.investigation.InvestigationOrderActivity;
import com.calratro.iot.admin.adapter.base.BasePagingRecyclerAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.InvestigationVo;

public class InvestigationAdapter extends BasePagingRecyclerAdapter<InvestigationVo> implements View.OnClickListener {

    public InvestigationAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(getContext()).inflate(R.layout.adapter_investigation,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder=(ViewHolder)holder;
        // getDatas() comes from the paging base class; a null entry returns before any view is
        // set, so the holder keeps whatever a previous record bound into it.
        InvestigationVo vo=getDatas().get(position);
        if(vo==null) return;
        itemHolder.tvOwnerOrgName.setText(vo.getOwnerOrgName());
        itemHolder.tvIndustryCategoryName.setText(vo.getIndustryCategoryName());
        itemHolder.tvOperatorUserName.setText(vo.getOperatorUserName());
        itemHolder.tvCreateTime.setText(DateUtil.getCurrDate(vo.getCreateTime()));
        // Both sides go through DateUtil.getCurrDate, so the check compares two formatted strings;
        // GONE rather than INVISIBLE keeps the hidden icon from holding space in the row.
        if(DateUtil.getCurrDate(vo.getCreateTime()).equals(DateUtil.getCurrDate())){
            itemHolder.ivEdit.setVisibility(View.VISIBLE);
        }else{
            itemHolder.ivEdit.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind and capture this bind's vo, so a recycled holder
        // always opens the record it currently shows.
        itemHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //修改隐患排查
                Intent intent=new Intent(getContext(), InvestigationOrderActivity.class);
                // The id is sent as a String by concatenation; a null id would arrive as the text
                // "null".
                intent.putExtra("extra_data_id",""+vo.getId());
                getContext().startActivity(intent);
            }
        });
        itemHolder.llItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //排查报告
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                // The report address is a fixed page with the record id appended as its id query
                // parameter.
                intent.putExtra("key_type", true);
                intent.putExtra("key_url", "http://reports.investigation.example/#/screeningReport?id=" + vo.getId());
                intent.putExtra("key_title", "排查");
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Looks up its six views once at creation, so onBindViewHolder only sets text, visibility and
     * listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvOwnerOrgName,tvIndustryCategoryName,tvOperatorUserName,tvCreateTime;
        ImageView ivEdit;
        LinearLayout llItemView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOwnerOrgName=itemView.findViewById(R.id.tvOwnerOrgName);
            tvIndustryCategoryName=itemView.findViewById(R.id.tvIndustryCategoryName);
            tvOperatorUserName=itemView.findViewById(R.id.tvOperatorUserName);
            tvCreateTime=itemView.findViewById(R.id.tvCreateTime);
            ivEdit=itemView.findViewById(R.id.ivEdit);
            llItemView=itemView.findViewById(R.id.llItemView);
        }
    }
}
