/*
 * Binds a FireHydrantVo to a list row. The constructor looks up the text and icon views once.
 * bindModel fills in the device name, install place, water pressure in MPa and battery voltage in
 * V, and picks a state icon from the part state code.
 */
package com.calratro.iot.admin.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.FireHydrantVo;

public class FireHydrantViewHolder extends TypeAbstractViewHolder<FireHydrantVo> {

    TextView tvPosition;
    TextView tvName;
    TextView tvPress;
    ImageView ivState;
    TextView tvPower;

    public FireHydrantViewHolder(Context context,View view) {
        super(view);
        tvPosition = (TextView) view.findViewById(R.id.tvPosition);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvPress = (TextView) view.findViewById(R.id.tvPress);
        ivState = (ImageView) view.findViewById(R.id.ivState);
        tvPower = (TextView) view.findViewById(R.id.tvPower);
    }

    @Override
    public void bindModel(FireHydrantVo model, Context context) {
        tvName.setText(model.getDeviceName());
        tvPosition.setText(model.getInstallPlace());

        // The value is joined by string concatenation, so a null value appears as the text "null".
        tvPress.setText("水压："+model.getWaterValue() +"MPa");

        tvPower.setText("电池电压："+model.getBatteryValue() +"V");

        // TextUtils.equals accepts null. Only the code "1" shows ic_off_line; any other code,
        // including null, shows ic_wifi.
        if (!TextUtils.equals(model.getPartStateCode(),"1")) {
            ivState.setImageResource(R.drawable.ic_wifi);
        } else {
            ivState.setImageResource(R.drawable.ic_off_line);
        }
    }
}
