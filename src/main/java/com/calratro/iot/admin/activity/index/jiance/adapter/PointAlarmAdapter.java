/*
 * Binds NotifiesVO alarm entries to point_alarm_item: the content text, the type name, the
 * creation time and a seal icon picked from the state code.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.NotifiesVO;

public class PointAlarmAdapter extends BasePageQuickAdapter<NotifiesVO, BaseViewHolder> {

    public PointAlarmAdapter(int type) {
        super(R.layout.point_alarm_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotifiesVO item) {
        TextView tvTime = helper.getView(R.id.tvTime);
        ImageView ivState = helper.getView(R.id.ivState);
        TextView tvContent = helper.getView(R.id.tvContent);
        TextView tvState = helper.getView(R.id.tvState);
        tvContent.setText(item.getContent());
        tvState.setText(item.getTypeName());
        // The time is formatted with DateUtil.sdf_MIN, and a null time clears the field. If
        // formatting throws, the stack trace is printed and createAt stays null, which is then set
        // as the text.
        if (item.getCtime() != null) {
            String createAt = null;
            try {
                createAt = DateUtil.sdf_MIN.format(item.getCtime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvTime.setText(createAt);
        } else {
            tvTime.setText("");
        }
        // States "0" and "1", and any other value including null, use ic_seal_untreated. "3" uses
        // ic_seal_processing and "2" uses ic_seal_processed. The icon is set as the view's
        // background, not its image.
        if ("0".equals(item.getState()) || "1".equals(item.getState())) {
            ivState.setBackgroundResource(R.drawable.ic_seal_untreated);
        } else if ("3".equals(item.getState())) {
            ivState.setBackgroundResource(R.drawable.ic_seal_processing);
        } else if ("2".equals(item.getState())) {
            ivState.setBackgroundResource(R.drawable.ic_seal_processed);
        } else {
            ivState.setBackgroundResource(R.drawable.ic_seal_untreated);
        }
    }
}
