/*
 * Shows one building document per row, with its display name, image type name, building name and
 * upload time. All rows share one layout, so any recycled view is reused through the ViewHolder
 * stored in its tag.
 */
package com.calratro.iot.admin.activity.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.BuildingDocumentVO;

import java.util.Date;

/**
 * 建筑图档
 * 
 */
public class BuildingDocumentListAdapter extends BasePagingListAdapter<BuildingDocumentVO> {
	
	
	public BuildingDocumentListAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only one layout exists here, so any non-null convertView already carries a matching
		// holder.
		if(convertView != null) {
			holder = (ViewHolder)convertView.getTag();
		} else {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_about_four_col_state, null);
			
			holder = new ViewHolder();
			holder.tvName = (TextView)convertView.findViewById(R.id.tvName);
			holder.tvBuildingImgDocName = (TextView)convertView.findViewById(R.id.tvBuildingImgDocName);
			holder.tvBuildingName = (TextView)convertView.findViewById(R.id.tvBuildingName);
			holder.tvUploadTime = (TextView)convertView.findViewById(R.id.tvUploadTime);
			convertView.setTag(holder);
		}
		BuildingDocumentVO vo = getItem(position);
		// A blank file name falls back to the description, so the row still has a title.
		if(StringUtils.isNotBlank(vo.getFileName())){
			holder.tvName.setText(vo.getFileName());
		}else{
			holder.tvName.setText(vo.getDescription());
		}
		holder.tvBuildingImgDocName.setText(vo.getBuildingImgTypeName());
		holder.tvBuildingName.setText(vo.getBuildingName());
		String date = null;
		Long time = vo.getCreateTime();
		// A null or non-positive time, or a formatting error, leaves date null, which clears the
		// field on a recycled row.
		if(time != null && time > 0) {
			try {
				date = DateUtil.sdf_Time.format(new Date(time));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		holder.tvUploadTime.setText(date);
		return convertView;
	}
	
	class ViewHolder {
		TextView tvName;
		TextView tvBuildingImgDocName;
		TextView tvBuildingName;
		TextView tvUploadTime;
	}
}
