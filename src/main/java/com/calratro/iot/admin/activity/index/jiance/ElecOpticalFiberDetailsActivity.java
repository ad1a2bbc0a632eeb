/*
 * Shows a list of point records for one device plus that device's name and online state, with
 * pull-to-refresh. onCreate binds the layout, initView wires the swipe layout and RecyclerView,
 * and initData reads the device ID, name and owner department before starting a refresh. Each
 * refresh runs two independent requests, both keyed by deviceId: loadState fills the header and
 * loadData fills the adapter. Both tasks are built lazily on first use, reused on later refreshes,
 * and cancelled in onDestroy.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.adapter.ElecOpticalFiberDetailsAdapter;
import com.calratro.iot.admin.databinding.ActivityElecOpticalFiberDetailsBinding;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DensityUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.OpticalFiberVo;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.StatusInformationVO;
import com.calratro.iot.admin.vo.params.ElecParams;
import com.calratro.iot.admin.widget.v7.DividerItemDecoration;

import java.util.List;

public class ElecOpticalFiberDetailsActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Taken from the "id" intent extra and sent with both the status request and the record
     * request.
     */
    private String deviceId;
    private ElecOpticalFiberDetailsAdapter adapter;
    ActivityElecOpticalFiberDetailsBinding binding;
    /**
     * Read once in initData; its orgId is added to record queries only when the object and its
     * orgId are both non-null.
     */
    private OwnerDepartmentVO ownerDepartmentVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be assigned before initView and initData, since both read views from
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_elec_optical_fiber_details);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean swipeOrInitActivity) {
        super.initView(swipeOrInitActivity);
        binding.swipeLayout.setOnRefreshListener(this);
        binding.swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this,1,
                DensityUtil.dip2px(this,10f), Color.parseColor("#F5F7FA"),false));
        adapter = new ElecOpticalFiberDetailsAdapter(0);

        binding.recyclerView.setAdapter(adapter);
    }

    private void initData() {
        setTitle("电缆监测");
        ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        this.deviceId = getIntent().getStringExtra("id");
        getIntent().getIntExtra("state", 0);
        binding.tvDeviceName.setText(getIntent().getStringExtra("name"));
        // Starts the first refresh automatically, so the list and status load without a user
        // swipe.
        binding.swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // The two requests are independent: the status call has no in-progress guard, so it is
        // sent on every refresh even while a record query is still running.
        loadState();
        loadData();
    }

    private DelegateRespTask<ResData> queryTask;
    private QueryDataCallback queryDataCallback;

    /**
     * The callback is created on the first call. On later calls the method returns early while the
     * earlier queryTask is unfinished, so repeated swipes do not start overlapping record queries.
     */
    private void loadData() {
        if(queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if(queryTask!=null && !queryTask.isFinished()){
            return;
        }
        if(queryTask == null) {
            queryTask = new DelegateRespTask<>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    class QueryDataCallback implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {
            ElecParams params = new ElecParams(1,1000);
            // Without a department or orgId the query is sent unfiltered by organisation.
            if(ownerDepartmentVo!=null && ownerDepartmentVo.getOrgId()!=null){
                params.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            params.setDeviceId(deviceId);
            return OkHttpUtil.getResDataCommon(ElecOpticalFiberDetailsActivity.this,"http://mcaw.example/mcaw/fibre_optical/point_record",params.toString());
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Only code 201 counts as success. A null or empty list clears the adapter and shows
            // the empty view; in either case loadMoreEnd(true) marks that no further pages follow.
            if(resData.getCode() == 201){
                List<OpticalFiberVo> list = json4Objs(resData.getData(), OpticalFiberVo.class);
                if (list == null || list.size() <= 0) {
                    adapter.setNewData(null);
                    binding.viewDataNull.setVisibility(View.VISIBLE);
                } else {
                    binding.viewDataNull.setVisibility(View.GONE);
                    adapter.setNewData(list);
                }
                adapter.loadMoreEnd(true);
            }else{
                showSnackToast(resData.getMessage());
                adapter.setNewData(null);
                adapter.loadMoreFail();
            }
        }

        @Override
        public void onFinish() {
            // Stops the refresh spinner whatever the outcome; the status request's onFinish is
            // empty, so only this request ends the spinner.
            binding.swipeLayout.setRefreshing(false);
        }
    }
    private CommRespTask loadStateTask;
    private void loadState() {
        // Built once and reused, so every later refresh calls execute on the same task with a
        // freshly built params object.
        if(loadStateTask == null) {
            loadStateTask = new CommRespTask(mContext, new CommRespCallback() {

                @Override
                public void onFinish() {
                }

                @Override
                public void onPostExecute(ResData resData) {
                    // Non-201 responses and unparsable data leave the header unchanged, with no
                    // message shown.
                    if(resData.getCode()== 201){
                        StatusInformationVO statusInformationVO =json4Obj(resData.getData(), StatusInformationVO.class);
                        if(statusInformationVO!=null){
                            String state =statusInformationVO.getState();
                            // Replaces the name taken from the intent extra with the server's
                            // name.
                            binding.tvDeviceName.setText(statusInformationVO.getDeviceName());
                            if(StringUtils.isNotBlank(state)){
                                // A blank state leaves the label and dot as they were. A state
                                // equal to that exact literal gets the same label and the grey
                                // dot; any other value gets the other label and the green dot.
                                binding.tvDeviceState.setText(TextUtils.equals(state,"离线")?"离线":"在线");
                                binding.ivDeviceState.setImageResource(TextUtils.equals(state,"离线")?R.drawable.bg_point_grey : R.drawable.bg_point_green);
                            }
                        }
                    }
                }
            });
        }
        ElecParams params =new ElecParams();
        params.setDeviceId(deviceId);
        loadStateTask.execute("http://mcaw.example/mcaw/circuit/status_information",params.toString());
    }


    @Override
    public void onDestroy() {
        // Both tasks may still be null if no refresh ran, hence the checks; they are cancelled
        // before super.onDestroy.
        if(queryTask!=null){
            queryTask.cancelTasks();
        }
        if(loadStateTask!=null){
            loadStateTask.cancelTasks();
        }
        super.onDestroy();
    }

}
