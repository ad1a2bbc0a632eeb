/*
 * Shows environment data for one important part of an organisation: live temperature and humidity,
 * daily temperature and humidity line charts, a grid of monitor groups, a paged list of
 * measure-point records and a camera carousel. onCreate builds the views, reads the department
 * extra to get orgId, and then initData reads the "id" extra and calls onRefresh, which starts the
 * loaders. Each loader keeps one task and one callback in fields and writes the request inputs
 * into the callback just before execute. Most loaders skip the call while their previous task is
 * still running. The device request fills a spinner; picking a part there sets partId and reloads
 * the live values and that day's record, and picking a date reloads only the record.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.third.util.StringUtils;
import com.android.third.widget.convenientbanner.holder.CBViewHolderCreator;
import com.android.third.widget.convenientbanner.transforms.DefaultTransformer;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.adapter.CameraVpHolderView;
import com.calratro.iot.admin.activity.index.jiance.fragment.adapter.MeasurePointRecyclerAdapter1;
import com.calratro.iot.admin.activity.index.jiance.fragment.adapter.RunVpLayoutAdapter;
import com.calratro.iot.admin.activity.index.jiance.fragment.adapter.SpinnerRunAdapter;
import com.calratro.iot.admin.databinding.ActivityRunningEnvironmentBinding;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.DensityUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.mpchart.MPChartHelper;
import com.calratro.iot.admin.vo.CameraMonitorVO;
import com.calratro.iot.admin.vo.ImportantPartsVO;
import com.calratro.iot.admin.vo.MeasurePointRec;
import com.calratro.iot.admin.vo.MonitorNewVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.RuntimeRecordVO;
import com.calratro.iot.admin.vo.RuntimeRelVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.ImpPartParams;
import com.calratro.iot.admin.vo.params.MonitorParams;
import com.calratro.iot.admin.vo.params.WaterParams1;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.datepicker.CustomDatePicker;
import com.calratro.iot.admin.widget.datepicker.DateFormatUtils;
import com.calratro.iot.admin.widget.v7.DividerItemDecoration;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the views registered in initView and as the refresh listener for
 * the pull-down gesture, so both user actions come back into this class.
 */
