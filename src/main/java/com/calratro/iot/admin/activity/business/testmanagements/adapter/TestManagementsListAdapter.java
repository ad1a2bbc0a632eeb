/*
 * Renders each TestManagementVO as a list row showing name, period, test time, director and device
 * name, on top of BasePagingListAdapter, which holds the rows and the paging values the list
 * activity reads. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.calratro.iot.admin.activity.business.testmanagements.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.TestManagementVO;

/**
 * Description: 基建管理列表适配器
 */
public class TestManagementsListAdapter extends BasePagingListAdapter<TestManagementVO> {
    public TestManagementsListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if(convertView != null) {
            // A recycled view already carries its ViewHolder in the tag, so the findViewById
            // lookups run once per inflated row.
            viewHolder = (ViewHolder)convertView.getTag();
        } else {
            // Inflated with a null parent, so the root layout parameters of the row layout are not
            // applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_business_test_managements, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
            viewHolder.tvPeriod = (TextView)convertView.findViewById(R.id.tvPeriod);
            viewHolder.tvTestTime = (TextView)convertView.findViewById(R.id.tvTestTime);
            viewHolder.tvDirector = (TextView)convertView.findViewById(R.id.tvDirector);
            viewHolder.tvDeviceName = (TextView)convertView.findViewById(R.id.tvDeviceName);

            convertView.setTag(viewHolder);
        }

        // Every field is set on each call, so a recycled row never keeps text from the record it
        // showed before.
        TestManagementVO item = getItem(position);

        //名称
        viewHolder.tvName.setText(item.getName());
        //周期
        viewHolder.tvPeriod.setText(item.getPeriod());
        //检测时间
        String testTime = null;
        // The test time stays null when missing or when formatting throws. Setting null text
        // clears any date left on a recycled row.
        if(item.getTestTime()!=null){
            try {
                testTime = DateUtil.sdf_DD.format(item.getTestTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewHolder.tvTestTime.setText(testTime);
        //负责人
        viewHolder.tvDirector.setText(item.getDirector());
        //设备名称
        viewHolder.tvDeviceName.setText(item.getDeviceName());

        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvPeriod;
        TextView tvTestTime;
        TextView tvDirector;
        TextView tvDeviceName;
    }

}
