/*
 * Renders patrol record rows: department, formatted patrol time, device and patrol names, check
 * result, remark, and any attached images in a nested RecyclerView. The screen width given to the
 * constructor is passed on to ImageFileAdapter for each row's images. Each row's details button
 * gets a listener bound to that row's record. For records with submit type 2, that listener opens
 * the standard-value screen.
 */
package com.calratro.iot.admin.activity.business.patroltask.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.business.patroltask.PatrolStandardValueActivity;
import com.calratro.iot.admin.activity.index.jiance.adapter.ImageFileAdapter;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.PatrolRecordVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PatrolRecordListAdapter extends BasePagingListAdapter<PatrolRecordVO> {

    /**
     * Used only to size attached images through ImageFileAdapter.
     */
    private int screenWidth;

    public PatrolRecordListAdapter(Context context, int screenWidth) {
        super(context);
        this.screenWidth = screenWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_business_patrol_records, null);
            holder = new ViewHolder();
            holder.tvDepName = (TextView) convertView.findViewById(R.id.tvDepName);
            holder.tvPatrolTime = (TextView) convertView.findViewById(R.id.tvPatrolTime);
            holder.tvDeviceName = (TextView) convertView.findViewById(R.id.tvDeviceName);
            holder.tvPatrolName = (TextView) convertView.findViewById(R.id.tvPatrolName);
            holder.tvCustodian = (TextView) convertView.findViewById(R.id.tvCustodian);
            holder.tvPatrolType = (TextView) convertView.findViewById(R.id.tvPatrolType);
            holder.btnContent = (Button) convertView.findViewById(R.id.btnContent);
            holder.tvPatrolResult = (TextView) convertView.findViewById(R.id.tvPatrolResult);
            holder.tvRemark = (TextView) convertView.findViewById(R.id.tvRemark);
            holder.ivFile = (ImageView) convertView.findViewById(R.id.ivFile);
            holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
            convertView.setTag(holder);
        }
        PatrolRecordVO item = getItem(position);
        holder.tvDepName.setText(item.getDepName());
        String time = null;
        // A null patrol time or a formatting failure leaves time null. setText(null) then shows an
        // empty field rather than stale text from a recycled row.
        if (item.getPatrolTime() != null) {
            try {
                time = DateUtil.sdf_Time.format(new Date(item.getPatrolTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.tvPatrolTime.setText(time);
        holder.tvDeviceName.setText(item.getDeviceName());
        holder.tvPatrolName.setText(item.getPatrolName());
        // A new listener is attached on every bind, so a recycled button always refers to the
        // record now shown.
        holder.btnContent.setOnClickListener(new OnDetailsClickListener(item));

        holder.tvPatrolResult.setText(item.getCheckResult());
        holder.tvRemark.setText(item.getRemark());

        // The file path holds comma-separated entries; for example, "a.jpg,b.jpg" gives two
        // images. Each bind builds a fresh layout manager and ImageFileAdapter for the nested
        // list. A blank path hides the list, which also hides images a recycled row showed.
        if (StringUtils.isNotBlank(item.getFilePath())) {
            String[] fiParth = item.getFilePath().split(",");
            List<String> imageFiles = fiParth != null? Arrays.asList(fiParth): null;
            if (imageFiles == null) {
                imageFiles = new ArrayList<>();
            }
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            ImageFileAdapter adapter = new ImageFileAdapter(getContext(), screenWidth, imageFiles);
            holder.recyclerView.setAdapter(adapter);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvDepName;
        TextView tvPatrolTime;
        TextView tvDeviceName;
        TextView tvPatrolName;
        TextView tvCustodian;
        TextView tvPatrolType;
        Button btnContent;
        TextView tvPatrolResult;
        TextView tvRemark;
        ImageView ivFile;
        RecyclerView recyclerView;
    }

    /**
     * Holds one row's record and decides what that row's details button does.
     */
    class OnDetailsClickListener implements View.OnClickListener {

        PatrolRecordVO item;

        public OnDetailsClickListener(PatrolRecordVO item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Only submit type 2 opens PatrolStandardValueActivity, passing the whole record under
            // the extra_data key, so PatrolRecordVO must be Serializable or Parcelable for
            // putExtra. A null or any other type just shows a toast saying the record was
            // submitted normally.
            if (item.getSubmitType() != null && item.getSubmitType() == 2) {
                Intent intent = new Intent(getContext(), PatrolStandardValueActivity.class);
                intent.putExtra("extra_data", item);
                getContext().startActivity(intent);
            } else {
                showSnackToast("正常提交");
            }
        }
    }

}
