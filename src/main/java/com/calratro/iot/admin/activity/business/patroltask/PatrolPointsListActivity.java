/*
 * Shows the patrol points of one patrol plan record as a pull-to-refresh list that can also load
 * further pages, and opens the standards list for a tapped point. The record arrives in the intent
 * under "extra_data" and is kept across state saves. Both pull-to-refresh and load-more go through
 * loadData, which fills one shared QueryDataCallback and runs it on one reused DelegateRespTask.
 * The callback fetches a page in the background and then fills the adapter. It then turns
 * load-more on or off depending on whether a full page came back.
 */
package com.calratro.iot.admin.activity.business.patroltask;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.business.patroltask.adapter.PatrolPointListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.PatrolPlanRecordVO;
import com.calratro.iot.admin.vo.PatrolPointVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;
import java.util.Locale;

/**
 * 巡查点列表
 */
public class PatrolPointsListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Empty-state view. It is shown only when a refresh returns no points, and hidden again as
     * soon as any points arrive.
     */
    private View viewDataNull;
    /**
     * Plan record whose id forms the last path segment of every request. initData finishes the
     * activity unless it has a non-null id, so the background query can dereference it.
     */
    private PatrolPlanRecordVO patrolPlanRecordVo;

    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private PatrolPointListAdapter adapter;

    private SwipeRefreshHelper mSwipeRefreshHelper;

    /**
     * Stores the record under the same key the intent uses, so the id survives the activity being
     * recreated. Nothing is stored when it is null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (patrolPlanRecordVo != null)
            outState.putSerializable("extra_data", patrolPlanRecordVo);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            patrolPlanRecordVo = (PatrolPlanRecordVO) savedInstanceState
                    .getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divh1);

        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean applyTopTitle) {
        super.initView(applyTopTitle);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        viewDataNull = findViewById(R.id.viewDataNull);

        adapter = new PatrolPointListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped point is handed to the standards list under the same "extra_data" key
                // this screen reads its own input from.
                PatrolPointVO vo = (PatrolPointVO) parent.getItemAtPosition(position);
                Intent intent = new Intent(PatrolPointsListActivity.this, PatrolStandardsListActivity.class);
                intent.putExtra("extra_data", vo);
                startActivity(intent);
            }
        });

        // The helper wraps the swipe layout to add load-more. Its pull-refresh is routed to
        // onRefresh, so both gestures end in loadData.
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
        // Without the record there is nothing to query, so the screen closes before any load is
        // started.
        if (getIntent() == null || !getIntent().hasExtra("extra_data")) {
            finish();
            return;
        }

        setTitle("巡查点");
        patrolPlanRecordVo = (PatrolPlanRecordVO) getIntent().getSerializableExtra("extra_data");
        if (patrolPlanRecordVo.getId() == null) {
            finish();
            return;
        }
        // The first load is started only after both checks have passed.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private DelegateRespTask queryTask;
    private QueryDataCallback queryDataCallback;

    /**
     * One callback and one task are reused for every load. When the task exists and has not
     * finished, the new request is dropped. This check comes before the page start is taken, so a
     * dropped load-more never advances the adapter's page start.
     */
    private void loadData(LoadDataType type) {
        if (null == queryDataCallback)
            queryDataCallback = new QueryDataCallback();
        else if (null != queryTask && !queryTask.isFinished()) return;
        queryDataCallback.setLoadDataType(type);
        // Load-more asks for the next start and one page size. A refresh restarts from the initial
        // start and asks for getAllPageSize items.
        if (type == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if (null == queryTask)
            queryTask = new DelegateRespTask<ResData>(PatrolPointsListActivity.this, queryDataCallback);
        queryTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancels the shared query task so its work does not outlive the activity.
        if (null != queryTask)
            queryTask.cancelTasks();
        super.onDestroy();
    }

    /**
     * Carries the parameters that loadData sets before each execute. doInBackground does the
     * request, onPostExecute applies the result to the list, and onFinish resets the indicators.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        LoadDataType loadDataType;
        int pageStart;
        int pageSize;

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
            PaginationParams params = new PaginationParams(pageStart, pageSize);
            GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            OwnerDepartmentVO vo = gdcPreferUtil.getOwnerDepartmentVo();
            // The org id is added only when the stored owner department has one. Otherwise the
            // request is sent without it.
            if (null != vo && null != vo.getOrgId()) {
                params.setOrgId(vo.getOrgId().toString());
            }
            OkHttpUtil httpUtil = new OkHttpUtil();
            ResData resData = httpUtil.getResDataCommon(PatrolPointsListActivity.this, String.format(Locale.CHINA, "http://mcaw.example/mcaw/patrol_task_records/points/%1$s", patrolPlanRecordVo.getId().toString()), params.toString());
            // 201 is treated as success. Any other code is returned unchanged, so onPostExecute
            // can show its message.
            if (resData.getCode() != 201)
                return resData;

            List<PatrolPointVO> datas = json4Objs(resData.getData(), PatrolPointVO.class);
            // A new ResData keeps the code and message and carries the parsed list as trans
            // params, which is where onPostExecute reads it.
            ResData resDataRes = new ResData(resData.getCode(), resData.getMessage());
            resDataRes.setTransSparams(datas);
            return resDataRes;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(ResData resData) {
            // On failure a refresh empties the list, while a failed load-more keeps what was
            // already shown. Load-more is switched off in both cases.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH)
                    adapter.clearDatas();
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            } else {
                List<PatrolPointVO> datas = resData.getTransSparams();
                if (null != datas && datas.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    if (loadDataType == LoadDataType.REFRESH)
                        adapter.clearAndAppendData(datas);
                    else
                        adapter.appendDatas(datas);
                } else {
                    // An empty load-more page leaves both the list and the empty view untouched.
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        viewDataNull.setVisibility(View.VISIBLE);
                    }
                }
                // Load-more stays on only when at least as many points came back as were asked
                // for. For example, with a page size of 10, getting 10 enables it and getting 7
                // disables it. A refresh compares against getAllPageSize instead.
                if (loadDataType == LoadDataType.REFRESH) {
                    if (null != datas && adapter.getAllPageSize() <= datas.size())
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    else
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    if (null != datas && adapter.getPageSize() <= datas.size())
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    else
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void onFinish() {
            // Both the refresh and load-more indicators are stopped here, so neither depends on
            // which branch onPostExecute took.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }
}
