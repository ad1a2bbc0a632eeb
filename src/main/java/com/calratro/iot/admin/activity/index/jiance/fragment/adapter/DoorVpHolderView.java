/*
 * Binds one access-control entry (DoorElecVO) to a banner page. createView inflates
 * vp_door_item_layout and caches five views. UpdateUI fills the name, the door picture and "开"/"关"
 * text, and the status icon. Only tvButton gets a tap handler. Taps are passed to the
 * OnImageClickListener set through setOnClickListener, which is read when the tap happens.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.widget.convenientbanner.holder.Holder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.DoorElecVO;

/**
 * 功能说明: 门禁
 */
public class DoorVpHolderView implements Holder<DoorElecVO> {

    private  TextView tvDoorName,tvState,tvButton;
    private  View rootView;
    private ImageView  ivOline,ivCamera;
    OnImageClickListener onClickListener;

    @Override
    public View createView(Context context) {

        rootView = LayoutInflater.from(context).inflate(R.layout.vp_door_item_layout, null);
        tvDoorName = rootView.findViewById(R.id.tvDoorName);
        tvState = rootView.findViewById(R.id.tvState);
        tvButton = rootView.findViewById(R.id.tvButton);
        ivOline = rootView.findViewById(R.id.ivOline);
        ivCamera = rootView.findViewById(R.id.ivCamera);
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, int position, final DoorElecVO data) {
        tvDoorName.setText(data.getDeviceName());
        // A fresh handler on each bind holds this call's data, so the button on a reused page
        // reports its latest entry.
        tvButton.setOnClickListener(new OnImageViewClickListener(data));
        // Door state "0" shows iv_door_off and "关". Anything else, null included, shows iv_door_on
        // and "开".
        if ("0".equals(data.getDoorState())){
            ivCamera.setImageResource(R.drawable.iv_door_off);
            tvState.setText("关");
        }else{
            ivCamera.setImageResource(R.drawable.iv_door_on);
            tvState.setText("开");
        }
        // The device state is tested apart from the door state: "0" gives ic_fire_state_zaixian,
        // any other value ic_camera_state_lixian.
        if ("0".equals(data.getState())){
            ivOline.setImageResource(R.drawable.ic_fire_state_zaixian);
        }else{
            ivOline.setImageResource(R.drawable.ic_camera_state_lixian);
        }
    }


    public void setOnClickListener(OnImageClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnImageClickListener{
        void onClick(View view, DoorElecVO data);
    }

    class OnImageViewClickListener implements View.OnClickListener {
        DoorElecVO data;

        public OnImageViewClickListener(DoorElecVO data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps on the button do nothing.
            if(onClickListener!=null){
                onClickListener.onClick(v,data);
            }
        }
    }
}
