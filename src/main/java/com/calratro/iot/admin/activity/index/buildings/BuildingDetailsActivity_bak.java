/*
 * Shows the details of one building, which the caller passes as the serializable extra
 * "extra_data" and which is saved and restored under the same key. Each refresh, from the
 * automatic refresh at start-up or from the user pulling the list, goes through onRefresh to
 * loadData. loadData runs queryTask with QueryDataCallback. Its doInBackground makes seven
 * requests, all keyed by the building's id, and joins the results into one list. onPostExecute
 * shows the passed building as the first row, followed by the fetched items, and onFinish ends the
 * refresh indicator.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BuildingDetailsActivity_bak extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Value of Message.what that MyHandler checks for.
     */
    private final static int MSG_LOAD_DATA = 1;
    /**
     * Created on the first load and reused afterwards. loadData returns early while this task
     * reports it has not finished.
     */
    private DelegateRespTask queryTask;
    /**
     * Created lazily, so a null value means no load has started yet, and the busy check in
     * loadData is skipped.
     */
    private QueryDataCallback queryDataCallback;

    /**
     * Building handed in by the caller. It must be set before a load runs, because every request
     * body reads its id. It is also always shown as the first row.
     */
    private BuildingVO buildingVo;

    private SwipeRefreshHelper mSwipeRefreshHelper;
    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private BuildingDetailsListAdapter adapter;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored only when non-null, which is why onRestoreInstanceState checks for the key before
        // reading it.
        if (buildingVo != null) {
            outState.putSerializable("extra_data", buildingVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key is absent when the building was null at save time. In that case the current
        // field value is kept.
        if (savedInstanceState.containsKey("extra_data")) {
            buildingVo = (BuildingVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divh1);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean enableHomeAsUp) {
        super.initView(enableHomeAsUp);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        adapter = new BuildingDetailsListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // The helper wraps the same swipe layout. Its onfresh callback is routed to onRefresh, so
        // both refresh paths share loadData and its busy check.
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {

            @Override
            public void onfresh() {
                onRefresh();
            }
        });
    }

    private void initData() {
        setTitle(R.string.title_menu_index_fun_jianzhu);
        // The extra is optional. Without it buildingVo keeps whatever value it already holds.
        if (getIntent().hasExtra("extra_data")) {
            buildingVo = (BuildingVO) getIntent().getSerializableExtra("extra_data");
        }
        swipeLayout.autoRefresh();// 既执行刷新
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void loadData() {
        // Example: on the first call the callback is null, so it is created and the task runs. On
        // a second pull while that task is still running, the else branch sees an unfinished task
        // and returns, so no overlapping load starts.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        // Only one task object exists. Later loads call execute on the same instance with the same
        // callback.
        if (queryTask == null) {
            queryTask = new DelegateRespTask(BuildingDetailsActivity_bak.this, queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Null when no load was ever started. Cancelling happens before super.onDestroy.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

    /**
     * Fetches and merges all detail groups for buildingVo and feeds the result to the adapter.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        @Override
        public ResData doInBackground() {
            // A raw List, because it mixes seven different item types. The order of the blocks
            // below fixes the row order in the adapter.
            List resultTask = new ArrayList<>();
            List<BuildingVO> buildingVos = getBuildings();
            if (buildingVos != null && buildingVos.size() > 0) {
                for (int i = 0; i < buildingVos.size(); i++) {
                    BuildingVO jsonDto = buildingVos.get(i);
                    // The index counts only within its own group and restarts at 0 for each group.
                    // Example: with 1 building and 2 tunnels, the building gets 0 and the tunnels
                    // get 0 and 1, even though the tunnels sit at positions 1 and 2 of the
                    // combined list.
                    jsonDto.setDataIndex(i);
                    resultTask.add(jsonDto);
                }
            }
            // A group whose request failed (null) or came back empty is skipped. The groups after
            // it are still fetched and added.
            List<BuildingTunnelVO> tunnelVos = getTunnels();
            if (tunnelVos != null && tunnelVos.size() > 0) {
                for (int i = 0; i < tunnelVos.size(); i++) {
                    BuildingTunnelVO jsonDto = tunnelVos.get(i);
                    jsonDto.setDataIndex(i);
                    resultTask.add(jsonDto);
                }
            }
            List<BuildingRefugeFloorVO> refugeFloorVos = getRefugeFloors();
            if (refugeFloorVos != null && refugeFloorVos.size() > 0) {
                for (int i = 0; i < refugeFloorVos.size(); i++) {
                    BuildingRefugeFloorVO jsonDto = refugeFloorVos.get(i);
                    jsonDto.setDataIndex(i);
                    resultTask.add(jsonDto);
                }
            }
            List<BuildingEmergencyExitVO> emergencyExitVos = getEmergencyExits();
            if (emergencyExitVos != null && emergencyExitVos.size() > 0) {
                for (int i = 0; i < emergencyExitVos.size(); i++) {
                    BuildingEmergencyExitVO jsonDto = emergencyExitVos.get(i);
                    jsonDto.setDataIndex(i);
                    resultTask.add(jsonDto);
                }
            }
            List<BuildingFireElevatorVO> fireElevatorVos = getFireElevators();
            if (fireElevatorVos != null && fireElevatorVos.size() > 0) {
                for (int i = 0; i < fireElevatorVos.size(); i++) {
                    BuildingFireElevatorVO jsonDto = fireElevatorVos.get(i);
                    jsonDto.setDataIndex(i);
                    resultTask.add(jsonDto);
                }
            }
            List<BuildingStorageVO> storageVos = getStorages();
            if (storageVos != null && storageVos.size() > 0) {
                for (int i = 0; i < storageVos.size(); i++) {
                    BuildingStorageVO jsonDto = storageVos.get(i);
                    jsonDto.setDataIndex(i);
                    resultTask.add(jsonDto);
                }
            }
            List<AdjacentBuildingVO> adjacentBuildingVos = getAdjacentBuildings();
            if (adjacentBuildingVos != null && adjacentBuildingVos.size() > 0) {
                for (int i = 0; i < adjacentBuildingVos.size(); i++) {
                    AdjacentBuildingVO jsonDto = adjacentBuildingVos.get(i);
                    jsonDto.setDataIndex(i);
                    resultTask.add(jsonDto);
                }
            }
            ResData resData;
            // This counts as success if any group produced at least one item. If all seven fail or
            // are empty, the result is code -7 with no list.
            if (resultTask.size() > 0) {
                resData = new ResData(201, "成功");
                resData.setTransSparams(resultTask);
            } else {
                resData = new ResData(-7, "暂时没有查询到记录，请稍后重试");
            }
            return resData;
        }

        @Override
        public void onPostExecute(ResData result) {
            // On failure the list is reset to the passed building alone, so the screen still shows
            // that building's own row.
            if (result.getCode() != 201) {
                adapter.clearDatas();
                adapter.appendData(buildingVo);
                return;
            }
            // Raw list built in doInBackground, carried through ResData.
            final List resultTask = result.getTransSparams();
            // The passed building goes in first, then the fetched items in group order. The first
            // two steps use the NotNotify variants, and appendDatas comes last.
            adapter.clearDatasNotNotify();
            adapter.appendDataNotNotify(buildingVo);
            adapter.appendDatas(resultTask);
        }

        @Override
        public void onFinish() {
            // Ends the pull state through the helper, which wraps the same layout that started the
            // refresh.
            mSwipeRefreshHelper.refreshComplete();
        }

        private List<BuildingVO> getBuildings() {
            // Each getter follows the same pattern. It sends a JSON body built from the id, for
            // example id 42 gives {"buildingId":"42"}, with Urls.DEFAULT_MINUTE * 10 as the last
            // argument. It returns null for any response code other than 201, and otherwise parses
            // the data into the given class with json4Objs.
            ResData res = OkHttpUtil.getResDataCommon(BuildingDetailsActivity_bak.this, "http://iot-server.example/mcaw/buildings", "{\"buildingId\":\"" + buildingVo.getId().toString() + "\"}", Urls.DEFAULT_MINUTE * 10);
            if (res.getCode() != 201) {
                return null;
            }
            return json4Objs(res.getData(), BuildingVO.class);
        }

        private List<BuildingTunnelVO> getTunnels() {
            // Same pattern as getBuildings, for the tunnel group.
            ResData res = OkHttpUtil.getResDataCommon(BuildingDetailsActivity_bak.this, "http://iot-server.example/mcaw/building_tunnels", "{\"buildingId\":\"" + buildingVo.getId().toString() + "\"}", Urls.DEFAULT_MINUTE * 10);
            if (res.getCode() != 201) {
                return null;
            }
            return json4Objs(res.getData(), BuildingTunnelVO.class);
        }

        private List<BuildingRefugeFloorVO> getRefugeFloors() {
            // Same pattern, for refuge floors.
            ResData res = OkHttpUtil.getResDataCommon(BuildingDetailsActivity_bak.this, "http://iot-server.example/mcaw/building_refuge_floors", "{\"buildingId\":\"" + buildingVo.getId().toString() + "\"}", Urls.DEFAULT_MINUTE * 10);
            if (res.getCode() != 201) {
                return null;
            }
            return json4Objs(res.getData(), BuildingRefugeFloorVO.class);
        }

        private List<BuildingEmergencyExitVO> getEmergencyExits() {
            // Same pattern, for emergency exits.
            ResData res = OkHttpUtil.getResDataCommon(BuildingDetailsActivity_bak.this, "http://iot-server.example/mcaw/building_emergency_exits", "{\"buildingId\":\"" + buildingVo.getId().toString() + "\"}", Urls.DEFAULT_MINUTE * 10);
            if (res.getCode() != 201) {
                return null;
            }
            return json4Objs(res.getData(), BuildingEmergencyExitVO.class);
        }

        private List<BuildingFireElevatorVO> getFireElevators() {
            // Same pattern, for fire elevators.
            ResData res = OkHttpUtil.getResDataCommon(BuildingDetailsActivity_bak.this, "http://iot-server.example/mcaw/building_fire_elevators", "{\"buildingId\":\"" + buildingVo.getId().toString() + "\"}", Urls.DEFAULT_MINUTE * 10);
            if (res.getCode() != 201) {
                return null;
            }
            return json4Objs(res.getData(), BuildingFireElevatorVO.class);
        }

        private List<BuildingStorageVO> getStorages() {
            // Same pattern, for storages.
            ResData res = OkHttpUtil.getResDataCommon(BuildingDetailsActivity_bak.this, "http://iot-server.example/mcaw/building_storages", "{\"buildingId\":\"" + buildingVo.getId().toString() + "\"}", Urls.DEFAULT_MINUTE * 10);
            if (res.getCode() != 201) {
                return null;
            }
            return json4Objs(res.getData(), BuildingStorageVO.class);
        }

        private List<AdjacentBuildingVO> getAdjacentBuildings() {
            // Same pattern, for adjacent buildings, which form the last group in the merged list.
            ResData res = OkHttpUtil.getResDataCommon(BuildingDetailsActivity_bak.this, "http://iot-server.example/mcaw/adjacent_buildings", "{\"buildingId\":\"" + buildingVo.getId().toString() + "\"}", Urls.DEFAULT_MINUTE * 10);
            if (res.getCode() != 201) {
                return null;
            }
            return json4Objs(res.getData(), AdjacentBuildingVO.class);
        }
    }

    /**
     * Static, and it holds the activity only through a WeakReference, so a queued message does not
     * keep the activity reachable.
     */
    static class MyHandler extends Handler {
        WeakReference<BuildingDetailsActivity_bak> mObject;

        MyHandler(BuildingDetailsActivity_bak obj) {
            mObject = new WeakReference<>(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference can be cleared once the activity is no longer reachable, so get may
            // return null here.
            BuildingDetailsActivity_bak activity = mObject.get();
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    Bundle data = msg.getData();
                    // A message without a bundle ends handling at once.
                    if (data == null) break;
                    ExtraListsVo extraData = (ExtraListsVo) data.getSerializable("extra_data");
                    break;
            }
        }
    }
    /**
     * Handler bound to this activity instance when the activity is constructed.
     */
    Handler mHandler = new MyHandler(this);
}
