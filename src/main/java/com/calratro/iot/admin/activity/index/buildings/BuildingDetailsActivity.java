/*
 * Shows the details of one building as a single list: the building itself first, then each group
 * of related records fetched from the server. The building object arrives in the launching intent
 * under "extra_data" and is kept across state saves under the same key. A refresh, from onCreate
 * or a pull gesture, clears the adapter, adds the building row and runs a background task whose
 * callback fetches six record groups one after another. Each non-empty group is posted through a
 * weakly referencing handler to the main thread, where it is appended to the adapter. The task's
 * finish callback stops the refresh indicator.
 */
package com.calratro.iot.admin.activity.index.buildings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Window;
import android.widget.ListView;

import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.adapter.BuildingDetailsListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.cons.Urls;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.AdjacentBuildingVO;
import com.calratro.iot.admin.vo.BuildingEmergencyExitVO;
import com.calratro.iot.admin.vo.BuildingFireElevatorVO;
import com.calratro.iot.admin.vo.BuildingRefugeFloorVO;
import com.calratro.iot.admin.vo.BuildingStorageVO;
import com.calratro.iot.admin.vo.BuildingTunnelVO;
import com.calratro.iot.admin.vo.BuildingVO;
import com.calratro.iot.admin.vo.ExtraListsVo;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 建筑详细信息界面
 */

public class BuildingDetailsActivity extends BaseCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener{

    /**
     * Message code the background callback uses for each fetched group; the handler ignores any
     * other code.
     */
    private static final int MSG_LOAD_DATA = 1;

    /** 下拉刷新 */
    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private BuildingDetailsListAdapter adapter;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private QueryDataCallback queryDataCallback;
    private DelegateRespTask queryTask;

    private BuildingVO buildingVo;

    /**
     * Created while the activity is constructed on the main thread, so the handler binds to the
     * main looper and handleMessage runs where adapter changes are allowed.
     */
    Handler mHandler = new MyHandler(this);


    /**
     * Static nested class that holds the activity only through a weak reference, so a message
     * still queued after the activity is gone does not keep it alive. Such a message is dropped
     * when get() returns null.
     */
    static class MyHandler extends Handler {

        WeakReference<BuildingDetailsActivity> mObject;

