/*
 * Shows training tasks for one department as a paged list with pull-to-refresh and load-more.
 * Pull, auto-refresh and the load-more listener all go through loadData, which reuses one
 * QueryDataCallback for page settings and one DelegateRespTask, and ignores a call while a run is
 * unfinished. The callback's doInBackground fetches and parses a page, onPostExecute replaces or
 * appends adapter rows and decides whether load-more stays enabled, and onFinish stops both
 * indicators. The department comes from preferences or from a CompanyListActivity reply, and any
 * OK reply, including one from the add screen, triggers a refresh.
 */
package com.calratro.iot.admin.activity.business.trainingduties;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.business.trainingduties.adapter.TrainingDutiesListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.TrainingDutyVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 培训任务列表
 */
public class TrainingDutiesListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for the add screen. onActivityResult does not check request codes, so the add
     * screen's OK reply simply triggers a refresh.
     */
    private static final int ACTIVITY_RESULT_ADD = 101;
    private DelegateRespTask queryTask;
    private TrainingDutiesListAdapter adapter;
    private ListView listView;
    private View viewDataNull;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private ImprovedSwipeLayout swipeLayout;

    /**
     * Department whose tasks are listed. doInBackground reads it when building each request, and
     * null means no org filter is sent.
     */
    private OwnerDepartmentVO ownerDepartmentVo;
    /**
     * Holds the load type and page range for the current run. A department change sets it back to
     * null together with queryTask, so the next loadData starts fresh.
     */
    private QueryDataCallback queryDataCallback;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        initView(true);
        initData();
    }

    @Override
    protected void initView(final boolean createOption) {
        super.initView(createOption);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        viewDataNull = findViewById(R.id.viewDataNull);
        adapter = new TrainingDutiesListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with no data object are ignored; other rows open the detail screen with the
                // row passed under extra_data.
                TrainingDutyVO itemData = (TrainingDutyVO) parent.getItemAtPosition(position);
                if (itemData == null) {
                    return;
                }
                Intent intent = new Intent(mContext, TrainingDutieDetailsActivity.class);
                intent.putExtra("extra_data", itemData);
                startActivity(intent);
            }
        });

        // The helper wraps the swipe layout: its refresh callback reuses onRefresh, and its
        // load-more callback asks loadData for another page.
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
        setTitle(R.string.title_menu_busi_fun_peixun);
        GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        ownerDepartmentVo = gdcPreferUtil.getOwnerDepartmentVo();

        // With no stored department the company picker opens, but autoRefresh below still runs at
        // once. The first load therefore has no org filter until the picker replies with a choice.
        if (ownerDepartmentVo == null) {
            Intent intent = new Intent(this, CompanyListActivity.class);
            intent.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
            this.startActivityForResult(intent, 2001);
        }
        swipeLayout.autoRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Lets the user pick another department; onActivityResult handles the reply the same way
        // as the first pick.
        if (id == R.id.menu_company) {
            Intent intent = new Intent(this, CompanyListActivity.class);
            intent.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
            this.startActivityForResult(intent, 2001);
            return true;
        } else if (id == R.id.action_training_duties_add) {
            startActivityForResult(new Intent(this, TrainingDutiesAddActivity.class), ACTIVITY_RESULT_ADD);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK reply with data refreshes the list. Only a reply carrying extra_data replaces the
        // department, so the add screen's empty Intent just reloads.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            if (data.hasExtra("extra_data")) {
                ownerDepartmentVo = (OwnerDepartmentVO) data.getSerializableExtra("extra_data");
                // A query still running for the previous department is cancelled so the refresh
                // below runs with the new filter.
                if (queryTask != null && !queryTask.isFinished()) {
                    queryTask.cancelTasks();
                    queryTask = null;
                    queryDataCallback = null;
                }
            }
            swipeLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadDataType) {
        // A missing callback means the first load or a department change, so a new one is made and
        // the busy check is skipped. Otherwise a still-running query makes this call return and
        // the request is dropped, for example a load-more during a refresh.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        // Load-more takes its page start from adapter.pageStartIncreasing() and the single page
        // size, while refresh uses the initial page start and getAllPageSize.
        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }

        // The task is created once and executed again on later loads; it is dropped only when a
        // department change cancels it.
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(this, queryDataCallback);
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
     * Shared across loads: loadData writes these fields before each run and the callbacks read
     * them. loadData's busy check keeps them from changing while a run is in flight.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        /**
         * 加载数据类型
         */
        LoadDataType loadDataType;
        /**
         * 开始页标
         */
        int pageStart;
        /**
         * 每页多少数据
         */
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

            // The request carries the page range, the department's org id when known, and a fixed
            // type "1".
            PaginationParams params = new PaginationParams(pageStart, pageSize);
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                params.setExecuteOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            params.setType("1");

            ResData resData = OkHttpUtil.getResDataCommon(TrainingDutiesListActivity.this, "http://training.example/api/train_tasks", params.toString());
            // Replies other than 201 go straight to onPostExecute. On success the data is parsed
            // into TrainingDutyVO items and wrapped in a new ResData that keeps the code and
            // message.
            if (resData.getCode() != 201) {
                return resData;
            }
            List<TrainingDutyVO> resListData = json4Objs(resData.getData(), TrainingDutyVO.class);
            ResData resDataTmp = new ResData(resData.getCode(), resData.getMessage());
            resDataTmp.setTransSparams(resListData);

            return resDataTmp;
        }

        @Override
        public void onPostExecute(ResData data) {
            // A failed load shows the message, empties the list only on refresh so already loaded
            // pages survive a failed load-more, and turns load-more off.
            if (data.getCode() != 201) {
                showSnackToast(data.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<TrainingDutyVO> listData = data.getTransSparams();
            if (listData != null && listData.size() > 0) {
                viewDataNull.setVisibility(View.GONE);
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(listData);
                } else {
                    adapter.appendDatas(listData);
                }
            } else {
                // An empty page on refresh clears the list and shows the empty view; an empty
                // load-more page leaves the shown rows alone.
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }

            // A page as full as requested may have more behind it, so load-more stays on. For
            // example, with a page size of 10, 10 rows keep it on and 7 turn it off. Refresh
            // compares against getAllPageSize, load-more against getPageSize.
            if (loadDataType == LoadDataType.REFRESH) {
                if (listData != null && adapter.getAllPageSize() <= listData.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            } else {
                if (listData != null && adapter.getPageSize() <= listData.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void onFinish() {
            // Stops both the refresh indicator and the load-more indicator.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    /**
     * Supplies this screen's menu resource; onOptionsItemSelected handles its company and add
     * items.
     */
    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_training_duties_add;
    }
}
