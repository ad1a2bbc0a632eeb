/*
 * Shows the paged list of patrol tasks and keeps it in sync with the server through
 * pull-to-refresh and load-more. Both gestures lead into loadData. loadData fills the single
 * shared QueryDataCallback with the load type and a page window taken from the adapter, then runs
 * the one reused DelegateRespTask. The callback fetches and parses tasks in the background. It
 * then replaces or appends the adapter's rows, toggles the empty-data view and decides whether
 * load-more stays enabled. Only one query runs at a time, and the task is cancelled when the
 * activity is destroyed.
 */
package com.calratro.iot.admin.activity.business.patroltask;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.business.patroltask.adapter.PatrolTaskListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.PatrolTaskVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 巡检任务列表
 */
public class PatrolTasksListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    private ImprovedSwipeLayout swipeLayout;
    private View viewDataNull;
    private ListView listView;
    private PatrolTaskListAdapter adapter;

    private DelegateRespTask queryTask;

    // 上拉、下拉刷新控件
    private SwipeRefreshHelper mSwipeRefreshHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature is requested before setContentView, since window features cannot be
        // requested once content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout is inflated before initView looks up swipeLayout, viewDataNull and listView
        // by id. initData must follow initView because it calls autoRefresh on swipeLayout.
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);

        // 初始化视图
        initView(true);
        // 初始化数据
        initData();
    }

    @Override
    protected void initView(boolean savedInstanceState) {
        super.initView(savedInstanceState);

        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        // Pull-down gestures on the layout call back into this activity's onRefresh.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        viewDataNull = findViewById(R.id.viewDataNull);

        adapter = new PatrolTaskListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // 上拉、下拉刷新控件
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // The helper wraps the same swipe layout, and its refresh callback is routed to onRefresh
        // so both refresh sources load the first window the same way.
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
        // Next-page loads start here. onPostExecute calls setLoadMoreEnable after each response to
        // allow or stop further ones.
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(LoadDataType.LOADMORE);
            }
        });
    }

    private void initData() {
        setTitle(R.string.title_activity_patrol_tasks);
        // No loadData call is made here, so the first query depends on the layout's auto-refresh
        // reaching the refresh path.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Created lazily on the first load and then reused. Its fields always describe the request
     * that is about to run.
     */
    private QueryDataCallback queryDataCallback;

    /**
     * Loads either the first window of tasks or the next page. A call made while the previous
     * query is still running is ignored, so a refresh and a load-more never overlap. On the very
     * first call the callback is null, so that test is skipped, which is harmless because no task
     * exists yet.
     */
    private void loadData(final LoadDataType loadDataType) {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        // Load-more advances the adapter's page start and asks for one page. A refresh resets to
        // the initial start and asks for getAllPageSize rows instead.
        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        // One task object is created and then re-executed for every later load, so onDestroy has
        // only this one task to cancel.
        if (queryTask == null) {
            queryTask = new DelegateRespTask<ResData>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    protected void onDestroy() {
        if (queryTask != null) queryTask.cancelTasks();
        super.onDestroy();
    }

    /**
     * Carries the parameters of one request and handles its result. Because one instance is
     * shared, loadData overwrites its fields before each run, and only after the previous run has
     * finished.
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
            PaginationParams paramsVo = new PaginationParams(pageStart, pageSize);
            GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            OwnerDepartmentVO ownerDepartmentVo = gdcPreferUtil.getOwnerDepartmentVo();
            // The org filter is added only when a stored owner department with an org id exists.
            // Otherwise the query carries paging alone.
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                paramsVo.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData resData = okHttpUtil.getResDataCommon(PatrolTasksListActivity.this,
                    "http://api.example/mcaw/patrol_tasks", paramsVo.toString());
            // On success code 201, the raw JSON data is parsed into PatrolTaskVO objects and
            // wrapped in a new ResData that keeps the code and message. Any other response is
            // returned unchanged for onPostExecute to report.
            if (resData.getCode() == 201) {
                List<PatrolTaskVO> tasks = json4Objs(resData.getData(), PatrolTaskVO.class);
                ResData resDataRet = new ResData(resData.getCode(), resData.getMessage());
                resDataRet.setTransSparams(tasks);
                resData = resDataRet;
            }
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure the server message is shown. A failed refresh empties the list, while a
            // failed load-more keeps the rows already shown; either way load-more is switched off.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            } else {
                List<PatrolTaskVO> tasks = resData.getTransSparams();
                if (tasks != null && tasks.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(tasks);
                    } else {
                        adapter.appendDatas(tasks);
                    }
                } else {
                    // An empty load-more result leaves the list untouched. Only an empty refresh
                    // clears it and shows the empty-data view.
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        viewDataNull.setVisibility(View.VISIBLE);
                    }
                }
                // Fewer rows than requested marks the last page. For example, with a page size of
                // 10, a load-more returning 7 tasks disables further loading, while one returning
                // 10 keeps it on. A null list also disables it.
                if (loadDataType == LoadDataType.REFRESH) {
                    if (tasks == null || adapter.getAllPageSize() > tasks.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                } else {
                    if (tasks == null || adapter.getPageSize() > tasks.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Ends both the pull-down refresh indicator and the load-more state, whichever gesture
            // started the query.
            mSwipeRefreshHelper.refreshComplete();
            // 加载完后调用该方法
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

}