        MyHandler(BuildingDetailsActivity activity){
            mObject = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BuildingDetailsActivity activity = mObject.get();
            if (activity != null && msg.what == MSG_LOAD_DATA){
                Bundle data = msg.getData();
                if (data == null) {
                    return;
                }
                // Reads back the ExtraListsVo that sendToTarget stored under the same "extra_data"
                // key and appends its list after the rows already in the adapter, so groups appear
                // in the order they were posted.
                ExtraListsVo extraVo = (ExtraListsVo) data.getSerializable("extra_data");
                activity.adapter.appendDatas(extraVo.getDatas());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the building under the same key the intent uses. Nothing is saved when no building
        // was received, which is why restoring checks containsKey first.
        if (buildingVo != null) {
            outState.putSerializable("extra_data", buildingVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the first load in onCreate uses the intent's
        // building; a restored value only affects later refreshes.
        if (savedInstanceState.containsKey("extra_data")) {
            buildingVo = (BuildingVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divh1);
        // initView must run before initData, because the refresh started by initData uses the
        // adapter and swipe helper created there.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean isNeedLogout) {
        super.initView(isNeedLogout);

        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        adapter = new BuildingDetailsListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);

        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // Both the layout listener and the helper route to onRefresh, so either path ends in
        // loadData and its in-flight guard.
        mSwipeRefreshHelper.setOnSwipeRefreshListener(()->onRefresh());
    }

    private void initData() {
        setTitle(R.string.title_menu_index_fun_jianzhu);

        // The building is read before the first refresh because loadData adds it as the first row
        // and every request sends its id.
        if (getIntent().hasExtra("extra_data")) {
            buildingVo = (BuildingVO)getIntent().getSerializableExtra("extra_data");
        }

        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void loadData() {
        // The first call only creates the callback. Later calls return early while the previous
        // task is still running, so overlapping pulls don't clear the list mid-load or append the
        // same groups twice.
        if (queryDataCallback == null) {
            queryDataCallback = new BuildingDetailsActivity.QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }

        /* 清除所有缓存数据 */
        adapter.clearDatasNotNotify();
        // Clears without notifying and puts the building at row 0; the groups posted by the task
        // then follow it.
        adapter.appendData(buildingVo);

        // The task is created once and reused for each later refresh, always with the same
        // callback.
        if (queryTask == null) {
            queryTask = new DelegateRespTask(this, queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancels running work before the activity is torn down; messages already queued are left
        // to the handler's weak-reference check.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

    /**
     * Background work for one refresh. It fetches six groups in sequence on the worker thread and
     * posts each non-empty one to the handler as soon as it arrives, rather than waiting for all
     * of them.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        /**
         * 运行在工作线程
         */
        @Override
        public ResData doInBackground() {
            // Each group is numbered 0 to size-1 within itself, so three tunnels get indexes 0, 1
            // and 2, and the next group starts again at 0. A null list from a failed request, or
            // an empty one, sends nothing, so that section is simply absent from the list.
            List<BuildingTunnelVO> tunnelVos = getTunnels();
            if (tunnelVos != null && tunnelVos.size() > 0) {
                for (int i = 0; i < tunnelVos.size(); i++) {
                    tunnelVos.get(i).setDataIndex(i);
                }
                sendToTarget(tunnelVos);
            }

            List<BuildingRefugeFloorVO> refugeFloorVos = getRefugeFloors();
            if (refugeFloorVos != null && refugeFloorVos.size() > 0) {
                for (int i = 0; i < refugeFloorVos.size(); i++) {
                    refugeFloorVos.get(i).setDataIndex(i);
                }
                sendToTarget(refugeFloorVos);
            }

            List<BuildingEmergencyExitVO> emergencyExitVos = getEmergencyExits();
            if (emergencyExitVos  != null && emergencyExitVos .size() > 0) {
                for (int i = 0; i < emergencyExitVos .size(); i++) {
                    emergencyExitVos.get(i).setDataIndex(i);
                }
                sendToTarget(emergencyExitVos );
            }

            List<BuildingFireElevatorVO> elevatorVos = getFireElevators();
            if (elevatorVos  != null && elevatorVos .size() > 0) {
                for (int i = 0; i < elevatorVos .size(); i++) {
                    elevatorVos.get(i).setDataIndex(i);
                }
                sendToTarget(elevatorVos );
            }

            List<BuildingStorageVO> storageVos = getStorages();
            if (storageVos != null && storageVos.size() > 0) {
                for (int i = 0; i < storageVos.size(); i++) {
                    storageVos.get(i).setDataIndex(i);
                }
                sendToTarget(storageVos);
            }

            List<AdjacentBuildingVO> adjacentBuildingVos = getAdjacentBuildings();
            if (adjacentBuildingVos != null && adjacentBuildingVos.size() > 0) {
                for (int i = 0; i < adjacentBuildingVos.size(); i++) {
                    adjacentBuildingVos.get(i).setDataIndex(i);
                }
                sendToTarget(adjacentBuildingVos);
            }

            // Returned with code 201 whatever the individual requests returned.
            return new ResData(201, "\u6210\u529f");
        }

        private <T extends Serializable> void sendToTarget(List<T> lists) {
            // obtainMessage sets mHandler as the target, so msg.sendToTarget queues the message on
            // the main thread. The Bundle carries the list wrapped in a Serializable ExtraListsVo
            // under "extra_data".
            Message msg = mHandler.obtainMessage(MSG_LOAD_DATA);

            Bundle data = new Bundle();
            ExtraListsVo<T> extraVo = new ExtraListsVo<>(lists);
            data.putSerializable("extra_data", extraVo);
            msg.setData(data);
            msg.sendToTarget();
        }

        /**
         * 运行在主线程
         */
        @Override
        public void onPostExecute(ResData resData) {
        }

        /**
         * 运行在主线程
         */
        @Override
        public void onFinish() {
            // Stops the refresh indicator when the task ends.
            mSwipeRefreshHelper.refreshComplete();
        }

        //获取建筑
        private List<BuildingVO> getBuildings() {
            StringBuilder sb = new StringBuilder();
            sb.append("{\"buildingId\":\"").append(buildingVo.getId().toString()).append("\"}");
           ResData data = OkHttpUtil.getResDataCommon(BuildingDetailsActivity.this, "https://iot-server.example/api/buildings",
                   sb.toString(), Urls.DEFAULT_MINUTE * 10);

            if (data.getCode() != 201) {
                return null;
            }
            return json4Objs(data.getData(), BuildingVO.class);
        }

        //疏散通道
        private List<BuildingTunnelVO> getTunnels() {
            // The request body is the JSON object {"buildingId":"<id>"} built by concatenation.
            // Each getter below sends this same body to its own endpoint.
            StringBuilder sb = new StringBuilder();
            sb.append("{\"buildingId\":\"").append(buildingVo.getId().toString()).append("\"}");

            ResData data = OkHttpUtil.getResDataCommon(BuildingDetailsActivity.this, "https://iot-server.example/api/building_tunnels", sb.toString(), Urls.DEFAULT_MINUTE * 10);
            // Any code other than 201 yields null, which doInBackground treats like an empty
            // group. Otherwise the data is parsed into a list of the group's type.
            if (data.getCode() != 201) {
                return null;
            }
            return json4Objs(data.getData(), BuildingTunnelVO.class);
        }

        //疏散层
        private List<BuildingRefugeFloorVO> getRefugeFloors() {
            StringBuilder sb = new StringBuilder();
            sb.append("{\"buildingId\":\"").append(buildingVo.getId().toString()).append("\"}");

            // Same request and check as getTunnels; this result becomes the second group in the
            // list.
            ResData data = OkHttpUtil.getResDataCommon(BuildingDetailsActivity.this, "https://iot-server.example/api/building_refuge_floors",
                    sb.toString(), Urls.DEFAULT_MINUTE * 10);
            if (data.getCode() != 201) {
                return null;
            }
            return json4Objs(data.getData(), BuildingRefugeFloorVO.class);
        }

        //疏散楼梯
        private List<BuildingEmergencyExitVO> getEmergencyExits() {
            StringBuilder sb = new StringBuilder();
            sb.append("{\"buildingId\":\"").append(buildingVo.getId().toString()).append("\"}");

            // Same request and check; this result becomes the third group, after the refuge
            // floors.
            ResData data = OkHttpUtil.getResDataCommon(BuildingDetailsActivity.this, "https://iot-server.example/api/building_emergency_exits",
                    sb.toString(), Urls.DEFAULT_MINUTE * 10);
            if (data.getCode() != 201) {
                return null;
            }
            return json4Objs(data.getData(), BuildingEmergencyExitVO.class);
        }

        //消防电梯
        private List<BuildingFireElevatorVO> getFireElevators() {
            StringBuilder sb = new StringBuilder();
            sb.append("{\"buildingId\":\"").append(buildingVo.getId().toString()).append("\"}");

            // Same request and check; this result becomes the fourth group.
            ResData data = OkHttpUtil.getResDataCommon(BuildingDetailsActivity.this, "https://iot-server.example/api/building_fire_elevators",
                    sb.toString(), Urls.DEFAULT_MINUTE * 10);
            if (data.getCode() != 201) {
                return null;
            }
            return json4Objs(data.getData(), BuildingFireElevatorVO.class);
        }

        //消防长期物资仓库
        private List<BuildingStorageVO> getStorages() {
            StringBuilder sb = new StringBuilder();
            sb.append("{\"buildingId\":\"").append(buildingVo.getId().toString()).append("\"}");

            // Same request and check; this result becomes the fifth group, before the adjacent
            // buildings.
            ResData data = OkHttpUtil.getResDataCommon(BuildingDetailsActivity.this, "https://iot-server.example/api/building_storages",
                    sb.toString(), Urls.DEFAULT_MINUTE * 10);
            if (data.getCode() != 201) {
                return null;
            }
            return json4Objs(data.getData(), BuildingStorageVO.class);
        }

        //相邻建筑
        private List<AdjacentBuildingVO> getAdjacentBuildings() {
            StringBuilder sb = new StringBuilder();
            sb.append("{\"buildingId\":\"").append(buildingVo.getId().toString()).append("\"}");

            // Same request and check; this result is the last group appended to the list.
            ResData data = OkHttpUtil.getResDataCommon(BuildingDetailsActivity.this, "https://iot-server.example/api/adjacent_buildings",
                    sb.toString(), Urls.DEFAULT_MINUTE * 10);
            if (data.getCode() != 201) {
                return null;
            }
            return json4Objs(data.getData(), AdjacentBuildingVO.class);
        }
    }

}
