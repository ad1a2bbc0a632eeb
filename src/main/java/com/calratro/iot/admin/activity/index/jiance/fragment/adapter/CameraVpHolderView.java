/*
 * Binds one camera entry to a page of a convenientbanner carousel. createView inflates
 * vp_camera_item_layout and caches the root, the name text and the status icon. UpdateUI later
 * fills those cached views from a CameraMonitorVO, so createView has to run first on a page. A tap
 * on the page goes through an inner listener to the OnImageClickListener set with
 * setOnClickListener. That listener is read when the tap happens, so it can be set after pages are
 * bound.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.widget.convenientbanner.holder.Holder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.CameraMonitorVO;

/**
 * 功能说明: 摄像机画面列表
 */
public class CameraVpHolderView implements Holder<CameraMonitorVO> {

    private  TextView tv;
    private  View rootView;
    private ImageView  ivOline;
    OnImageClickListener onClickListener;

    @Override
    public View createView(Context context) {

        rootView = LayoutInflater.from(context).inflate(R.layout.vp_camera_item_layout, null);
         tv = rootView.findViewById(R.id.tvCameraName);
         ivOline = rootView.findViewById(R.id.ivOline);
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, int position, final CameraMonitorVO data) {

        tv.setText(data.getName());
        // State "0" shows ic_fire_state_zaixian. Any other value, null included, shows
        // ic_camera_state_lixian.
        if ("0".equals(data.getState())){
            ivOline.setImageResource(R.drawable.ic_fire_state_zaixian);
        }else{
            ivOline.setImageResource(R.drawable.ic_camera_state_lixian);
        }

        // A new handler is made on each bind and holds that call's data, so a reused page reports
        // the entry it was last bound to.
        rootView.setOnClickListener(new OnImageViewClickListener(data));

    }


    public void setOnClickListener(OnImageClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnImageClickListener{
        void onClick(View view, CameraMonitorVO data);
    }

    class OnImageViewClickListener implements View.OnClickListener {
        CameraMonitorVO data;

        public OnImageViewClickListener(CameraMonitorVO data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped while no listener has been set.
            if(onClickListener!=null){
                onClickListener.onClick(v,data);
            }
        }
    }
}
