/*
 * Shows inspection records as list rows: the organisation, the end time, the inspector, the
 * on-duty result and an optional photo. getView reuses rows through a ViewHolder, and sizes each
 * photo from the screen width passed to the constructor.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.InspectRecordVO;

public class InspectRecordsAdapter extends BasePagingListAdapter<InspectRecordVO> {
    /**
     * Width in pixels, used only to size the photo to half of it.
     */
    private int screenWidth;

    public InspectRecordsAdapter(Context context, int screenWidth) {
        super(context);
        this.screenWidth = screenWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_inspect_records, null);
            holder = new ViewHolder();
            holder.tvDepName = (TextView) convertView.findViewById(R.id.tvDepName);
            holder.tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            holder.tvResult = (TextView) convertView.findViewById(R.id.tvResult);
            holder.ivFile = (ImageView) convertView.findViewById(R.id.ivFile);
            convertView.setTag(holder);
        }
        InspectRecordVO vo = getItem(position);
        holder.tvDepName.setText(vo.getOrgName());

        // Stays null when there is no end time or formatting fails. setText(null) then blanks the
        // field, so a recycled row does not keep an old time.
        String endTime = null;
        if (vo.getEndTime() != null) {
            try {
                endTime = DateUtil.sdf_Time.format(vo.getEndTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.tvEndTime.setText(endTime);

        holder.tvUserName.setText(vo.getUserName());
        // A result of 0 shows 脱岗; any other value shows 在岗.
        holder.tvResult.setText((vo.getResult() == 0) ? "脱岗" : "在岗");
        if (StringUtils.isNotBlank(vo.getFilePath())) {
            holder.ivFile.setVisibility(View.VISIBLE);
            // The cast needs the image's parent layout to be a LinearLayout. The height is half
            // the screen width, e.g. 1080 gives 540.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivFile.getLayoutParams();
            layoutParams.height = screenWidth / 2;
            // Glide caches on disk, loads at normal priority and fits the image within the view's
            // bounds.
            Glide.with(getContext()).asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.priorityOf(Priority.NORMAL))
                    .apply(RequestOptions.fitCenterTransform(getContext()))
                    .load(vo.getFilePath())
                    .into(holder.ivFile);
        } else {
            // Rows without a file path hide the image entirely, so no space is kept for it.
            holder.ivFile.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvDepName;
        TextView tvEndTime;
        TextView tvUserName;
        TextView tvResult;
        ImageView ivFile;
    }
}
