/*
 * Lists the patrol points of one patrol plan record and lets the user tick several of them, then
 * returns the ticked points to the caller. The plan record comes in under "extra_data" and any
 * previously chosen points under "extra_datas". Both are kept across state saves. Loading works
 * through one reused DelegateRespTask and QueryDataCallback: pull-to-refresh and load-more both
 * call loadData. Each fetched page is marked against the earlier choices before it reaches the
 * adapter. The complete menu item gathers every checked item in the adapter and finishes with
 * RESULT_OK.
 */
package com.calratro.iot.admin.activity.business.patroltask;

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
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.business.patroltask.adapter.PatrolPointMultiChoiceListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.ExtraListsVo;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.PatrolPlanRecordVO;
import com.calratro.iot.admin.vo.PatrolPointVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 巡查点列表(多选)
 */
public class PatrolPointsMultiChoiceListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Empty-state view. It is shown only when a refresh returns no points.
     */
    private View viewDataNull;
    /**
     * Plan record whose id is the last path segment of each request. initData closes the screen
     * unless the id is non-null.
     */
    private PatrolPlanRecordVO patrolPlanRecordVo;
    /**
     * Points chosen before this screen opened. They are used only to pre-check fetched points that
     * have the same id; the user's taps change the adapter items, not this list.
     */
    private List<PatrolPointVO> mCheckedPatrolPoints;// 原始已选择的（暂存）

    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private PatrolPointMultiChoiceListAdapter adapter;

    private SwipeRefreshHelper mSwipeRefreshHelper;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != patrolPlanRecordVo)
            outState.putSerializable("extra_data", patrolPlanRecordVo);
        // The earlier choices are saved only when there are some, wrapped in ExtraListsVo under
        // the same key the intent uses.
        if (null != mCheckedPatrolPoints && mCheckedPatrolPoints.size() > 0) {
            ExtraListsVo<PatrolPointVO> extraListsVo = new ExtraListsVo<>(mCheckedPatrolPoints);
            outState.putSerializable("extra_datas", extraListsVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            patrolPlanRecordVo = (PatrolPlanRecordVO) savedInstanceState
                    .getSerializable("extra_data");
        }
        if (savedInstanceState.containsKey("extra_datas")) {
            ExtraListsVo<PatrolPointVO> extraListsVo = (ExtraListsVo<PatrolPointVO>) savedInstanceState.getSerializable("extra_datas");
            // A stored null wrapper leaves no earlier choices.
            mCheckedPatrolPoints = null == extraListsVo ? null : extraListsVo.getDatas();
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

        adapter = new PatrolPointMultiChoiceListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PatrolPointVO vo = (PatrolPointVO) parent.getItemAtPosition(position);
                // Tapping only flips the item's checked flag and redraws the list. Nothing is sent
                // until complete is chosen.
                if (null == vo) return;
                vo.setChecked(!vo.isChecked());
                adapter.notifyDataSetChanged();
            }
        });

        // Pull-refresh from the helper is routed to onRefresh, so both gestures end in loadData.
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

    @SuppressWarnings("unchecked")
    private void initData() {
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("extra_data")) {
            finish();
            return;
        }

        setTitle("巡查点");
        patrolPlanRecordVo = (PatrolPlanRecordVO) intent.getSerializableExtra("extra_data");
        if (patrolPlanRecordVo.getId() == null) {
            finish();
            return;
        }

        if (null != intent && intent.hasExtra("extra_datas")) {
            ExtraListsVo<PatrolPointVO> extraListsVo = (ExtraListsVo<PatrolPointVO>) intent.getSerializableExtra("extra_datas");
            // An empty earlier selection is ignored, which leaves mCheckedPatrolPoints null.
            if (extraListsVo.getSize() > 0) {
                mCheckedPatrolPoints = extraListsVo.getDatas();
            }
        }

        // The first load is started only after the record has been validated.
        swipeLayout.autoRefresh();
    }

    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_complete;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only items currently loaded in the adapter are examined. An earlier choice that sits on
        // a page not yet loaded is therefore absent from the returned list. An empty list is still
        // returned with RESULT_OK.
        if (item.getItemId() == R.id.action_complete) {// 完成
            List<PatrolPointVO> checkedPatrolPoints = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); ++i) {
                PatrolPointVO vo = adapter.getItem(i);
                if (vo.isChecked())
                    checkedPatrolPoints.add(vo);
            }

            Intent data = new Intent();
            data.putExtra("extra_datas", new ExtraListsVo<>(checkedPatrolPoints));
            setResult(RESULT_OK, data);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private DelegateRespTask queryTask;
    private QueryDataCallback queryDataCallback;

    /**
     * One callback and one task are reused. A request made while the task is unfinished is
     * dropped, and the drop happens before the adapter's page start is advanced.
     */
    private void loadData(LoadDataType type) {
        if (null == queryDataCallback)
            queryDataCallback = new QueryDataCallback();
        else if (null != queryTask && !queryTask.isFinished()) return;
        queryDataCallback.setLoadDataType(type);
        // Load-more asks for the next start and one page size. A refresh restarts from the initial
        // start with getAllPageSize.
        if (type == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if (null == queryTask)
            queryTask = new DelegateRespTask<ResData>(PatrolPointsMultiChoiceListActivity.this, queryDataCallback);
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
     * Holds the per-request type, start and size that loadData sets. doInBackground fetches and
     * pre-checks a page, onPostExecute applies it, and onFinish resets the indicators.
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
            // The org id is sent only when the stored owner department has one.
            if (null != vo && null != vo.getOrgId()) {
                params.setOrgId(vo.getOrgId().toString());
            }
            OkHttpUtil httpUtil = new OkHttpUtil();
            ResData resData = httpUtil.getResDataCommon(PatrolPointsMultiChoiceListActivity.this, String.format(Locale.CHINA, "http://mcaw.example/mcaw/patrol_task_records/points/%1$s", patrolPlanRecordVo.getId().toString()), params.toString());
            // Only code 201 counts as success. Any other response is passed on unchanged so its
            // message can be shown.
            if (resData.getCode() != 201)
                return resData;

            List<PatrolPointVO> datas = json4Objs(resData.getData(), PatrolPointVO.class);
            // Each fetched point is compared by id with the earlier choices, and the inner loop
            // stops at the first match. Points with a null id on either side never match. For
            // example, with earlier ids 3 and 8 and fetched ids 1 to 10, only 3 and 8 come back
            // checked. Because a refresh replaces the adapter items with freshly marked ones,
            // ticks made before a refresh are replaced by this marking.
            if (null != datas && datas.size() > 0
                    && null != mCheckedPatrolPoints && mCheckedPatrolPoints.size() > 0) {// 从原始的巡查点过滤选择情况
                for (PatrolPointVO data : datas) {
                    for (PatrolPointVO checkedData : mCheckedPatrolPoints) {
                        if (null == checkedData.getId() || null == data.getId()) continue;
                        if (data.getId().longValue() == checkedData.getId().longValue()) {
                            data.setChecked(true);
                            break;
                        }
                    }
                }
            }

            // The parsed, pre-checked list travels to onPostExecute as trans params, alongside the
            // original code and message.
            ResData resDataRes = new ResData(resData.getCode(), resData.getMessage());
            resDataRes.setTransSparams(datas);
            return resDataRes;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(ResData resData) {
            // A failed refresh empties the list, a failed load-more keeps it, and load-more is
            // turned off either way.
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
                    // An empty load-more page changes neither the list nor the empty view.
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        viewDataNull.setVisibility(View.VISIBLE);
                    }
                }
                // Load-more stays on only if a full page came back. For example, with a page size
                // of 10, 10 points enable it and 4 disable it. Refresh results are compared with
                // getAllPageSize.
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
            // Both indicators are stopped regardless of which branch onPostExecute took.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }
}
