/*
 * Binds rectification notices held by the paging base adapter to list rows. It recycles row views
 * through a ViewHolder stored as each view's tag, so the child views are looked up only when a row
 * is first inflated.
 */
package com.calratro.iot.admin.activity.business.rectification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePagingListAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.RectificationNoticeVO;

/**
 * 整改通知单适配器。
 */
public class RectificationNoticesListAdapter extends BasePagingListAdapter<RectificationNoticeVO> {

    public RectificationNoticesListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its ViewHolder as its tag; otherwise the row is inflated
        // and its five text views are looked up once and cached.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.listitem_business_test_managements, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvPeriod = (TextView) convertView.findViewById(R.id.tvPeriod);
            viewHolder.tvTestTime = (TextView) convertView.findViewById(R.id.tvTestTime);
            viewHolder.tvDirector = (TextView) convertView.findViewById(R.id.tvDirector);
            viewHolder.tvDeviceName = (TextView) convertView.findViewById(R.id.tvDeviceName);
            convertView.setTag(viewHolder);
        }

        RectificationNoticeVO rectificationNoticeVO = (RectificationNoticeVO) getItem(position);
        // The execute org name, state name, check date, notice code and illegal content go into
        // the five text views in that order.
        viewHolder.tvName.setText(rectificationNoticeVO.getExecuteOrgName());
        viewHolder.tvPeriod.setText(rectificationNoticeVO.getRectificationStateName());
        // A missing check time or a formatting failure leaves checkTime null, so the row shows no
        // date instead of keeping the recycled row's old text.
        String checkTime = null;
        if(rectificationNoticeVO.getCheckTime() != null){
            try {
                checkTime = DateUtil.sdf_DD.format(rectificationNoticeVO.getCheckTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewHolder.tvTestTime.setText(checkTime);
        viewHolder.tvDirector.setText(rectificationNoticeVO.getCode());
        viewHolder.tvDeviceName.setText(rectificationNoticeVO.getIllegalContent());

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
