/*
 * Shows a paged mini fire station list with pull-to-refresh, load-more, local text filtering and a
 * tap-through to a details screen. Refresh and load-more both go through loadData. loadData sets
 * page start, page size and load type on one shared QueryDataCallback, then runs the single
 * DelegateRespTask. The callback fetches the list for the stored owner department's org in the
 * background. It then replaces or appends adapter rows and decides whether load-more stays
 * enabled. The search text is reapplied as a filter after every load, so new rows also respect the
 * current query.
 */
package com.calratro.iot.admin.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.adapter.MiniFireStationListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.MiniFireStationVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.SearchEditText;

import java.util.List;

/**
 * 微型消防站
 */
public class MiniFireStationActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MiniFireStationListAdapter adapter;
    /**
     * 下拉刷新控件
     */
    private ImprovedSwipeLayout swipeLayout;
    /**
     * 搜索框
     */
    private SearchEditText edtSearch;
    /**
     * 空数据提示图字
     */
    private View viewDataNull;
    /**
     * 列表
     */
    private ListView listView;
    /**
     * Created on the first load and re-executed for every later load; cancelled in onDestroy.
     */
    private DelegateRespTask queryTask;
    /**
     * 查询回调函数
     *
     * @see QueryDataCallback
     */
    private QueryDataCallback queryDataCallback;
    /**
     * 滑动刷新助手类
     */
    private SwipeRefreshHelper mSwipeRefreshHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10_search_edit);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean isInit) {
        super.initView(isInit);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        edtSearch = (SearchEditText) findViewById(R.id.edtSearch);

        viewDataNull = findViewById(R.id.viewDataNull);

        adapter = new MiniFireStationListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The keyboard is hidden before leaving for the details screen.
                hideSoftInput(edtSearch);
                MiniFireStationVO vo = (MiniFireStationVO) adapterView.getItemAtPosition(position);
                // A null row means nothing to open, so the click is ignored.
                if (vo == null) {
                    return;
                }
                Intent intent = new Intent(mContext, MiniFireStationDetailsActivity.class);
                // The whole object is passed under "extra_data", the key
                // MiniFireStationDetailsActivity reads with getSerializableExtra.
                intent.putExtra("extra_data", vo);
                startActivity(intent);
            }
        });

        // Both gestures are routed through the helper: the refresh gesture goes to onRefresh and
        // reaching the bottom goes to loadData(LOADMORE).
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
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

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Filtering runs on the adapter's data only; no request is made while typing.
                adapter.getFilter().filter(cs.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    private void initData() {
        setTitle(R.string.title_menu_index_fun_xiaofangzhan);
        // autoRefresh starts the first load through the refresh path.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadDataType) {

        // The first call only creates the callback. Later calls return early while the previous
        // task is unfinished, so the shared callback's fields are never changed under a running
        // request.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && queryTask.isFinished() == false) {
                return;
            }
        }
        queryDataCallback.setLoadDataType(loadDataType);
        if (loadDataType == LoadDataType.LOADMORE) {
            // Load-more advances the adapter's page start and asks for one page. A refresh resets
            // to the initial start and asks for getAllPageSize rows.
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }

        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    protected void onDestroy() {
        if (queryTask != null) {
            // Cancelling stops a pending load from delivering results to a destroyed screen.
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

    /**
     * 查询数据回调函数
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

            // The org id is added only when a stored owner department with an org id exists.
            // Otherwise the request carries just the paging values.
            PaginationParams paginationParams = new PaginationParams(pageStart, pageSize);
            OwnerDepartmentVO ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                paginationParams.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }

            // The pagination parameters are passed in their toString form. Only code 201 is
            // treated as success.
            ResData resData = OkHttpUtil.getResDataCommon(MiniFireStationActivity.this, "http://iot-server.example/api/mini_fire_stations", paginationParams.toString());
            if (resData.getCode() != 201) {
                return resData;
            }

            List<MiniFireStationVO> list = json4Objs(resData.getData(), MiniFireStationVO.class);
            if (list != null && list.size() > 0) {
                for (MiniFireStationVO vo : list) {
                    // buildPinyin runs on every row in the background, before the list reaches the
                    // UI thread.
                    vo.buildPinyin();
                }
            }
            ResData rtnResData = new ResData(resData.getCode(), resData.getMessage());
            rtnResData.setTransSparams(list);
            return rtnResData;
        }

        @Override
        public void onPostExecute(ResData result) {

            // On failure, a refresh empties the list while load-more keeps the rows already shown.
            // Load-more is switched off in both cases.
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<MiniFireStationVO> list = result.getTransSparams();
            if (list != null && list.size() > 0) {
                viewDataNull.setVisibility(View.GONE);
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(list);
                } else {
                    adapter.appendDatas(list);
                }

            } else {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
            // Load-more stays on only when a full page came back. For example, if the page size is
            // 10, a reply of 10 rows enables it, while 6 rows or a null list disables it.
            if (loadDataType == LoadDataType.REFRESH) {
                if (list != null && adapter.getAllPageSize() <= list.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            } else {
                if (list != null && adapter.getPageSize() <= list.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void onFinish() {
            // Both the refresh and load-more indicators are stopped whatever the result. The
            // current search text is reapplied when it is not blank, since new rows arrive
            // unfiltered.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
            String key = edtSearch.getText().toString();
            if (StringUtils.isNotBlank(key)) {
                adapter.getFilter().filter(key);
            }
        }
    }

}
