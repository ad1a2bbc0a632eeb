/*
 * Shows the patrol records of one patrol point in a pull-to-refresh list, with a header of that
 * point's details above it. A refresh, started by autoRefresh when the screen opens or by a pull,
 * runs two background requests. QueryDataCallback fetches the paged record list, and QueryCallback
 * fetches the device details for the header. Load-more at the bottom of the list reruns only the
 * list request, for the next page. Each request keeps one callback and one DelegateRespTask that
 * are reused, and a request is skipped while the previous one of its kind is unfinished. A
 * response code of 201 means success, and tasks are cancelled in onDestroy.
 */
package com.calratro.iot.admin.activity.business.patroltask;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.business.patroltask.adapter.PatrolRecordListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.SPUtils;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.NewDevicesVo;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.PatrolRecordVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams1;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.text.MessageFormat;
import java.util.List;

/**
 * 巡检点-巡检记录
 */
public class PatrolRecordsListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ImprovedSwipeLayout swipeLayout;
    /**
     * Wraps swipeLayout to add load-more; its refresh and load-more callbacks route back into
     * onRefresh and loadData.
     */
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private ListView listView;
    private View viewDataNull;

    private PatrolRecordListAdapter adapter;
    private TextView tvDepName,tvFloor,tvAddress;

    private RelativeLayout rela;

    /**
     * queryTask carries the record list and queryTask1 the header details; each is created on
     * first use and then re-executed.
     */
    private DelegateRespTask queryTask,queryTask1;         // 查询任务，onDestroy时关闭

    /**
     * Created lazily and reused; loadData overwrites QueryDataCallback's paging fields before
     * every run.
     */
    private QueryDataCallback queryDataCallback;
    private QueryCallback queryCallback;

    /**
     * 巡检点编号:long
     */
    private String deviceId;

    /**
     * Read from shared preferences under the key "patroId" and sent with the list request only
     * when non-null.
     */
    private String orgID;
    private OwnerDepartmentVO ownerDepartmentVo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity的标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        // initView must run before initData, because initData calls swipeLayout.autoRefresh.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean isInitToolBar) {
        super.initView(isInitToolBar);

        swipeLayout = (ImprovedSwipeLayout)findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred,R.color.green);

        viewDataNull = findViewById(R.id.viewDataNull);

        // Besides the rows, the adapter supplies the page start and page sizes that loadData puts
        // into the request.
        adapter = new PatrolRecordListAdapter(this, getScreenWidth());
        listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(adapter);

        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // Routes the helper's refresh to onRefresh, so both the list and the header are
                // reloaded.
                onRefresh();
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more only requests the list; the header is not refetched.
                loadData(LoadDataType.LOADMORE);
            }
        });
        tvDepName=(TextView)findViewById(R.id.tvDepName);
        tvFloor=(TextView)findViewById(R.id.tvFloor);
        tvAddress=(TextView)findViewById(R.id.tvAddress);
        rela=(RelativeLayout)findViewById(R.id.rela);
        // The header starts visible; QueryDataCallback hides it when a refresh returns no records.
        rela.setVisibility(View.VISIBLE);
    }

    private void initData() {
        Intent intent = getIntent();
        setTitle(R.string.title_activity_patrol_records);
        // Must hold a numeric string, since QueryDataCallback and its Long.parseLong need it as a
        // long id.
        deviceId=intent.getStringExtra("extra_deviceid");

        orgID = SPUtils.getInstance().getString("patroId");

        // This call starts the first load; nothing else in onCreate calls loadData.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // The two loads have separate guards, so an unfinished list request does not block the
        // header request, or the reverse.
        loadData(LoadDataType.REFRESH);
        loadDeviceData();
    }

    private void loadData(LoadDataType loadDataType) {
        // On the first call no task exists yet, so only later calls check for an unfinished task;
        // an overlapping refresh or load-more then returns without being queued.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()){
            return;
        }
        // Set before execute because doInBackground reads these fields when it builds the request.
        queryDataCallback.setLoadDataType(loadDataType);
        if (loadDataType == LoadDataType.LOADMORE) {
            // Load-more takes its start from adapter.pageStartIncreasing() with one page size,
            // while a refresh starts at getPageStartInit() and asks for getAllPageSize() rows.
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask<ResData>(this, queryDataCallback);
        }
        queryTask.execute();
    }
    private void loadDeviceData() {
        if (queryCallback == null) {
            queryCallback = new QueryCallback();
        } else if (queryTask1 != null && !queryTask1.isFinished()){
            return;
        }
        if (queryTask1 == null) {
            queryTask1 = new DelegateRespTask<ResData>(this, queryCallback);
        }
        queryTask1.execute();
    }

    class QueryDataCallback implements DelegateRespCallback<ResData> {
        LoadDataType loadDataType;
        int pageStart;
        int pageSize;

        public QueryDataCallback() {}

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        public void setPageStart(int pageStart) {
            this.pageStart = pageStart;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public ResData doInBackground() {

            // Uses the pageStart and pageSize that loadData set on this callback just before
            // execute.
            PaginationParams1 paginationParams = new PaginationParams1(pageStart, pageSize);
            if(orgID!=null){
                paginationParams.setOrgId(orgID);
            }

            paginationParams.setDeviceId(Long.parseLong(deviceId));
            OkHttpUtil httpUtil = new OkHttpUtil();
            ResData resData = httpUtil.getResDataCommon(PatrolRecordsListActivity.this, "http://mcaw.example/mcaw/patrol_records", paginationParams.toString());
            // Any code other than 201 is handed back unchanged so onPostExecute can show its
            // message.
            if(resData.getCode() != 201) {
                return resData;
            }

            // On success the raw data becomes a list of PatrolRecordVO carried by setTransSparams;
            // onPostExecute reads it back with getTransSparams.
            List<PatrolRecordVO> list = json4Objs(resData.getData(), PatrolRecordVO.class);
            ResData resDataPost = new ResData(resData.getCode(), resData.getMessage());
            resDataPost.setTransSparams(list);
            return resDataPost;

        }

        @Override
        public void onPostExecute(ResData resData) {
            // A failed refresh empties the list, but a failed load-more keeps the rows already
            // loaded; load-more is disabled in both cases.
            if(resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if(loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            } else {
                List list = resData.getTransSparams();
                if(list != null && list.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    rela.setVisibility(View.VISIBLE);
                    if(loadDataType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(list);
                    } else {
                        adapter.appendDatas(list);
                    }
                } else if (loadDataType == LoadDataType.REFRESH){
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                    rela.setVisibility(View.GONE);
                }
                // Load-more stays enabled only when the reply filled the size asked for. For
                // example, with a page size of 10, a load-more returning 7 rows gives 10 > 7 and
                // disables it, while 10 rows keeps it on.
                if(loadDataType == LoadDataType.REFRESH) {
                    if(list == null || adapter.getAllPageSize() > list.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                } else {
                    if(list == null || adapter.getPageSize() > list.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Runs whatever the outcome, ending both the refresh and the load-more states.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }
    /**
     * Fetches the patrol point's device record by deviceId to fill the header texts.
     */
    class QueryCallback implements DelegateRespCallback<ResData> {


        @Override
        public ResData doInBackground() {

            OkHttpUtil httpUtil = new OkHttpUtil();
            // deviceId goes straight into the path via MessageFormat; no paging parameters are
            // sent.
            ResData resDataPost = httpUtil.getResDataCommon(PatrolRecordsListActivity.this,MessageFormat.format("http://mcaw.example/mcaw/devices/{0}",deviceId));
            return resDataPost;

        }

        @Override
        public void onPostExecute(ResData resData) {
            // On a non-201 code the message is shown, but parsing still goes ahead; the header
            // only changes when json4Obj yields a non-null object.
            if(resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
            }

            NewDevicesVo vo= json4Obj(resData.getData(),NewDevicesVo.class);
            if(vo!=null){
                tvDepName.setText(vo.getName());
                tvFloor.setText("楼层号："+vo.getFloor());
                tvAddress.setText(vo.getBuildingName());
            }


        }

        @Override
        public void onFinish() {
            // Both callbacks make the same completion calls, so they run when either request
            // finishes.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }
    @Override
    protected void onDestroy() {
        // Either task may still be null if its load never started.
        if(queryTask != null) queryTask.cancelTasks();
        if(queryTask1 != null) queryTask1.cancelTasks();
        super.onDestroy();
    }
}
