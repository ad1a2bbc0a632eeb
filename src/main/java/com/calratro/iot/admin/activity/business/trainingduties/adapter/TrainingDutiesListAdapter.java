/*
 * Binds each training duty to one list row, showing its title, state name, begin and end dates,
 * content and a finished or unfinished seal. A ViewHolder stored in the row's tag lets recycled
 * rows skip the view lookups.
 */
package com.calratro.iot.admin.activity.business.trainingduties.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.TrainingDutyVO;

public class TrainingDutiesListAdapter extends BasePagingListAdapter<TrainingDutyVO> {

	public TrainingDutiesListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row already carries the ViewHolder set on it when it was first inflated, so
		// findViewById only runs the first time a row is built.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_business_training_duties, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTrainingTitle = (TextView) convertView.findViewById(R.id.tvTrainingTitle);
			viewHolder.tvDataState = (TextView) convertView.findViewById(R.id.tvDataState);
			viewHolder.tvBeginTime = (TextView) convertView.findViewById(R.id.tvBeginTime);
			viewHolder.tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
			viewHolder.tvTrainingContent = (TextView) convertView.findViewById(R.id.tvTrainingContent);
			viewHolder.ivState = (ImageView) convertView.findViewById(R.id.ivState);
			convertView.setTag(viewHolder);
		}
		TrainingDutyVO item = getItem(position);
		viewHolder.tvTrainingTitle.setText(item.getTitle());
		viewHolder.tvDataState.setText(item.getTaskStateName());
		// 设置开始时间
		String sBeginTime = null;
		// A null time, or a format that throws, leaves the string null, and setting null text
		// empties the TextView so a recycled row does not keep the previous item's date.
		if (item.getBeginTime() != null) {
			try {
				sBeginTime = DateUtil.sdf_DD.format(item.getBeginTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		viewHolder.tvBeginTime.setText(sBeginTime);
		// 设置结束时间
		String sEndTime = null;
		if (item.getEndTime() != null) {
			try {
				sEndTime = DateUtil.sdf_DD.format(item.getEndTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		viewHolder.tvEndTime.setText(sEndTime);

		viewHolder.tvTrainingContent.setText(item.getContent());

		// "2" 表示已完成
		if ("2".equals(item.getTaskStateCode())) {
			viewHolder.ivState.setImageResource(R.drawable.ic_seal_finished);
		} else {
			// Any state code other than "2" shows the unfinished seal, including null, because
			// equals is called on the literal. Setting an image in both branches resets recycled
			// rows.
			viewHolder.ivState.setImageResource(R.drawable.ic_seal_unfinished);
		}

		return convertView;
	}

	/**
	 * Caches one row's child views so binding a recycled row only reassigns content.
	 */
	class ViewHolder {
		public TextView tvTrainingTitle;
		public TextView tvDataState;
		public TextView tvBeginTime;
		public TextView tvEndTime;
		public TextView tvTrainingContent;
		public ImageView ivState;
	}

}
