/*
 * Shows a pull-to-refresh, paged list of InspectRecordVO rows, filtered by an optional code and by
 * the owner department's org id. A swipe and the first autoRefresh reach loadData through
 * onRefresh, and the helper's load-more listener calls loadData with LOADMORE. loadData builds a
 * CodeParams query from the adapter's paging values and runs it on one shared CommRespTask.
 * QueryDataCallback then replaces or appends the adapter's rows, and shows the empty view only
 * when a refresh returns nothing.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.adapter.InspectRecordsAdapter;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.InspectRecordVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.CodeParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 查岗记录
 */
public class InspectRecordsActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Adds load-more on top of swipeLayout's pull-to-refresh; its swipe callback is routed to
     * onRefresh, so both gestures end in loadData.
     */
    private SwipeRefreshHelper mSwipeRefreshHelper;

    private ImprovedSwipeLayout swipeLayout;
    private View viewDataNull;
    private InspectRecordsAdapter adapter;
    private ListView listView;

    /**
     * Created on the first loadData and reused for every later request; while queryTask is
     * unfinished, new requests are refused.
     */
    private QueryDataCallback queryDataCallback;
    private CommRespTask queryTask;

    /**
     * Org filter for the query: taken from GdcPreferUtil, replaced by a "dep" intent extra, and
     * kept across recreation through the saved state.
     */
    private OwnerDepartmentVO ownerDepartmentVo;
    /**
     * Optional filter from the "extra_data" extra; it is sent only when not blank.
     */
    private String code;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null department is saved, so restore checks containsKey before reading it.
        if (ownerDepartmentVo != null) {
            outState.putSerializable("dep", ownerDepartmentVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate, so a restored department overwrites the value
        // initData picked.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("dep")) {
                this.ownerDepartmentVo = (OwnerDepartmentVO) savedInstanceState.getSerializable("dep");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the framework throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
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
        adapter = new InspectRecordsAdapter(this, getScreenWidth());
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
        setTitle("查岗记录");
        Intent it = getIntent();
        if (getIntent().hasExtra("extra_data")) {
            code = getIntent().getStringExtra("extra_data");
        }
        // The preference value is only the default; an explicit "dep" extra wins because it is
        // assigned afterwards.
        ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        if (it.hasExtra("dep")) {
            ownerDepartmentVo = (OwnerDepartmentVO) it.getSerializableExtra("dep");
        }
        // Triggers the first refresh through swipeLayout, so code and ownerDepartmentVo must
        // already be set by this point.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadDataType) {
        // The first call only creates the callback. Later calls return early while a request is
        // still running, so a swipe during a load-more (or the reverse) is dropped rather than
        // queued.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        // Must be set before execute so the callback knows whether to replace the rows or append
        // to them.
        queryDataCallback.setLoadDataType(loadDataType);
        if (queryTask == null) {
            queryTask = new CommRespTask(this, queryDataCallback);
        }
        CodeParams codeParams = null;
        // Load-more asks the adapter for the next start and a single page size; a refresh goes
        // back to the initial start and requests getAllPageSize rows.
        if (loadDataType == LoadDataType.LOADMORE) {
            codeParams = new CodeParams(adapter.pageStartIncreasing(), adapter.getPageSize());
        } else {
            codeParams = new CodeParams(adapter.getPageStartInit(), adapter.getAllPageSize());
        }
        if (StringUtils.isNotBlank(code)) {
            codeParams.setCode(code);
        }
        codeParams.setUseAppCode("monitorCenterApp");
        // The org id is sent as a string, e.g. an id of 42 becomes "42"; with no department or no
        // id, the filter is left out.
        if(ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null){
            codeParams.setOrgId(ownerDepartmentVo.getOrgId().toString());
        }
        queryTask.execute("http://mcaw.api.example/mcaw/inspect_records", codeParams.toString());
    }

    @Override
    protected void onDestroy() {
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }
    /**
     * One instance is reused for every request, so loadData sets loadDataType before each execute.
     */
    class QueryDataCallback implements CommRespCallback {
        LoadDataType loadDataType;

        public QueryDataCallback() {
        }

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData result) {
            // Any code other than 201 counts as failure: the message is shown, and a failed
            // refresh empties the list but leaves the empty-data view as it was.
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                return;
            }
            List<InspectRecordVO> datas = json4Objs(result.getData(), InspectRecordVO.class);
            // Null or empty data matters only on refresh, where it clears the list and shows the
            // empty view; an empty load-more page leaves the rows unchanged.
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
        }

        @Override
        public void onFinish() {
            // This runs after every request, success or failure, to stop the refresh or load-more
            // indicator.
            mSwipeRefreshHelper.refreshComplete();
            // Load-more completion is signalled only for load-more requests.
            if (loadDataType == LoadDataType.LOADMORE) {
                mSwipeRefreshHelper.loadMoreComplete(true);
            }
        }
    }
}
