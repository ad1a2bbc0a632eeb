/*
 * Shows the switch devices of the user's organisation and the timing tasks of the selected device.
 * onCreate wires both lists, then initData loads the device list. A successful device response
 * marks the device at currentPosition as selected and loads its tasks; tapping another device does
 * the same for that row. Task rows open AddTimingTaskActivity for viewing or editing, or delete
 * the task. A successful delete, or an OK result from a screen started with request code 0,
 * reloads the devices and so the tasks. modelId, currentPointId and currentPosition survive
 * recreation through the saved-instance bundle.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.airswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.airswitch.adapter.AirSwitchDeviceAdapter;
import com.calratro.iot.admin.activity.index.jiance.fragment.airswitch.adapter.AirSwitchTimingTaskAdapter;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.AirDeviceVO;
import com.calratro.iot.admin.vo.AirTimingTasksVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.params.AirSwitchDeviceParams;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 空开\智控电表 定时任务
 *
 */
public class AirSwitchTimingTaskActivity extends BaseCompatActivity {

    private ListView lvDevice;
    private ListView lvTask;
    private AirSwitchDeviceAdapter deviceAdapter;
    private AirSwitchTimingTaskAdapter timingTaskAdapter;
    private int switchState = 0;  //控制开关

    //用户企业信息
    private OwnerDepartmentVO ownerDepartmentVO;
    //型号id,用来判断当前是开关还是智控电表界面
    private String modelId;
    private List<AirDeviceVO> devices = new ArrayList<>();   //用于存放设备列表信息
    public String currentPointId;           //当前选中设备点id
    /**
     * Index into devices that is reselected after every device reload, so the same row stays
     * highlighted when the list comes back in the same order.
     */
    private int currentPosition = 0;        //定时任务中保存设备选中状态的位置


