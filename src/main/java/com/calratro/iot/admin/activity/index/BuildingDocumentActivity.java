/*
 * Shows building documents in a pull-to-refresh list that loads more rows in pages, and opens a
 * picture viewer when a row is tapped. onCreate builds the views and starts a first load through
 * the swipe layout. Swipe refresh and load-more both go through loadData, which builds pagination
 * parameters and runs one reused CommRespTask. That task reports to one reused QueryDataCallback,
 * which holds the current load type. The callback replaces or appends adapter rows, shows or hides
 * the empty view, and turns load-more on or off. onFinish stops both spinners, and onDestroy
 * cancels any running task.
 */
package com.calratro.iot.admin.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.PicMultiTouchActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.adapter.BuildingDocumentListAdapter;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.BuildingDocumentVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.ThumbVo;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;

public class BuildingDocumentActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private View viewDataNull;
    private ListView listView;
    /**
     * Created lazily on the first load and reused for every later request.
     */
    private CommRespTask queryTask;
    private BuildingDocumentListAdapter adapter;
    private ImprovedSwipeLayout swipeLayout;
    /**
     * Shared by every request, so its load type must be set before each execute.
     */
    private QueryDataCallback queryDataCallback;
    private SwipeRefreshHelper mSwipeRefreshHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as Android requires.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        // initView must run first, because initData uses swipeLayout.
        initView(true); initData();
    }

    @Override
    protected void initView(boolean isTitleBar) {
        super.initView(isTitleBar);
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        viewDataNull = findViewById(R.id.viewDataNull);
        adapter = new BuildingDocumentListAdapter(this);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BuildingDocumentVO vo = (BuildingDocumentVO) parent.getItemAtPosition(position);
                // A null item, a blank path and the literal text "NULL" as path are all treated as
                // having no picture: a toast is shown and nothing opens.
                if (vo == null || StringUtils.isBlank(vo.getFilePath()) || vo.getFilePath().equals("NULL")) {
                    showSnackToast("没有图片！");
                    return;
                }
                Intent intent = new Intent(mContext, PicMultiTouchActivity.class);
                // The file path is passed wrapped in a ThumbVo under the key "extra_data".
                intent.putExtra("extra_data", new ThumbVo(vo.getFilePath()));
                startActivity(intent);
            }
        });
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // The helper's refresh gesture forwards to onRefresh, so both refresh sources share the
        // REFRESH path.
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
        setTitle(R.string.title_menu_index_fun_tudang);
        // The first load goes through the swipe layout's auto refresh rather than a direct
        // loadData call.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadDataType) {
        // The first call only creates the callback, since queryTask is still null. Later calls
        // return while a request is unfinished, so a load-more during a refresh is dropped rather
        // than queued, and the shared load type is not overwritten mid-request.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        if (queryTask == null) queryTask = new CommRespTask(BuildingDocumentActivity.this, queryDataCallback);
        PaginationParams params;
        // Load-more asks for the next start with getPageSize rows. A refresh asks for the initial
        // start with getAllPageSize rows.
        if (loadDataType == LoadDataType.LOADMORE) {
            params = new PaginationParams(adapter.pageStartIncreasing(), adapter.getPageSize());
        } else {
            params = new PaginationParams(adapter.getPageStartInit(), adapter.getAllPageSize());
        }
        OwnerDepartmentVO departmentVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        // The org id is added only when both the department and its id exist; otherwise the
        // request has no org id.
        if(departmentVO != null && departmentVO.getOrgId() != null){
            params.setOrgId(departmentVO.getOrgId().toString());
        }
        queryTask.execute("http://host.example/mcaw/building_documents", params.toString());
    }

    class QueryDataCallback implements CommRespCallback {
        LoadDataType loadDataType;

        public QueryDataCallback() {
        }

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Any code other than 201 counts as failure. The message is shown and load-more is
            // disabled. A failed refresh empties the list, while a failed load-more keeps the rows
            // already shown.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            } else {
                List<BuildingDocumentVO> list = json4Objs(resData.getData(), BuildingDocumentVO.class);
                // The early return skips the load-more toggle below, so load-more keeps its
                // previous state.
                if (list == null) {
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        viewDataNull.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (list.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(list);
                    } else {
                        adapter.appendDatas(list);
                    }
                } else {
                    // An empty load-more result leaves the existing rows and the empty view as
                    // they are.
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        viewDataNull.setVisibility(View.VISIBLE);
                    }
                }
                // Load-more stays enabled only if the reply filled the requested size. For
                // example, a refresh asking for 20 rows that gets 12 disables it, and one that
                // gets 20 enables it.
                if (loadDataType == LoadDataType.REFRESH) {
                    if (adapter.getAllPageSize() > list.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                } else {
                    if (adapter.getPageSize() > list.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Both indicators are stopped whatever the outcome, because one callback serves
            // refresh and load-more.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still running before the activity is torn down.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }
}
