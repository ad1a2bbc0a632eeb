/*
 * Binds each top-level host row in a list: name, gateway type and serial number, a "查岗" button
 * whose look depends on gateway type, check state and online state, a status-coloured background,
 * and an expandable nested list of second-level hosts. Each bind builds a fresh
 * NewFireTwoHostAdapter for the nested list and attaches a click listener to it. Tapping a
 * second-level row opens ActivitySsjcHuoZai. Tapping its camera icon runs a background query
 * through DelegateRespTask and QueryDataCallback, and on success opens EZRealPlayActivity with the
 * parsed camera data.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.jiance.ActivitySsjcHuoZai;
import com.calratro.iot.admin.activity.index.jiance.EZRealPlayActivity;
import com.calratro.iot.admin.adapter.base.BasePageQuickAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.CameraMonitorVO;
import com.calratro.iot.admin.vo.HostTransformerVO;
import com.calratro.iot.admin.vo.HostTwoVO;
import com.calratro.iot.admin.vo.ResData;

import java.util.Locale;

/**
 * 主机状态适配器
 */

public class NewFireHostAdapter extends BasePageQuickAdapter<HostTransformerVO, BaseViewHolder> {
    /**
     * Context handed to DelegateRespTask when a camera query starts; the rows and activities
     * themselves use the base class's mContext.
     */
    private Context context;
    /**
     * Task and callback of the most recent camera query; each loadHosts call replaces both.
     */
    private DelegateRespTask<ResData> queryTask2;
    private QueryDataCallback queryDataCallback;
    /**
     * The row layout is always recycler_item_new_fire_host.
     */
    public NewFireHostAdapter(int layoutResId, Context context) {
        super(R.layout.recycler_item_new_fire_host);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HostTransformerVO item) {
        // Registers these four child views so that taps on them reach the item-child click
        // listener set on this adapter, not just a whole-row click.
        helper.addOnClickListener(R.id.viewItem)
                .addOnClickListener(R.id.tvCha)
                .addOnClickListener(R.id.iv)
                .addOnClickListener(R.id.ivJian);
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvText, item.getGatewayTypeName());
        helper.setText(R.id.tvNum, item.getSid());
        TextView tvCha = helper.getView(R.id.tvCha);
        ImageView ivJian = helper.getView(R.id.ivJian);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // The check button is shown only when gatewayType is exactly "1"; a blank or any other
        // type hides it.
        if(StringUtils.isNotBlank(item.getGatewayType())){
            if("1".equals(item.getGatewayType())){
                tvCha.setVisibility(View.VISIBLE);
                // A non-blank checkJobState picks the button's style: "~" is the only value that
                // enables it in white, while "0", "1" and "2" disable it in the cursor colour.
                if(StringUtils.isNotBlank(item.getCheckJobState())){
                    if("~".equals(item.getCheckJobState())){//显示查岗
                        tvCha.setEnabled(true);
                        tvCha.setText("查岗");
                        tvCha.setTextColor(mContext.getResources().getColor(R.color.color_white));
                        tvCha.setBackgroundResource(R.drawable.bg_edit_white);
                    }else if("0".equals(item.getCheckJobState())){//置灰
                        tvCha.setEnabled(false);
                        tvCha.setText("查岗");
                        tvCha.setTextColor(mContext.getResources().getColor(R.color.corsor_color));
                        tvCha.setBackgroundResource(R.drawable.bg_edit_white);
                    }else if("1".equals(item.getCheckJobState())){
                        tvCha.setEnabled(false);
                        tvCha.setText("查岗");
                        tvCha.setTextColor(mContext.getResources().getColor(R.color.corsor_color));
                        tvCha.setBackgroundResource(R.drawable.bg_edit_white);
                    }else if("2".equals(item.getCheckJobState())){
                        tvCha.setEnabled(false);
                        tvCha.setTextColor(mContext.getResources().getColor(R.color.corsor_color));
                        tvCha.setBackgroundResource(R.drawable.bg_edit_white);
                    }
                }else{
                    // A blank check state uses the grey background drawable instead of the white
                    // one.
                    tvCha.setEnabled(false);
                    tvCha.setTextColor(mContext.getResources().getColor(R.color.corsor_color));
                    tvCha.setBackgroundResource(R.drawable.bg_edit_gary);
                }
            }else{
                tvCha.setVisibility(View.GONE);
            }
        }else{
            tvCha.setVisibility(View.GONE);
        }
        // This runs after the block above, so the final enabled flag comes from state alone. For
        // example, gatewayType "1", checkJobState "0" and state "0" first disable the button, then
        // enable it here; state "1" or a blank state leaves it disabled.
        if(StringUtils.isNotBlank(item.getState())){
            if("1".equals(item.getState())){//离线
                tvCha.setEnabled(false);
            }else{
                tvCha.setEnabled(true);
            }
        }else{
            tvCha.setEnabled(false);
        }
        // The unfold flag decides both the arrow icon and whether the nested second-level list is
        // visible.
        if(item.isUnfold()){//展开
            ivJian.setBackgroundResource(R.drawable.icon_fire_up_jian);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            ivJian.setBackgroundResource(R.drawable.icon_fire_down_jian);
            recyclerView.setVisibility(View.GONE);
        }
        LinearLayout ll = helper.getView(R.id.ll);
        // Background by host state: "0", "2", "4", "1" and "10" each have a drawable, and any
        // other or null state falls back to the normal one.
        if("0".equals(item.getState())){//正常
            ll.setBackgroundResource(R.drawable.shape_gradient_host_normal_bg);
        }else if("2".equals(item.getState())){//报警
            ll.setBackgroundResource(R.drawable.shape_gradient_host_bj_bg);
        }else if("4".equals(item.getState())){//故障
            ll.setBackgroundResource(R.drawable.shape_gradient_host_gz_bg);
        }else if("1".equals(item.getState())){//离线
            ll.setBackgroundResource(R.drawable.shape_gradient_host_lx_bg);
        }else if("10".equals(item.getState())){//反馈
            ll.setBackgroundResource(R.drawable.shape_gradient_host_fk_bg);
        }else{
            ll.setBackgroundResource(R.drawable.shape_gradient_host_normal_bg);
        }
        //二级主机
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // A new child adapter is created on every bind, so a recycled row always shows the current
        // item's second-level hosts.
        NewFireTwoHostAdapter newFireTwoHostAdapter = new NewFireTwoHostAdapter(0,mContext);
        recyclerView.setAdapter(newFireTwoHostAdapter);
        newFireTwoHostAdapter.setNewData(item.getHostTwoVOS());
        // The listener captures this bind's item, so a second-level click carries the parent host
        // that was bound last into this row.
        newFireTwoHostAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HostTwoVO hostTwoVO = (HostTwoVO)adapter.getItem(position);
                switch (view.getId()){
                    // Opens the detail screen with the child id as a string (for example id 12
                    // becomes "12"), the child name, and the whole parent host item as extra_data.
                    case R.id.ll://二级主机
                        if(hostTwoVO!=null){
                            Intent intent = new Intent(mContext, ActivitySsjcHuoZai.class);
                            intent.putExtra("key_tab_id", ""+hostTwoVO.getId());
                            intent.putExtra("key_title", hostTwoVO.getName());
                            intent.putExtra("extra_data", item);
                            mContext.startActivity(intent);
                        }
                        break;
                    // The camera query runs only when the second-level host has a non-blank camera
                    // code.
                    case R.id.ivCamera:
                        if(StringUtils.isNotBlank(hostTwoVO.getCameraCode())){
                            loadHosts(hostTwoVO.getCameraCode());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds a new callback for this camera code and starts a new task; any earlier task fields
     * are overwritten.
     */
    private void loadHosts(String id){
        queryDataCallback = new QueryDataCallback(id);
        queryTask2 = new DelegateRespTask<>(context, queryDataCallback);
        queryTask2.execute();
    }
    /**
     * Inner, non-static class, so it can reach the adapter's mContext, showSnackToast and
     * json4Obj.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        String cameraCode;

        public QueryDataCallback(String cameraCode) {
            this.cameraCode = cameraCode;
        }

        @Override
        public ResData doInBackground() {
            // Places the camera code into the request path as the first format argument.
            String url = String.format(Locale.CHINA, "http://camera-host.example/mcaw/cameras/code/%1$s", cameraCode );
            return OkHttpUtil.getResDataCommon(mContext,url);
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Only response code 201 counts as success; any other code shows the server message
            // and stops without navigating.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                return;
            }
            // Parses the response data into a CameraMonitorVO and passes it to the live-play
            // screen as extra_data.
            CameraMonitorVO data = json4Obj(resData.getData(), CameraMonitorVO.class);
            //跳转到EZRealPlayActivity
            Intent intent = new Intent(mContext, EZRealPlayActivity.class);
            intent.putExtra("extra_data", data);
            mContext.startActivity(intent);
        }

        /**
         * There is no cleanup after the task ends.
         */
        @Override
        public void onFinish() {
        }
    }
}
