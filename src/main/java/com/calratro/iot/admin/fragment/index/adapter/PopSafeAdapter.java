package com.calratro.iot.admin.fragment.index.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.vo.OperationVO;

/**
 * Binds operation records into rows with a formatted time, device name, type name, address and
 * content. A status label's text and colour follow the state string: "0" unhandled, "1" in
 * progress, "2" handled, "3" repair requested.
 */
public class PopSafeAdapter extends BaseQuickAdapter<OperationVO, BaseViewHolder> {
    public PopSafeAdapter() {
        super(R.layout.pop_safe_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperationVO item) {

        // The time text comes from DateUtil.getCurrDate applied to the raw ctime value.
        helper.setText(R.id.tvTime, DateUtil.getCurrDate(item.getCtime()));
        helper.setText(R.id.tvDeviceName, item.getDeviceName());
        helper.setText(R.id.tvCode, item.getTypeName());
        helper.setText(R.id.tvAddress, item.getDeviceAddress());
        helper.setText(R.id.tvContent, item.getContent());
        TextView mText = (TextView) helper.getView(R.id.tvStatus);

        // Only these four codes set the status label. Any other state value matches no branch and
        // leaves tvStatus untouched during this bind.
        if (item.getState().equals("0")) {
            mText.setTextColor(Color.parseColor("#E44646"));
            mText.setText("未处理");
        } else if (item.getState().equals("1")) {
            mText.setTextColor(Color.parseColor("#E8950F"));
            mText.setText("处理中");
        } else if (item.getState().equals("2")) {
            mText.setTextColor(Color.parseColor("#4FD806"));
            mText.setText("已处理");
        } else if (item.getState().equals("3")) {
            mText.setTextColor(Color.parseColor("#E44646"));
            mText.setText("报修");
        }

    }
}
