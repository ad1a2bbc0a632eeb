/*
 * Shows the patrol standards of one patrol point, which arrives in the launching intent, with
 * pull-to-refresh and paged load-more. initData reads the point and starts a refresh. Refresh and
 * load-more both go through loadData, which fills one reused QueryDataCallback with the load type
 * and page values taken from the adapter, then runs one reused DelegateRespTask. The callback
 * fetches a page scoped by the stored owner department's org id and, on code 201, turns the data
 * into a list. It then replaces or appends adapter rows and enables load-more only when a full
 * page came back. The patrol point is kept across instance-state save and restore.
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
import com.calratro.iot.admin.activity.business.patroltask.adapter.PatrolStandardListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.PatrolPointVO;
import com.calratro.iot.admin.vo.PatrolStandardVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;
import java.util.Locale;

/**
 * 巡查要求（巡查点标准列表）
 *
 */
public class PatrolStandardsListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    // 无数据时显示的View
    private View viewDataNull;
    // Adapter
    private PatrolStandardListAdapter adapter;
    // 滑动加载加载更多助手
    private SwipeRefreshHelper mSwipeRefreshHelper;
    // 数据加载task
    private DelegateRespTask queryTask;
    private QueryDataCallback queryDataCallback;

    /**
     * 巡查点实体
     */
    private PatrolPointVO patrolPointVo;

    // onSaveInstanceState, onRestoreInstanceState -- START

    @Override
    protected void onSaveInstanceState(Bundle state) {
        // Uses the same "extra_data" key as the launching intent, so the point and its id survive
        // recreation and later requests can still build their URL.
        super.onSaveInstanceState(state);
        if (patrolPointVo != null) {
            state.putSerializable("extra_data", patrolPointVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only overwrites when the key was saved; otherwise the value initData read from the
        // intent stays.
        if (savedInstanceState.containsKey("extra_data")) {
            patrolPointVo = (PatrolPointVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    // onSaveInstanceState, onRestoreInstanceState -- END

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        // initView must run first because initData calls swipeLayout.autoRefresh and needs the
        // layout already found.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean initActionBar) {
        super.initView(initActionBar);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        viewDataNull = findViewById(R.id.viewDataNull);
        adapter = new PatrolStandardListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // 滑动加载加载更多助手
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // The helper's refresh callback goes through onRefresh, so it loads exactly like the
        // layout's own listener does (REFRESH).
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                PatrolStandardsListActivity.this.onRefresh();
            }
        });
        // Load-more requests the next page and appends it rather than replacing the list.
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                PatrolStandardsListActivity.this.loadData(LoadDataType.LOADMORE);
            }
        });
    }

    private void initData() {
        // Without the extra, or with a point whose id is null, there is nothing to query, so the
        // screen closes at once.
        if (getIntent() != null && getIntent().hasExtra("extra_data")) {
            setTitle("巡查要求");
            patrolPointVo = (PatrolPointVO) getIntent().getSerializableExtra("extra_data");
            if (patrolPointVo.getId() == null) {
                finish();
                return;
            }
            swipeLayout.autoRefresh();
        } else {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * On the first call the callback is created lazily. On later calls a request that arrives
     * while the previous task is unfinished is dropped, so a load-more during a refresh is ignored
     * rather than queued.
     */
    private void loadData(LoadDataType loadDataType) {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        // Load-more takes its start from adapter.pageStartIncreasing() and uses the normal page
        // size. Refresh resets to the adapter's initial start and uses getAllPageSize instead.
        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        // A single task object, bound to the single callback whose fields were just set, is reused
        // for every load.
        if (queryTask == null) {
            queryTask = new DelegateRespTask(this, queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancels any running load so its callback does not update views of a destroyed activity.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

    // <editor-fold desc="功能内部类">

    /**
     * 加载数据callback
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        /**
         * These fields are set by loadData right before each execute and read when the request is
         * built.
         */
        int pageStart;//页码
        int pageSize;//每页显示条数
        LoadDataType loadDataType;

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
            // The org id is added only when the stored owner department has one; otherwise the
            // page is requested without an org filter.
            PaginationParams paginationParams = new PaginationParams(pageStart, pageSize);
            GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            OwnerDepartmentVO ownerDepartmentVo = gdcPreferUtil.getOwnerDepartmentVo();
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                paginationParams.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            // The patrol point id is placed in the request path, and the pagination params are
            // sent in their toString form.
            ResData resData = okHttpUtil.getResDataCommon(
                    PatrolStandardsListActivity.this,
                    String.format(Locale.CHINA, "http://mcaw.example/mcaw/patrol_points/points/%1$s", patrolPointVo.getId().toString()),
                    paginationParams.toString());
            // Code 201 counts as success. The raw data is parsed into PatrolStandardVO objects and
            // returned in a fresh ResData carrying only the code, message and list. Any other code
            // is returned unchanged for onPostExecute to report.
            if (resData.getCode() == 201) {
                List dataList = json4Objs(resData.getData(), PatrolStandardVO.class);
                resData = new ResData(resData.getCode(), resData.getMessage());
                resData.setTransSparams(dataList);
            }
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure the message is shown, a refresh clears the old rows, and load-more is
            // switched off. The empty-data view is left as it was.
            if (resData.getCode() != 201) {
                PatrolStandardsListActivity.this.showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    PatrolStandardsListActivity.this.adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List dataList = resData.getTransSparams();
            // Rows replace the list on refresh and are appended on load-more. An empty load-more
            // result leaves the list untouched.
            if (dataList != null && dataList.size() > 0) {//有数据
                viewDataNull.setVisibility(View.GONE);
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(dataList);
                } else {
                    adapter.appendDatas(dataList);
                }
            } else {//无数据
                // The empty-data view appears only after a refresh with no rows.
                if (loadDataType == LoadDataType.REFRESH) {//刷新显示Null
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
            // Load-more stays enabled only when the page came back full. For example, if
            // getPageSize is 10, a load-more returning 10 rows may have more behind it, while one
            // returning 7 rows has reached the end.
            if (loadDataType == LoadDataType.REFRESH) {
                if (dataList != null && adapter.getAllPageSize() <= dataList.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            } else {//加载更多
                if (dataList != null && adapter.getPageSize() <= dataList.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void onFinish() {
            // Both indicators are ended on every finish, whichever load type ran and whether or
            // not it succeeded.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }

    }

    // </editor-fold>
}
