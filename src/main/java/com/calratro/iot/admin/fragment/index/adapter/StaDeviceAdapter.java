/*
 * Binds device records into the same row layout as the device popup and adds a real-time value
 * line. The value line and the status label share a colour chosen from the state code string: "1"
 * offline, "2" alarm, "3" early warning, "4" fault, "5" normal.
 */
package com.calratro.iot.admin.fragment.index.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;

public class StaDeviceAdapter extends BaseQuickAdapter<OwnerDepartmentVO, BaseViewHolder> {
    public StaDeviceAdapter() {
        super(R.layout.pop_device_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, OwnerDepartmentVO item) {

        helper.setText(R.id.tvTime, item.getDeviceName());
        // As in the device popup, tvTime holds the device name and tvAdress the install place.
        helper.setText(R.id.tvAdress, item.getInstallPlace());
        TextView mValue = (TextView) helper.getView(R.id.tvValue);
        TextView mText = (TextView) helper.getView(R.id.tvText);
        // The label means "real-time value" and the unit is MPA. A getWaterValue of 0.35 shows as
        // 实时值:0.35(MPA), and a null value is printed as the text null by string concatenation.
        mValue.setText("实时值:" + item.getWaterValue() + "(MPA)");

        // Each matched branch colours both views, so the value and the label always match. Code
        // "5" is tested explicitly here, and any code outside "1" to "5" leaves both colours and
        // the label text as they were before this bind.
        if (item.getPartStateCode().equals("1")) {
            mText.setTextColor(Color.parseColor("#9A9A9A"));
            mValue.setTextColor(Color.parseColor("#9A9A9A"));
            mText.setText("离线");
        } else if (item.getPartStateCode().equals("2")) {
            mText.setTextColor(Color.parseColor("#E44646"));
            mValue.setTextColor(Color.parseColor("#E44646"));
            mText.setText("报警");
        } else if (item.getPartStateCode().equals("3")) {
            mText.setTextColor(Color.parseColor("#E44646"));
            mValue.setTextColor(Color.parseColor("#E44646"));
            mText.setText("预警");
        } else if (item.getPartStateCode().equals("4")) {
            mText.setTextColor(Color.parseColor("#E8950F"));
            mValue.setTextColor(Color.parseColor("#E8950F"));
            mText.setText("故障");
        } else if (item.getPartStateCode().equals("5")) {
            mText.setTextColor(Color.parseColor("#09D654"));
            mValue.setTextColor(Color.parseColor("#09D654"));
            mText.setText("正常");
        }

    }
}
