/*
 * Shows a pull-to-refresh, paged list of PatrolRecordVO rows for one id passed in the intent,
 * filtered by the owner department's org id from GdcPreferUtil. Refresh and load-more both call
 * loadData, which stores the paging values on the shared QueryDataCallback and runs the single
 * DelegateRespTask. The callback's doInBackground makes the HTTP call and puts the parsed records
 * into ResData's transSparams. onPostExecute then replaces or appends rows, and turns load-more on
 * only when a full page came back. archivesType decides whether the id is sent as a card id or a
 * device id.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.business.patroltask.adapter.PatrolRecordListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.PatrolRecordVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.ArchivesType;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.DidPaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * <设备/区域>巡检记录
 */
public class PatrolRecordActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Its swipe callback goes to onRefresh and its load-more callback to loadData(LOADMORE);
     * onPostExecute switches its load-more on or off after each response.
     */
    private SwipeRefreshHelper mSwipeRefreshHelper;

    private ImprovedSwipeLayout swipeLayout;
    private View viewDataNull;
    private PatrolRecordListAdapter adapter;
    private ListView listView;

    /**
     * Created on first use and reused; the callback also carries the pageStart and pageSize that
     * doInBackground builds the query from.
     */
    private QueryDataCallback queryDataCallback;
    private DelegateRespTask queryTask;

    /**
     * Read from "extra_deviceid", 0 when absent; sent as cardId or deviceId depending on
     * archivesType.
     */
    private Long deviceId;
    /**
     * Raw value from the intent, 0 by default, mapped through ArchivesType.getPointRecType when
     * the query is built.
     */
    private int archivesType;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("extra_deviceid", deviceId);
        // A zero type is not saved; on restore the field then keeps its default of 0, which gives
        // the same value.
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so these saved values replace what initData read from the intent.
        if(savedInstanceState.containsKey("extra_deviceid")){
            deviceId = savedInstanceState.getLong("extra_deviceid");
        }
        if (savedInstanceState.containsKey("extra_archivestype")) {
            archivesType = savedInstanceState.getInt("extra_archivestype");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_record);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean byCustom) {
        super.initView(byCustom);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        viewDataNull = findViewById(R.id.viewDataNull);
        adapter = new PatrolRecordListAdapter(this, getScreenWidth());
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);

        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(LoadDataType.LOADMORE);
            }
        });
    }

    private void initData() {
        Intent it = getIntent();
        // A caller-supplied "key_title" overrides the default title.
        if (it.hasExtra("key_title")) {
            setTitle(it.getStringExtra("key_title"));
        } else {
            setTitle("巡检记录");
        }
        // Missing extras leave both values at 0.
        deviceId = it.getLongExtra("extra_deviceid", 0l);
        archivesType = it.getIntExtra("extra_archivestype", 0);
        // Starts the first refresh only after deviceId and archivesType are set, because the query
        // reads them.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadDataType) {
        // The first call only creates the callback. After that, a call returns while the task is
        // unfinished, so refresh and load-more never overlap.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }

        queryDataCallback.setLoadDataType(loadDataType);
        // Paging values are stored on the callback rather than passed to execute, because
        // doInBackground builds the request from them. For example, if getAllPageSize returns 20,
        // a refresh asks for 20 rows from the initial start.
        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask(this, queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    protected void onDestroy() {
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

    /**
     * Also holds the paging state, because execute() takes no arguments.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        LoadDataType loadDataType;
        int pageStart;
        int pageSize;

        public QueryDataCallback() {
        }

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
            DidPaginationParams dpp = new DidPaginationParams(pageStart, pageSize);
            // The department is read again from GdcPreferUtil on each request, so a change there
            // is used by the next load.
            OwnerDepartmentVO ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
            // For DEVICEPATROL the id is sent as cardId; any other mapped type sends it as
            // deviceId.
            if (ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL) {
                dpp.setCardId(deviceId);//点位
            } else {
                dpp.setDeviceId(deviceId);
            }
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                dpp.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData result = okHttpUtil.getResDataCommon(PatrolRecordActivity.this,
                    "http://mcaw.api.example/mcaw/patrol_records", dpp.toString());
            // On failure the server result is returned without transSparams. onPostExecute checks
            // the same 201 code first, so it never reads the missing list.
            if (result.getCode() != 201) {
                return result;
            }
            List<PatrolRecordVO> data = json4Objs(result.getData(), PatrolRecordVO.class);
            // The new ResData copies only the code and message and carries the parsed list in
            // transSparams, which onPostExecute casts back to List<PatrolRecordVO>.
            ResData resData = new ResData(result.getCode(), result.getMessage());
            resData.setTransSparams(data);
            return resData;
        }

        @Override
        public void onPostExecute(ResData result) {
            // Failure shows the message, clears rows only on refresh, and disables load-more, so
            // no further pages are requested until a successful full refresh turns it back on.
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<PatrolRecordVO> datas = (List<PatrolRecordVO>) result.getTransSparams();
            // Null or empty data changes the view only on refresh, where it clears the rows and
            // shows the empty view.
            if (datas != null && datas.size() > 0) {
                viewDataNull.setVisibility(View.GONE);
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(datas);
                } else {
                    adapter.appendDatas(datas);
                }
            } else {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
            // A full page means more may exist: with a page size of 20, 20 returned rows keep
            // load-more on, while 15 rows or null turn it off. Refresh compares against
            // getAllPageSize and load-more against getPageSize, matching the sizes loadData
            // requested.
            if (loadDataType == LoadDataType.REFRESH) {
                if (datas != null && adapter.getAllPageSize() <= datas.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            } else {
                if (datas != null && adapter.getPageSize() <= datas.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void onFinish() {
            // Ends both the refresh and the load-more indicators, whichever request type ran.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }
}