    /**
     * The cast requires the context to be a BaseCompatActivity; any other context throws
     * ClassCastException before the activity starts.
     */
    public static void actionStart(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        // 参数传递
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((BaseCompatActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Blank ids are not written, so on restore they come back as null. The position is always
        // written, so it restores as the saved int, or 0 for a bundle that lacks it.
        if (outState != null && StringUtils.isNotBlank(modelId)) {
            outState.putString("key_model_id", modelId);
        }

        if (outState != null && StringUtils.isNotBlank(currentPointId)) {
            outState.putString("key_pointid", currentPointId);
        }

        if (outState != null) {
            outState.putInt("key_position", currentPosition);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            modelId = savedInstanceState.getString("key_model_id");
            currentPointId = savedInstanceState.getString("key_pointid");
            currentPosition = savedInstanceState.getInt("key_position");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_switch_timing_task);
        initView(true);
        initData();
    }


    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_add;
    }

    @Override
    protected void initView(boolean isFirst) {
        super.initView(isFirst);
        lvDevice = (ListView) findViewById(R.id.lvDevice);
        lvTask = (ListView) findViewById(R.id.lvTask);
        deviceAdapter = new AirSwitchDeviceAdapter(mContext);
        lvDevice.setAdapter(deviceAdapter);
        timingTaskAdapter = new AirSwitchTimingTaskAdapter(mContext);
        lvTask.setAdapter(timingTaskAdapter);
        timingTaskAdapter.setOnViewClickListener(mOnViewClickListener);
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null row is ignored. Otherwise every device's select flag is cleared and only
                // the tapped one is set, so at most one row is highlighted. The position is
                // recorded for the next reload, and the tapped device's tasks are requested.
                AirDeviceVO item = (AirDeviceVO) deviceAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                currentPosition = position;
                currentPointId = item.getId();
                for (int i = 0; i < devices.size(); i++) {
                    devices.get(i).setSelect(false);
                }
                item.setSelect(true);
                devices.set(position, item);
                //切换点了更新适配器
                deviceAdapter.notifyDataSetChanged();
                //加载定时任务
                loadTimgingTask(item.getId());

            }
        });
    }


    private void initData() {
        setTitle(R.string.title_activity_timing_task);
        Intent intent = getIntent();
        if (intent.hasExtra("key_model_id")) {
            modelId = intent.getStringExtra("key_model_id");
        }
        if (intent.hasExtra("extra_data")) {
            ownerDepartmentVO = (OwnerDepartmentVO) intent.getSerializableExtra("extra_data");
        }
        // The department from preferences replaces any department passed in the intent, even when
        // the intent supplied one.
        GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        ownerDepartmentVO = gdcPreferUtil.getOwnerDepartmentVo();
        loadDevice();
    }


    /**
     * 加载智控电表设备列表
     */
    private CommRespTask baseDataTask;

    private void loadDevice() {
        // The task object is created once and reused. A later call cancels a run that has not
        // finished before the new request is executed.
        if (baseDataTask == null) {
            baseDataTask = new CommRespTask(mContext, new CommRespCallback() {
                @Override
                public void onPostExecute(ResData res) {
                    // 201 is the success code. On any other code, devices keeps its previous
                    // contents and the selection block below still runs on them.
                    if (res.getCode() == 201) {
                        devices = json4Objs(res.getData(), AirDeviceVO.class);
                    }
                    // Example: with currentPosition 2 and three devices, the third device is
                    // selected and its tasks are loaded. With only two devices, nothing is
                    // selected and the adapter keeps its old rows.
                    if (devices != null && devices.size() > currentPosition) {
                        currentPointId = devices.get(currentPosition).getId().toString();
                        devices.get(currentPosition).setSelect(true);
                        loadTimgingTask(devices.get(currentPosition).getId().toString());
                        deviceAdapter.clearAndAppendData(devices);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        } else {
            // 如果任务没完成，则取消。
            if (!baseDataTask.isFinished()) {
                baseDataTask.cancelTasks();
            }
        }
        AirSwitchDeviceParams params = new AirSwitchDeviceParams();
        // orgId is sent only when both the department and its org id are present. systemForm is
        // always "22".
        if (ownerDepartmentVO != null && ownerDepartmentVO.getOrgId() != null) {
            params.setOrgId(ownerDepartmentVO.getOrgId().toString());
        }
        params.setSystemForm("22");
        baseDataTask.execute("http://mcaw.example/mcaw/control/device_part/switch", params.toString());
    }

    //定时任务
    private CommRespTask timingTask;
    private GetTimingTaskCallBack getTimingTaskCallBack;

    /**
     * Unlike loadDevice, a call made while the previous task request is still running is dropped
     * rather than cancelling that request. A blank pointId falls back to currentPointId.
     */
    public void loadTimgingTask(String pointId) {
        // The first call only creates the callback and skips the busy check, because no task
        // object exists yet.
        if (getTimingTaskCallBack == null) {
            getTimingTaskCallBack = new GetTimingTaskCallBack();
        } else {
            // 如果任务没完成,则直接退出
            if (timingTask != null && !timingTask.isFinished()) {
                return;
            }
        }
        if (timingTask == null) {
            timingTask = new CommRespTask(mContext, getTimingTaskCallBack);
        }

        //这里的定时任务跟deviceid关联，当前选中的设备不一样其定时任务不一样
        AirTimingTasksVO model = new AirTimingTasksVO();
        if (StringUtils.isBlank(pointId)) {
            model.setPointId(currentPointId);
        } else {
            model.setPointId(pointId);
        }
        timingTask.execute("http://mcaw.example/mcaw/control/device_part/switch", model.toString());

    }


    class GetTimingTaskCallBack implements CommRespCallback {

        @Override
        public void onPostExecute(ResData res) {
            // On a non-201 response, the message is shown and the current task rows are left
            // unchanged.
            if (201 != res.getCode()) {
                // 网络连接不可用或网络异常
                showSnackToast(res.getMessage());
                return;
            }
            List list = json4Objs(res.getData(), AirTimingTasksVO.class);
            // An empty or unparsable list clears the rows, so a device without tasks shows an
            // empty list instead of the previous device's tasks.
            if (list != null && list.size() > 0) {
                timingTaskAdapter.clearAndAppendData(list);
            } else {
                timingTaskAdapter.clearDatas();
            }
        }

        @Override
        public void onFinish() {
        }
    }


    //适配器点击事件
    AirSwitchTimingTaskAdapter.OnViewClickListener mOnViewClickListener = new AirSwitchTimingTaskAdapter.OnViewClickListener() {

        @Override
        public void click(View view, int position, AirTimingTasksVO t) {
            int viewid = view.getId();
            switch (viewid) {
                // Opens the detail and edit screen with request code 0, so an OK result triggers
                // the reload in onActivityResult.
                case R.id.viewItem:
                    //查看详情(跳转页面，此页面要做编辑和查看详情用)
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_deviceid", currentPointId);
                    bundle.putSerializable("timetask", t);
                    AddTimingTaskActivity.actionStart(mContext, AddTimingTaskActivity.class, bundle, 0);
                    break;
                // The delete request is issued first, and then the row's swipe menu is closed if
                // the row sits inside a SwipeMenuLayout.
                case R.id.tvDelete:
                    //删除
                    if (timingTaskAdapter.getDatas().size() > 0) {
                        //获取到taskid
                        delTimingTask(t.getId());
                        ViewParent parent = view.getParent();
                        if (parent instanceof SwipeMenuLayout) {
                            ((SwipeMenuLayout) parent).quickClose();
                        }
                    }
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the detail and add screens use request code 0. Only an OK result reloads, and the
        // reload goes through loadDevice, which also refetches the selected device's tasks.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                loadDevice();
            }
        }
    }


    //删除任务
    private DelegateRespTask deleteTask;
    private DeleteDataCallback deleteDataCallback;

    /**
     * Uses the same busy guard as loadTimgingTask, so a second delete tapped while one is running
     * is ignored. The task id is stored on the shared callback before execute, because
     * doInBackground reads it from there.
     */
    private void delTimingTask(String taskId) {
        if (deleteDataCallback == null) {
            deleteDataCallback = new DeleteDataCallback();
        } else {
            // 如果任务没完成,则直接退出
            if (deleteTask != null && !deleteTask.isFinished()) {
                return;
            }
        }
        if (deleteTask == null) {
            deleteTask = new DelegateRespTask<>(mContext, deleteDataCallback);
        }
        deleteDataCallback.setTaskId(taskId);
        deleteTask.execute();

    }

    class DeleteDataCallback implements DelegateRespCallback<ResData> {
        String taskId;

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        @Override
        public ResData doInBackground() {
            OkHttpUtil http = new OkHttpUtil();
            // Appends the task id as the last path segment of the delete request.
            return http.deleteResDataCommon(mContext, String.format(Locale.CHINA, "http://mcaw.example/mcaw/control/device_part/switch/%s",
                    taskId));
        }

        @Override
        public void onPostExecute(ResData res) {

            // A null response and any code other than 201 are both reported as a failed delete.
            if (res == null || res.getCode() != 201) {
                showSnackToast("删除失败");
                return;
            }
            showSnackToast("删除成功");
            // Reloads the whole device list rather than only the tasks, which reselects
            // currentPosition and refreshes its task list.
            loadDevice();
        }

        @Override
        public void onFinish() {
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Adding needs a non-empty device list and a selected point id. In every case the menu
        // item counts as handled.
        if (id == R.id.action_add) {
            //运用添加
            if (deviceAdapter.getDatas() == null || deviceAdapter.getDatas().size() == 0) {
                showSnackToast("设备列表没有数据");
            } else {
                if (StringUtils.isBlank(currentPointId)) {
                    showSnackToast("缺少选中的设备");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_deviceid", currentPointId);
                    AddTimingTaskActivity.actionStart(mContext, AddTimingTaskActivity.class, bundle, 0);
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever of the three requests were created. Fields that are still null were
        // never used.
        if (baseDataTask != null) {
            baseDataTask.cancelTasks();
        }

        if (timingTask != null) {
            timingTask.cancelTasks();
        }
        if (deleteTask != null) {
            deleteTask.cancelTasks();
        }

    }

}
