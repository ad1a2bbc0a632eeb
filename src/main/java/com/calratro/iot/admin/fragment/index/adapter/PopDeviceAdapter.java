/*
 * Binds device records into rows showing name, install place and a status label. The label's text
 * and colour come from the string state code: "1" offline, "2" alarm, "3" early warning, "4"
 * fault, and anything else normal.
 */
package com.calratro.iot.admin.fragment.index.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;

public class PopDeviceAdapter extends BaseQuickAdapter<OwnerDepartmentVO, BaseViewHolder> {
    public PopDeviceAdapter() {
        super(R.layout.pop_device_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, OwnerDepartmentVO item) {

        // In this layout tvTime holds the device name and tvAdress holds the install place.
        helper.setText(R.id.tvTime,item.getDeviceName());
        helper.setText(R.id.tvAdress,item.getInstallPlace());
        TextView mText = (TextView) helper.getView(R.id.tvText);

        // Codes are compared as strings. Any other value, such as "0" or "5", falls through to the
        // final branch, so the label always gets a text and colour here.
        if (item.getPartStateCode().equals("1")) {
            mText.setTextColor(Color.parseColor("#9A9A9A"));
            mText.setText("离线");
        } else if (item.getPartStateCode().equals("2")) {
            mText.setTextColor(Color.parseColor("#E44646"));
            mText.setText("报警");
        } else if (item.getPartStateCode().equals("3")) {
            mText.setTextColor(Color.parseColor("#E44646"));
            mText.setText("预警");
        } else if (item.getPartStateCode().equals("4")) {
            mText.setTextColor(Color.parseColor("#E8950F"));
            mText.setText("故障");
        } else {
            mText.setTextColor(Color.parseColor("#09D654"));
            mText.setText("正常");
        }

    }
}
