/*
 * Inflates fragment_no_data_show without attaching it to the container, and fills its tvNoData
 * text with the no-data message.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.fragment.base.BaseFragment;

/**
 * 暂未接入数据的监测类型：显示“暂无数据”
 */
public class Fragment_NoDataShow extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false leaves attaching the view to the fragment system, which adds the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_no_data_show, container, false);
        TextView tvNoData = (TextView) rootView.findViewById(R.id.tvNoData);
        tvNoData.setText("暂无数据");
        return rootView;
    }
}
