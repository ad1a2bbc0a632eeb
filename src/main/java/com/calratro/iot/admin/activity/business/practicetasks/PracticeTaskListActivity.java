/*
 * Shows a paged list of fire drill tasks, filtered by the department saved in preferences or
 * picked through the company list screen. Pull-to-refresh and scroll-to-load-more both go through
 * loadData. It fills one shared QueryDataCallback with the load type and paging range, then runs
 * it on a single reused DelegateRespTask. The callback builds the request and parses the response
 * into DrillTaskVO items, then updates the adapter, the empty-data view and whether load-more
 * stays enabled. Tapping an item opens its details, the menu opens the company picker or the add
 * screen, and an OK result from either triggers a refresh.
 */
package com.calratro.iot.admin.activity.business.practicetasks;

import android.app.Activity;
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
import com.calratro.iot.admin.activity.business.practicetasks.adapter.PracticeTaskListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.DrillTaskVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 演练任务列表页面
 *
 */
public class PracticeTaskListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**事件-添加*/
    private static final int ACTIVITY_RESULT_ADD = 0x0065;

    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private View viewDataNull;

    private PracticeTaskListAdapter adapter;
    // 下拉加载刷新
    private SwipeRefreshHelper mSwipeRefreshHelper;

    /**
     * Created on the first load and reused afterwards; loadData reads its isFinished state to drop
     * overlapping loads, and onActivityResult and onDestroy cancel it.
     */
    private DelegateRespTask queryTask;
    private QueryDataCallback queryDataCallback;
    /**
     * Department whose org id filters the query; while it is null the request goes out without an
     * execute-org filter.
     */
    private OwnerDepartmentVO ownerDepartmentVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        // initView must run before initData, because initData calls autoRefresh on the swipe
        // layout that initView looks up.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean isInit) {
        super.initView(isInit);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue,
                R.color.nred,
                R.color.green
        );
        viewDataNull = findViewById(R.id.viewDataNull);
        adapter = new PracticeTaskListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrillTaskVO item = (DrillTaskVO) parent.getItemAtPosition(position);
                // Positions that yield no DrillTaskVO are ignored.
                if(item == null){
                    return;
                }

                Intent intent = new Intent(mContext, PracticeTaskDetailsActivity.class);
                // The whole task object is passed as an extra, so DrillTaskVO has to remain
                // Serializable or Parcelable for this putExtra overload.
                intent.putExtra("extra_data", item);
                startActivity(intent);
            }
        });

        // 下拉刷新与加载的控件帮助类
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // Routes the helper's own refresh gesture to onRefresh, so both refresh triggers run the
        // same REFRESH load.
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

    private void initData(){
        // 标题
        setTitle(R.string.title_menu_busi_fun_yanlian);

        // When no department is saved, the company picker opens with request code 2001, but the
        // autoRefresh below still runs at once without a department filter.
        ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        if(ownerDepartmentVo == null){
            // 没有选择部门
            Intent intent = new Intent(this, CompanyListActivity.class);
            intent.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
            startActivityForResult(intent, 2001);
        }
        // 数据加载，手动调用一次
        swipeLayout.autoRefresh();
    }

    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_practice_tasks_add;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if(itemId == R.id.menu_company){// 公司选择
            Intent intent = new Intent(this, CompanyListActivity.class);
            intent.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
            startActivityForResult(intent, 2001);
            return true;
        } else if(itemId == R.id.action_practice_tasks_add) {
            Intent intent = new Intent(this, PracticeTaskAddActivity.class);
            startActivityForResult(intent, ACTIVITY_RESULT_ADD);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked: any OK result carrying "extra_data" replaces the department,
        // while OK results without it (such as from the add screen) only refresh. A null intent
        // returns before any refresh.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            if(data == null) return;
            if(data.hasExtra("extra_data")){
                ownerDepartmentVo = (OwnerDepartmentVO)data.getSerializableExtra("extra_data");
                // A query still running for the previous department would drop the refresh below.
                if(queryTask != null) queryTask.cancelTasks();
            }
            swipeLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * 加载演练任务列表数据
     */
    private void loadData(LoadDataType loadType){
        // The early return applies only once the callback exists, so the first load never checks
        // the task. Later calls are dropped while a query is still running, which keeps the shared
        // callback's fields from changing under it.
        if(queryDataCallback == null){
            queryDataCallback = new QueryDataCallback();
        } else {
            if(queryTask != null && !queryTask.isFinished())return;
        }

        queryDataCallback.setLoadDataType(loadType);
        // Load-more takes the adapter's next page start and one page; a refresh restarts from the
        // initial start and requests getAllPageSize items in one call.
        if(loadType == LoadDataType.LOADMORE){
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }

        // Created once; the same task object is executed again for every later load.
        if (queryTask == null){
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
     * Carries the parameters of the current load: loadData sets them before each execute, and
     * doInBackground and onPostExecute read them.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        LoadDataType loadDataType;
        int pageStart; int pageSize;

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
            // 组织数据接口参数
            PaginationParams paginationParams = new PaginationParams(pageStart, pageSize);
            // The org filter is added only when both the department and its org id are present.
            if(null != ownerDepartmentVo && ownerDepartmentVo.getOrgId() != null){
                paginationParams.setExecuteOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            paginationParams.setType("2");// 消防演练任务
            ResData resData = OkHttpUtil.getResDataCommon(PracticeTaskListActivity.this, "http://api.example/app/drill_tasks", paginationParams.toString());
            // Only code 201 counts as success; any other response is returned unchanged so
            // onPostExecute can show its message.
            if(resData.getCode() != 201){
                return resData;// 接口访问异常
            }
            // On success the raw data is parsed into DrillTaskVO items and carried in the
            // transSparams of a new ResData with the same code and message.
            List<DrillTaskVO> objs = json4Objs(resData.getData(), DrillTaskVO.class);
            ResData objResData = new ResData(resData.getCode(), resData.getMessage());
            objResData.setTransSparams(objs);
            return objResData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // An error clears the list only on refresh and keeps already loaded pages on
            // load-more; load-more is disabled either way, and the empty-data view is left as it
            // was.
            if(resData.getCode() != 201){// 接口访问异常
                showSnackToast(resData.getMessage());
                if(loadDataType == LoadDataType.REFRESH){
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<DrillTaskVO> objs = (List<DrillTaskVO>)resData.getTransSparams();
            if(objs != null && objs.size() > 0){
                viewDataNull.setVisibility(View.GONE);
                if(loadDataType == LoadDataType.REFRESH){
                    adapter.clearAndAppendData(objs);
                } else {
                    adapter.appendDatas(objs);
                }
            }else{
                // A null or empty result clears the list and shows the empty view only on refresh;
                // an empty load-more leaves the list as it is.
                if(loadDataType == LoadDataType.REFRESH){
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
            // Load-more stays on only when a full batch came back. With a page size of 10, a
            // load-more returning 10 items keeps it enabled, while 7 items disables it. A refresh
            // compares against getAllPageSize instead, the size it asked for.
            if (loadDataType == LoadDataType.REFRESH) {
                if (objs != null && adapter.getAllPageSize() <= objs.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            } else {
                if (objs != null && adapter.getPageSize() <= objs.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void onFinish() {
            // Ends both the refresh and the load-more indicators without checking loadDataType, so
            // it serves either kind of load.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    };

}
