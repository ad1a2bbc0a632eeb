/*
 * Lists fire codes page by page, with pull-to-refresh and load-more. Each refresh or load-more
 * goes through loadData. loadData sets the load type and page window on one shared
 * QueryDataCallback and runs it on one reused DelegateRespTask. doInBackground queries the server,
 * filtered by the stored user's org id. onPostExecute updates the adapter, the empty view and the
 * load-more flag, and onFinish ends both progress indicators. Tapping a row opens
 * FireCodeDetailsActivity with that row's record as the "extra_data" extra.
 */
package com.calratro.iot.admin.activity.mine.firecodes;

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
import com.calratro.iot.admin.activity.mine.firecodes.adapter.FireCodesListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.FireCodeVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PublicityParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;

public class FireCodesListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private View viewDataNull;
    private ListView listView;

    private FireCodesListAdapter adapter;
    /**
     * Created on the first load and reused for every later load. Its isFinished state is what
     * blocks overlapping requests.
     */
    private DelegateRespTask queryTask;
    /**
     * One instance is shared across loads, so its fields hold only the parameters of the most
     * recent request.
     */
    private QueryDataCallback queryDataCallback;
    private SwipeRefreshHelper mSwipeRefreshHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean isHideKeyboard) {
        super.initView(isHideKeyboard);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        viewDataNull = findViewById(R.id.viewDataNull);
        adapter = new FireCodesListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FireCodeVO fireCodeVo = (FireCodeVO) adapterView.getItemAtPosition(position);
                // A null item returns early, so the details screen is started only with a record.
                if (fireCodeVo == null) {
                    return;
                }
                Intent intent = new Intent(mContext, FireCodeDetailsActivity.class);
                intent.putExtra("extra_data", fireCodeVo);
                startActivity(intent);
            }
        });
        // Wraps the same layout to add load-more. Its refresh callback is routed to onRefresh, so
        // pull-down and auto refresh both go through loadData(REFRESH).
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                FireCodesListActivity.this.onRefresh();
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
        setTitle(R.string.title_activity_fire_regulations);
        // The first page is fetched through the layout's auto-refresh rather than by calling
        // loadData directly.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    class QueryDataCallback implements DelegateRespCallback<ResData> {

        /**
         * loadData sets these before each execute, and both doInBackground and onPostExecute read
         * them.
         */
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
            PublicityParams params = new PublicityParams(pageStart, pageSize);
            params.setDataStateCode("3");
            // The org filter is added only when the stored user and their org id are both
            // non-null. Otherwise the request is sent without it.
            UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
            if (userVo != null && userVo.getOrgId() != null) {
                params.setOrgId(userVo.getOrgId().toString());
            }
            String url = "http://iot.example/api/standard_law_docs";
            ResData resData = new OkHttpUtil().getResDataCommon(FireCodesListActivity.this, url, params.toString());
            // 201 is the only code treated as success. Any other response goes back unchanged for
            // onPostExecute to report.
            if (resData.getCode() != 201) {
                return resData;
            }
            // The parsed list travels to onPostExecute in the transSparams of a new ResData that
            // copies the code and message.
            List<FireCodeVO> objList = json4Objs(resData.getData(), FireCodeVO.class);
            ResData data = new ResData(resData.getCode(), resData.getMessage());
            data.setTransSparams(objList);
            return data;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure, a refresh clears the list so stale rows do not look like the new result,
            // while a failed load-more keeps the rows already loaded. Both cases turn load-more
            // off until a later load turns it back on.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<FireCodeVO> objList = (List<FireCodeVO>) resData.getTransSparams();
            // An empty refresh shows the empty-state view. An empty load-more leaves the list and
            // that view unchanged.
            if (objList == null || objList.size() <= 0) {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            } else {
                viewDataNull.setVisibility(View.GONE);
                // A refresh replaces the rows and a load-more appends them.
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(objList);
                } else {
                    adapter.appendDatas(objList);
                }
            }

            // enable load-more only when a full page came back
            if (loadDataType == LoadDataType.REFRESH) {
                // A refresh asks for getAllPageSize items and a load-more for getPageSize, so each
                // branch compares the result against the size it requested. For example, with a
                // page size of 10, a load-more that returns 10 rows keeps loading on, and one that
                // returns 7 ends it. A null list always turns load-more off.
                if (objList != null && adapter.getAllPageSize() <= objList.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            } else {
                if (objList != null && adapter.getPageSize() <= objList.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void onFinish() {
            // Both the refresh indicator and the load-more footer are closed, whichever kind of
            // load ran.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    private void loadData(LoadDataType loadDataType) {
        // The first call builds the callback. Later calls return at once while the previous task
        // is unfinished, so a refresh during a load-more, or the reverse, is dropped rather than
        // queued.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        queryDataCallback.setLoadDataType(loadDataType);
        if (loadDataType == LoadDataType.LOADMORE) {
            // Load-more takes its start from pageStartIncreasing and asks for getPageSize items. A
            // refresh restarts from getPageStartInit and asks for getAllPageSize items.
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if (queryTask == null) {
            // The task is created once around the shared callback, and this same object is
            // executed for every load.
            queryTask = new DelegateRespTask(this, queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    protected void onDestroy() {
        // queryTask is null only if no load ever ran. Otherwise cancelTasks is called on it before
        // the activity is destroyed.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }
}
