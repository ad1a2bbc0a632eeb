/*
 * Binds remote-control buttons (GatewayListVO.ControlBean) to recycle_item_fire_remote. Each
 * button's icon comes from its key plus three settings shared by the whole adapter: device type,
 * part type code and air state. convert reads these settings only when a row is bound, so the
 * caller must set them before the data is bound, or refresh the list after changing them. Each
 * row's ll view is registered for child clicks.
 */
package com.calratro.iot.admin.activity.index.jiance.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.vo.GatewayListVO;

public class RemoteAdapter  extends BaseQuickAdapter<GatewayListVO.ControlBean, BaseViewHolder>{
    /**
     * Read only when device type is not "1", part type is "88" and the key is "20300". Then "0"
     * selects icon_remote_new_fenzha, and any other value, including null, selects
     * icon_remote_new_hezha.
     */
    private String airState;

    public void setAirState(String airState) {
        this.airState = airState;
    }

    private String partTypeCode;

    public void setPartTypeCode(String partTypeCode) {
        this.partTypeCode = partTypeCode;
    }
    private String deviceType;

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public RemoteAdapter() {
        super(R.layout.recycle_item_fire_remote);
    }

    @Override
    protected void convert(BaseViewHolder helper, GatewayListVO.ControlBean item) {
        helper.addOnClickListener(R.id.ll);
        ImageView ivRemoteState = helper.getView(R.id.iv);
        // With device type "1" and part type "88", keys "110", "120" and "88888" each have their
        // own icon, and any other key gets icon_remote_new_fenzha.
        if ("1".equals(deviceType)) {
            if ("88".equals(partTypeCode)) {
                if ("110".equals(item.getKey())) {
                    ivRemoteState.setImageResource(R.drawable.icon_remote_new_dingshi);
                } else if ("120".equals(item.getKey())) {
                    ivRemoteState.setImageResource(R.drawable.icon_remote_new_peizhi);
                } else if ("88888".equals(item.getKey())) {
                    ivRemoteState.setImageResource(R.drawable.icon_remote_new_hezha);
                } else {
                    ivRemoteState.setImageResource(R.drawable.icon_remote_new_fenzha);
                }
            } else {
                // For part types other than "88", both device-type branches check the same four
                // keys, "40003" to "40006". A key outside them sets no icon.
                if ("40003".equals(item.getKey())) {
                    ivRemoteState.setImageResource(R.drawable.icon_remote_new_xiaoyin);
                } else if ("40004".equals(item.getKey())) {
                    ivRemoteState.setImageResource(R.drawable.icon_remote_new_fuwei);
                } else if ("40005".equals(item.getKey())) {
                    ivRemoteState.setImageResource(R.drawable.icon_remote_new_zijian);
                } else if ("40006".equals(item.getKey())) {
                    ivRemoteState.setImageResource(R.drawable.icon_remote_new_chongqi);
                }
            }
        } else {
            // Any device type other than "1", including null, comes here. For part type "88" the
            // switch key is "20300" instead of "88888", and its icon follows airState.
            if ("88".equals(partTypeCode)) {
                if ("110".equals(item.getKey())) {
                    ivRemoteState.setImageResource(R.drawable.icon_remote_new_dingshi);
                } else if ("120".equals(item.getKey())) {
                    ivRemoteState.setImageResource(R.drawable.icon_remote_new_peizhi);
                } else if ("20300".equals(item.getKey())) {
                    if ("0".equals(airState)) {
                        ivRemoteState.setImageResource(R.drawable.icon_remote_new_fenzha);
                    } else {
                        ivRemoteState.setImageResource(R.drawable.icon_remote_new_hezha);
                    }
                }
            } else {
                if ("40003".equals(item.getKey())) {
                    ivRemoteState.setImageResource(R.drawable.icon_remote_new_xiaoyin);
                } else if ("40004".equals(item.getKey())) {
                    ivRemoteState.setImageResource(R.drawable.icon_remote_new_fuwei);
                } else if ("40005".equals(item.getKey())) {
                    ivRemoteState.setImageResource(R.drawable.icon_remote_new_zijian);
                } else if ("40006".equals(item.getKey())) {
                    ivRemoteState.setImageResource(R.drawable.icon_remote_new_chongqi);
                }
            }
        }
    }
}