public class RunningEnvironmentActivity extends BaseCompatActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreate before initView runs; initView dereferences it at once, so that order must
     * hold.
     */
    private ActivityRunningEnvironmentBinding binding;

    private RecyclerView vp_layout_recycler;

    /**
     * The pull-down container; its refresh gesture calls onRefresh, which reloads every section,
     * not only the list.
     */
    private ImprovedSwipeLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * Adds load-more on top of swipeLayout; QueryDataCallback turns load-more on or off after each
     * page and ends both spinners in onFinish.
     */
    private SwipeRefreshHelper mSwipeRefreshHelper;
    /**
     * Holds the measure-point rows and the paging state that loadData reads to build each request.
     */
    private MeasurePointRecyclerAdapter1 adapter;
    /**
     * Backs the two-column grid; QueryRuntimeMonitorDataCallback replaces its data on each
     * successful response.
     */
    private RunVpLayoutAdapter runVpLayoutAdapter;
    /**
     * Comes from the "id" extra, with 0 when it is absent, and serves as the part id for the
     * monitor, device, water-record and camera requests.
     */
    private Long id;
    /**
     * String form of the department's org id; every request body built in this class includes it.
     */
    private String orgId;
    private OwnerDepartmentVO ownerDepartmentVo;

    private CustomDatePicker mDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before content is set, so this call comes before
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_running_environment);

        // initView does not use orgId, so it can run before the department extra is read.
        initView(true);
        // This extra is dereferenced with no null check, so every caller must pass it or the
        // screen fails to start.
        ownerDepartmentVo = (OwnerDepartmentVO) getIntent().getSerializableExtra("extra_datas");
        orgId = ownerDepartmentVo.getOrgId() + "";
        // Runs last because the requests it starts send orgId, which must already be set.
        initData();

    }


    @Override
    protected void initView(boolean isRetry) {
        super.initView(isRetry);

        String titleName = getIntent().getStringExtra("name");
        deviceId = getIntent().getStringExtra("deviceId");
        // 设置标题
        if (StringUtils.isNotBlank(titleName)) {
            setTitle(titleName);
        }

        binding.ivFullHumm.setOnClickListener(this);
        binding.ivFullTemp.setOnClickListener(this);

        binding.tvWenDuShu.setOnClickListener(this);
        binding.tvWenDuTu.setOnClickListener(this);

        binding.llWenduDate.setOnClickListener(this);


        // The spinner starts empty; QueryDeviceCallback fills it with the parts returned for the
        // current id.
        spinnerRunAdapter = new SpinnerRunAdapter(this);
        binding.spinnerRun.setAdapter(spinnerRunAdapter);

        binding.spinnerRun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each spinner entry is an ImportantPartsVO built from one element of the device
                // response.
                ImportantPartsVO item = (ImportantPartsVO) parent.getItemAtPosition(position);
                if (item != null) {
                    // Keeps the chosen id so that the date picker and the full-screen chart
                    // buttons can request data for the same part later.
                    partId = item.getId();
                    loadRealData(item.getId());
                    // A new selection always shows today's record, whatever date the label shows
                    // at that moment.
                    loadRuntimeRecord(item.getId(), DateUtil.getCurrDate());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        String beginDate = "2009-05-01";
        String endDate = "2100-05-01";

        // The picker accepts only dates between these two bounds once they are turned into
        // timestamps.
        long beginTimestamp = DateFormatUtils.str2Long(beginDate, false);
        long endTimestamp = DateFormatUtils.str2Long(endDate, false);
        // onClick reads this label back, both as the picker's starting value and as the date
        // passed to the full-screen charts, so it always holds the date last shown.
        binding.tvWenduDate.setText(DateUtil.getCurrDate());
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                binding.tvWenduDate.setText(DateFormatUtils.long2Str(timestamp, false));
                // partId stays 0 until a spinner item is chosen, so picking a date before that
                // only changes the label and sends no request.
                if (partId > 0) {
                    loadRuntimeRecord(partId, DateFormatUtils.long2Str(timestamp, false));
                }
            }
        }, beginTimestamp, endTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 不允许滚动动画
        mDatePicker.setCanShowAnim(false);


        // Looked up by id rather than through the binding; the same view is wrapped by
        // SwipeRefreshHelper below.
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        // 实例化适配器
        adapter = new MeasurePointRecyclerAdapter1(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds a transparent 10dp gap after each vertical list item, used as spacing with no
        // visible line.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                DensityUtil.dip2px(this, 10), ContextCompat.getColor(this, R.color.transparent), false));
        recyclerView.setAdapter(adapter);

        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // Reaching the end of the list asks for the next page; loadData drops the request if a
        // page load is still running.
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(LoadDataType.LOADMORE);
            }
        });

        runVpLayoutAdapter = new RunVpLayoutAdapter();
        // With nested scrolling off, the grid moves with the surrounding page and does not scroll
        // on its own.
        binding.vpLayoutRecycler.setNestedScrollingEnabled(false);
        binding.vpLayoutRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        binding.vpLayoutRecycler.setAdapter(runVpLayoutAdapter);

    }

    private void initData() {
        // A missing extra yields 0, which is then sent as the part id in the requests that
        // onRefresh starts.
        id = getIntent().getLongExtra("id", 0);

        // The first load runs through the same path as a pull-down refresh.
        onRefresh();

    }

    @Override
    public void onRefresh() {
        // Each refresh sets this fixed title, which replaces any title taken from the "name" extra
        // in initView.
        setTitle("环境监测");

        // The long id is converted through a string; a value outside the int range would throw
        // NumberFormatException here.
        initLastData(Integer.valueOf(id + ""));
        // On the first refresh partId is still 0, because no spinner item has been chosen yet.
        loadRuntimeRecord(partId, DateUtil.getCurrDate());
        // REFRESH resets paging to the first page and replaces the list contents.
        loadData(LoadDataType.REFRESH);
        loadRuntimeCamera();

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            // The two full-screen cases send the same extras and differ only in extra_type, "temp"
            // here and "humidity" below.
            case R.id.iv_full_temp: {
                intent = new Intent(mContext, ElecMonitorCircuitsGraphFullScreenActivity.class);
                intent.putExtra("extra_type", "temp");
                intent.putExtra("orgId", orgId);
                intent.putExtra("partId", partId);
                // Passing the label's date makes the full-screen chart show the same day as the
                // small chart.
                intent.putExtra("extra_date", binding.tvWenduDate.getText().toString());
                startActivity(intent);
                // The transition override takes effect only when it directly follows
                // startActivity.
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;
            }

            case R.id.iv_full_humm: {
                intent = new Intent(mContext, ElecMonitorCircuitsGraphFullScreenActivity.class);
                intent.putExtra("extra_type", "humidity");
                intent.putExtra("orgId", orgId);
                intent.putExtra("partId", partId);
                intent.putExtra("extra_date", binding.tvWenduDate.getText().toString());
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;
            }

            case R.id.llWenduDate: {
                // The picker opens on the date currently shown; its callback writes the new date
                // back into the same label.
                mDatePicker.show(binding.tvWenduDate.getText().toString());
                break;
            }

            default:
                break;
        }

    }

    /**
     * Set to the first entry of the important-parts response.
     */
    ImportantPartsVO showVO;
    /**
     * Holds the last parsed important-parts list; QueryDeviceCallback uses its own local list of
     * the same name.
     */
    List<ImportantPartsVO> parts;
    /**
     * Each task below is made once and reused on later calls, and each one stays tied to the
     * callback that was passed when it was made.
     */
    private DelegateRespTask queryDeviceTask;
    private QueryDeviceCallback queryDeviceCallback;

    private CommRespTask queryTask;
    private QueryDataCallback queryDataCallback;
    private DelegateRespTask queryRecordTask;
    private QueryRuntimeRecordDataCallback recordDataCallback;
    SpinnerRunAdapter spinnerRunAdapter;

    /**
     * On the first call only the callback is created. On later calls, a request made while the
     * previous task is still running is dropped, not queued. Example: if initLastData(5) is still
     * loading when initLastData(7) arrives, only part 5 is shown.
     */
    private void loadRuntimeMonitor(long impPartId) {
        if (monitorDataCallback == null) {
            monitorDataCallback = new QueryRuntimeMonitorDataCallback();
        } else {
            if (queryMonitorTask != null && !queryMonitorTask.isFinished()) {
                return;
            }
        }
        // The id must be written before execute, because doInBackground reads it from the callback
        // field.
        monitorDataCallback.setImpPartId(impPartId);
        if (null == queryMonitorTask) {
            queryMonitorTask = new DelegateRespTask<>(this, monitorDataCallback);
        }
        // The same task object is executed again on each later call.
        queryMonitorTask.execute();

    }

    /**
     * Unlike the others, this loader cancels a previous task still running, so the newest
     * impPartId and date, written into the shared callback just before execute, are the ones shown.
     */
    private void loadRuntimeRecord(long impPartId, String date) {
        if (recordDataCallback == null) {
            recordDataCallback = new QueryRuntimeRecordDataCallback();
        } else {
            if (queryRecordTask != null) {
                queryRecordTask.cancelTasks();
            }
        }
        // These fields are written after the previous run is cancelled, so the new run reads the
        // latest part and date.
        recordDataCallback.setImpPartId(impPartId);
        recordDataCallback.setDate(date);
        if (null == queryRecordTask) {
            queryRecordTask = new DelegateRespTask<>(this, recordDataCallback);
        }
        queryRecordTask.execute();

    }


    /**
     * Uses the same drop-while-running rule as loadRuntimeMonitor; its result refills the spinner.
     */
    private void loadDevices(long impPartId) {
        if (queryDeviceCallback == null) {
            queryDeviceCallback = new QueryDeviceCallback();
        } else {
            if (queryDeviceTask != null && !queryDeviceTask.isFinished()) {
                return;
            }
        }
        queryDeviceCallback.setImpPartId(impPartId);
        if (null == queryDeviceTask) {
            queryDeviceTask = new DelegateRespTask<>(this, queryDeviceCallback);
        }
        queryDeviceTask.execute();

    }


    private DelegateRespTask queryRealTask;
    private QueryRealCallback queryRealCallback;

    /**
     * Drops the call while a previous live-value request is still running, so a fast second
     * spinner pick can leave the first part's readings on screen.
     */
    private void loadRealData(long impPartId) {
        if (queryRealCallback == null) {
            queryRealCallback = new QueryRealCallback();
        } else {
            if (queryRealTask != null && !queryRealTask.isFinished()) {
                return;
            }
        }
        queryRealCallback.setImpPartId(impPartId);
        if (null == queryRealTask) {
            queryRealTask = new DelegateRespTask<>(this, queryRealCallback);
        }
        queryRealTask.execute();
    }


    /**
     * Loads the monitor grid and the spinner's device list for one part id; onRefresh calls it
     * with the screen's id.
     */
    private void initLastData(int impPartId) {
        loadRuntimeMonitor(impPartId);
        loadDevices(impPartId);
    }


    /*监控视频 **********************************************/
    private CommRespTask queryCameraTask = null;


    private void loadRuntimeCamera() {
        // The task and its anonymous callback are created once. Unlike the other loaders, there is
        // no running check here, so every call executes.
        if (queryCameraTask == null) {
            queryCameraTask = new CommRespTask(mContext, new CommRespCallback() {

                @Override
                public void onPostExecute(ResData resData) {
                    // 201 is the success code for this response; any other code shows the message
                    // and leaves the carousel unchanged.
                    if (201 != resData.getCode()) {
                        showSnackToast(resData.getMessage());
                        return;
                    }
                    final List<CameraMonitorVO> monitors = json4Objs(resData.getData(), CameraMonitorVO.class);
                    // The indicator dots and manual swiping are enabled only when there are at
                    // least two cameras, so a single camera shows as one fixed page.
                    binding.vpCameraLayout.setPointViewVisible(monitors.size() > 1);
                    binding.vpCameraLayout.setManualPageable(monitors.size() > 1);
                    // The creator makes one holder per page. Each holder gets a click listener
                    // that opens a player for the camera on that page.
                    binding.vpCameraLayout.setPages(new CBViewHolderCreator<CameraVpHolderView>() {
                                        @Override
                                        public CameraVpHolderView createHolder() {
                                            CameraVpHolderView cameraVpHolderView = new CameraVpHolderView();
                                            cameraVpHolderView.setOnClickListener(new CameraVpHolderView.OnImageClickListener() {
                                                @Override
                                                public void onClick(View view, CameraMonitorVO cameraMonitorVO) {
                                                    // Addresses that contain "ezopen" open
                                                    // EZRealPlayActivity with the HD address under the
                                                    // RTSP extra key. All others open
                                                    // PorotectionShiPinInfoActivity with the plain HLS
                                                    // address.
                                                    if (cameraMonitorVO.getHlsAddr().contains("ezopen")) {
                                                        Intent intent = new Intent(RunningEnvironmentActivity.this, EZRealPlayActivity.class);
                                                        intent.putExtra("com.videogo.EXTRA_RTSP_URL", cameraMonitorVO.getHlsHdAddr());
                                                        RunningEnvironmentActivity.this.startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent(RunningEnvironmentActivity.this, PorotectionShiPinInfoActivity.class);
                                                        intent.putExtra("extra_data", cameraMonitorVO.getHlsAddr());
                                                        RunningEnvironmentActivity.this.startActivity(intent);
                                                    }


                                                }
                                            });

                                            return cameraVpHolderView;
                                        }
                                    }, monitors)
                            .setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                                    R.drawable.ic_page_indicator_focused})
                            .setPageTransformer(new DefaultTransformer());
                }

                @Override
                public void onFinish() {

                }
            });
        }

        MonitorParams params = new MonitorParams(1, 5000);
        // orgId is added only when both the department and its org id are present.
        if (null != ownerDepartmentVo && null != ownerDepartmentVo.getOrgId()) {
            params.setOrgId(ownerDepartmentVo.getOrgId().toString());
        }
        // id is a long, so id + "" always has at least one digit and this branch always runs; with
        // no extra, importId is "0".
        if (StringUtils.isNotBlank(id + "")) {
            params.setImportId(id + "");
        }

        queryCameraTask.execute("http://iot-server.example/api/cameras/imp_cameras", params.toString());

    }

    @Override
    protected void onDestroy() {
        // Cancels each task that was created; any task still null was never started and is
        // skipped.
        if (queryCameraTask != null) {
            queryCameraTask.cancelTasks();
        }
        if (queryMonitorTask != null) {
            queryMonitorTask.cancelTasks();
        }

        if (importantPartsTask != null) {
            importantPartsTask.cancelTasks();
        }
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        if (queryRecordTask != null) {
            queryRecordTask.cancelTasks();
        }
        if (queryDeviceTask != null) {
            queryDeviceTask.cancelTasks();
        }
        if (queryRealTask != null) {
            queryRealTask.cancelTasks();
        }
        super.onDestroy();
    }

    private void loadData(LoadDataType loadDataType) {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            // A load-more request that arrives while a refresh or an earlier page is running is
            // dropped.
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        // Written before execute so that the callback knows whether to replace or append the rows
        // it receives.
        queryDataCallback.setLoadDataType(loadDataType);
        if (null == queryTask) {
            queryTask = new CommRespTask(this, queryDataCallback);
        }
        WaterParams1 params;
        // LOADMORE uses pageStartIncreasing with the single-page size. REFRESH uses the initial
        // page start with getAllPageSize, the same value QueryDataCallback compares against to
        // decide whether more pages exist.
        if (loadDataType == LoadDataType.LOADMORE) {
            params = new WaterParams1(adapter.pageStartIncreasing(), adapter.getPageSize());
        } else {
            params = new WaterParams1(adapter.getPageStartInit(), adapter.getAllPageSize());
        }
        if (null != ownerDepartmentVo && null != ownerDepartmentVo.getOrgId()) {
            params.setOrgId(ownerDepartmentVo.getOrgId().toString());
        }


        // These fixed filter values go out with every list request, both refresh and load-more.
        params.setSort("2");

        params.setSystemForms("31");
        params.setDeviceTypeSids("36543701");

        // The list is filtered by the screen's id, not by the part chosen in the spinner.
        params.setImpPartId(id + "");
        params.setPointTypes("11001,11101");
        queryTask.execute("http://iot-server.example/api/runtime/water", params.toString());

    }

    private QueryImportantPartsCallback importantPartsCallback;
    private DelegateRespTask importantPartsTask;

    class QueryDataCallback implements CommRespCallback {
        /**
         * Set by loadData before each run; it picks replace or append and which page size marks
         * the end of the data.
         */
        LoadDataType loadDataType;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData resData) {
            if (201 == resData.getCode()) {
                List<MeasurePointRec> datas = json4Objs(resData.getData(), MeasurePointRec.class);
                // Only a non-empty result shows the record section. An empty REFRESH clears and
                // hides it, while an empty LOADMORE leaves the rows already shown.
                if (datas != null && datas.size() > 0) {
                    binding.llRec.setVisibility(View.VISIBLE);
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(datas);
                    } else {
                        adapter.appendDatas(datas);
                    }
                } else {
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        binding.llRec.setVisibility(View.GONE);
                    }
                }
                if (loadDataType == LoadDataType.REFRESH) {
                    // 无数据或不足一页
                    if (datas == null || adapter.getAllPageSize() > datas.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                } else {
                    // For later pages the check uses the single-page size; a short page means the
                    // end of the data, so load-more turns off.
                    if (datas == null || adapter.getPageSize() > datas.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                }
            } else {
                showSnackToast(resData.getMessage());
                // A failed refresh empties the list, but a failed load-more keeps the rows already
                // shown; load-more is turned off in both cases.
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            }
        }

        @Override
        public void onFinish() {
            // Both spinners end here, so whichever of refresh or load-more was running stops, on
            // success and on failure alike.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }


    class QueryImportantPartsCallback implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {
            Map<String, Object> map = new HashMap<>();
            map.put("pageStart", "1");
            map.put("pageSize", "50");
            map.put("importantPartType", 12);
            map.put("orgId", orgId);
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            return okHttpUtil.getResDataCommon(RunningEnvironmentActivity.this, "http://iot-server.example/api/important_parts", new Gson().toJson(map));
        }

        @Override
        public void onPostExecute(ResData resData) {
            if (201 != resData.getCode()) {
                showSnackToast(resData.getMessage());
                return;
            }
            // The parsed list goes into the parts field, where it replaces the previous one.
            parts = json4Objs(resData.getData(), ImportantPartsVO.class);
            if (parts != null && parts.size() > 0) {
                showVO = parts.get(0);
                initLastData(parts.get(2).getId());
            }
        }

        @Override
        public void onFinish() {

        }
    }


    class QueryDeviceCallback implements DelegateRespCallback<ResData> {
        /**
         * Written by loadDevices before execute; doInBackground sends it as impPartId.
         */
        long impPartId;

        public void setImpPartId(long impPartId) {
            this.impPartId = impPartId;
        }

        @Override
        public ResData doInBackground() {
            Map<String, Object> map = new HashMap<>();
            map.put("impPartId", impPartId);
            map.put("orgId", orgId);

            OkHttpUtil okHttpUtil = new OkHttpUtil();
            return okHttpUtil.getResDataCommon(RunningEnvironmentActivity.this, "http://iot-server.example/api/runtime/device", new Gson().toJson(map));
        }

        @Override
        public void onPostExecute(ResData resData) {
            if (201 == resData.getCode()) {

                try {
                    List<ImportantPartsVO> parts = new ArrayList<>();
                    // The data is read by hand as a JSON array, and each element supplies a
                    // partName and an id for one spinner entry.
                    JSONArray array = new JSONArray(resData.getData());
                    int count = array.length();
                    for (int a = 0; a < count; a++) {
                        JSONObject jsonObject = array.getJSONObject(a);
                        ImportantPartsVO deviceVO = new ImportantPartsVO();
                        // A missing or wrongly typed key throws JSONException, which skips the
                        // rest of the loop and the spinner update, so one bad element discards the
                        // whole response.
                        deviceVO.setName(jsonObject.getString("partName"));
                        deviceVO.setId(jsonObject.getInt("id"));
                        parts.add(deviceVO);

                    }
                    // An empty array leaves the spinner's previous entries in place.
                    if (parts.size() > 0) {
                        spinnerRunAdapter.clearAndAppendData(parts);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                showSnackToast(resData.getMessage());
            }
        }

        @Override
        public void onFinish() {

        }
    }

    private QueryRuntimeMonitorDataCallback monitorDataCallback;
    private DelegateRespTask queryMonitorTask;

    private String deviceId;
    /**
     * Stays 0 until a spinner item is selected; the date picker callback uses 0 to mean no part
     * chosen.
     */
    private int partId;
    /**
     * Kept between responses. When a later body is null or "{}" this field is not reassigned, so
     * the previous groups are rebuilt and shown again.
     */
    List<MonitorNewVO> monitorVO;
    List<RuntimeRecordVO.TempBean> temps;
    List<RuntimeRecordVO.TempBean> hum;


    // 各种数据的获取 *****************************************

    class QueryRuntimeMonitorDataCallback implements DelegateRespCallback<ResData> {
        /**
         * Written by loadRuntimeMonitor before execute; it is sent as impPartId with the fixed tab
         * type "environment".
         */
        long impPartId;

        public void setImpPartId(long impPartId) {
            this.impPartId = impPartId;
        }

        @Override
        public ResData doInBackground() {
            ImpPartParams params = new ImpPartParams();
            params.setImpPartId(impPartId);
            params.setOrgId(orgId);
            params.setTabType("environment");
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            return okHttpUtil.getResDataCommon(RunningEnvironmentActivity.this, "http://iot-server.example/api/runtime/monitor_new", params.toString());
        }

        @Override
        public void onPostExecute(ResData resData) {
            if (201 == resData.getCode()) {

                if (null != resData.getData() && !resData.getData().equals("{}")) {
                    monitorVO = json4Objs(resData.getData(), MonitorNewVO.class);
                }
                List<MonitorNewVO> monitorNewVOS = new ArrayList<>();
                // Copies each group's name and keeps only entries with a non-blank partName.
                // Example: a group with entries named "P" and "" becomes a group with only "P",
                // and a group whose entries are all blank is left out.
                for (int i = 0; monitorVO != null && i < monitorVO.size(); i++) {
                    List<MonitorNewVO.DataDTO> dataDTOS = new ArrayList<>();
                    MonitorNewVO monitorVO1 = new MonitorNewVO();
                    monitorVO1.setName(monitorVO.get(i).getName());

                    for (int j = 0; j < monitorVO.get(i).getData().size(); j++) {
                        if (StringUtils.isNotBlank(monitorVO.get(i).getData().get(j).getPartName())) {

                            dataDTOS.add(monitorVO.get(i).getData().get(j));
                        }
                    }
                    if (dataDTOS.size() > 0) {
                        monitorVO1.setData(dataDTOS);
                    }


                    if (monitorVO1.getData() != null && monitorVO1.getData().size() > 0)
                        monitorNewVOS.add(monitorVO1);
                }
                // Replaces the whole grid, so groups missing from this response disappear.
                runVpLayoutAdapter.setNewData(monitorNewVOS);

            } else {
                showSnackToast(resData.getMessage());
            }
        }

        @Override
        public void onFinish() {

        }
    }


    class QueryRuntimeRecordDataCallback implements DelegateRespCallback<ResData> {
        /**
         * Both values are set by loadRuntimeRecord before execute and sent as partId and date.
         */
        long impPartId;
        String date;

        public void setDate(String date) {
            this.date = date;
        }

        public void setImpPartId(long impPartId) {
            this.impPartId = impPartId;
        }

        @Override
        public ResData doInBackground() {
            Map<String, Object> map = new HashMap<>();
            map.put("partId", impPartId);
            map.put("orgId", orgId);
            map.put("date", date);
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            return okHttpUtil.getResDataCommon(RunningEnvironmentActivity.this, "http://iot-server.example/api/runtime/record", new Gson().toJson(map));
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure showWenDuData is called and both charts keep their previous content.
            if (201 != resData.getCode()) {
                showSnackToast(resData.getMessage());
                showWenDuData();
                return;
            }
            RuntimeRecordVO recordData = json4Obj(resData.getData(), RuntimeRecordVO.class);
            // Each chart gets a list with one series; the x labels and y values are built in
            // matching order, one pair per sample.
            List<List<Float>> values = new ArrayList<>();
            List<String> xValues = new ArrayList<>();
            List<Float> yValues = new ArrayList<>();

            List<List<Float>> values1 = new ArrayList<>();
            List<String> xValues1 = new ArrayList<>();
            List<Float> yValues1 = new ArrayList<>();


            if (null != recordData) {
                temps = recordData.getTemp();
                if (temps != null && temps.size() > 0) {
                    for (int i = 0; i < temps.size(); i++) {
                        RuntimeRecordVO.TempBean tempBean = temps.get(i);
                        // Each sample's time becomes an x label through
                        // DateUtil.getHMbyTimeMillis.
                        xValues.add(DateUtil.getHMbyTimeMillis(tempBean.getTime()));
                        try {
                            // A value that does not parse as a number is plotted as 0 rather than
                            // ending the loop.
                            yValues.add(Float.parseFloat(tempBean.getValue()));
                        } catch (Exception e) {
                            yValues.add(0.0f);
                        }
                    }
                } else {
                    // An empty or missing series is drawn as ten points labelled "00:00" at 0, so
                    // the chart shows a flat line instead of nothing.
                    for (int i = 0; i < 10; i++) {
                        xValues.add("00:00");
                        yValues.add(0.0f);
                    }
                }


                values.add(yValues);
                List<String> legendNames = new ArrayList<>();
                legendNames.add("");
                // A new chart is built for each response, and removeAllViews first clears the
                // container so charts do not stack.
                LineChart lineChart = new LineChart(RunningEnvironmentActivity.this);
                lineChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                binding.llWenduData.removeAllViews();
                binding.llWenduData.addView(lineChart);
                MPChartHelper.setLinesChart(lineChart, xValues, values, legendNames, null, false);


                // Humidity goes through the same steps as temperature, with its own lists, into
                // the second container.
                hum = recordData.getHum();
                if (hum != null && hum.size() > 0) {
                    for (int i = 0; i < hum.size(); i++) {
                        RuntimeRecordVO.TempBean tempBean = hum.get(i);
                        xValues1.add(DateUtil.getHMbyTimeMillis(tempBean.getTime()));
                        try {
                            yValues1.add(Float.parseFloat(tempBean.getValue()));
                        } catch (Exception e) {
                            yValues1.add(0.0f);
                        }
                    }
                } else {
                    for (int i = 0; i < 10; i++) {
                        xValues1.add("00:00");
                        yValues1.add(0.0f);
                    }
                }

                values1.add(yValues1);
                List<String> legendNames1 = new ArrayList<>();
                legendNames1.add("");
                LineChart lineChart1 = new LineChart(RunningEnvironmentActivity.this);
                lineChart1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                binding.llShiduData.removeAllViews();
                binding.llShiduData.addView(lineChart1);
                MPChartHelper.setLinesChart(lineChart1, xValues1, values1, legendNames, null, false);


            } else {
                // When the body does not parse to a record, both charts get the same ten-point
                // flat placeholder.
                for (int i = 0; i < 10; i++) {
                    xValues.add("00:00");
                    yValues.add(0.0f);
                }

                values.add(yValues);
                List<String> legendNames = new ArrayList<>();
                legendNames.add("");
                LineChart lineChart = new LineChart(RunningEnvironmentActivity.this);
                lineChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                binding.llWenduData.removeAllViews();
                binding.llWenduData.addView(lineChart);
                MPChartHelper.setLinesChart(lineChart, xValues, values, legendNames, null, false);


                for (int i = 0; i < 10; i++) {
                    xValues1.add("00:00");
                    yValues1.add(0.0f);
                }

                values1.add(yValues1);
                List<String> legendNames1 = new ArrayList<>();
                legendNames1.add("");
                LineChart lineChart1 = new LineChart(RunningEnvironmentActivity.this);
                lineChart1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                binding.llShiduData.removeAllViews();
                binding.llShiduData.addView(lineChart1);
                MPChartHelper.setLinesChart(lineChart1, xValues1, values1, legendNames, null, false);
            }

        }

        @Override
        public void onFinish() {

        }
    }

    private void showWenDuData() {

    }


    // 实时监测数据 *****************************************
    class QueryRealCallback implements DelegateRespCallback<ResData> {
        /**
         * Written by loadRealData before execute; it is sent as partId along with orgId.
         */
        long impPartId;

        public void setImpPartId(long impPartId) {
            this.impPartId = impPartId;
        }

        @Override
        public ResData doInBackground() {
            Map<String, Object> map = new HashMap<>();
            map.put("partId", impPartId);
            map.put("orgId", orgId);
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            return okHttpUtil.getResDataCommon(RunningEnvironmentActivity.this, "http://iot-server.example/api/runtime/real", new Gson().toJson(map));
        }

        @Override
        public void onPostExecute(ResData resData) {
            if (201 == resData.getCode()) {
                RuntimeRelVO runtimeRelVO = json4Obj(resData.getData(), RuntimeRelVO.class);
                // Values are written only when the body parses and has both a temperature and a
                // humidity part. Otherwise the previous readings stay on screen.
                if (null != runtimeRelVO && runtimeRelVO.getHum() != null && runtimeRelVO.getTem() != null) {
                    binding.tvEnvTempUnit.setText(runtimeRelVO.getTem().getUnit());
                    // Concatenating with "" turns the value into text whatever its type.
                    binding.tvEnvTemp.setText(runtimeRelVO.getTem().getValue() + "");
                    binding.tvEnvHumidityUnit.setText(runtimeRelVO.getHum().getUnit());
                    binding.tvEnvHumidity.setText(runtimeRelVO.getHum().getValue() + "");
                }

            } else {
                // On failure only the message is shown, and the last readings stay on screen.
                showSnackToast(resData.getMessage());
            }
        }

        @Override
        public void onFinish() {

        }
    }


}
