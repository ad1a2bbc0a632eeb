/*
 * Lists the selected department's hidden-hazard records, loaded page by page and sortable on the
 * client with HHStateComparatorAsc or HHStateComparatorDesc. Refresh and load more both go through
 * loadData, which stores the page start and size in one reused QueryDataCallback. Its
 * doInBackground builds the request, calls the hidden_hazards endpoint through OkHttpUtil and
 * parses the records, and onPostExecute applies them to the adapter. sortType is shared by
 * sortClick, which sorts what is loaded, and onPostExecute, which clears it on refresh and
 * re-sorts merged pages on load more; it also survives instance-state saves.
 */
package com.calratro.iot.admin.activity.business.hiddenhazards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.business.hiddenhazards.adapter.HiddenHazardsListAdapter;
import com.calratro.iot.admin.activity.business.hiddenhazards.comparator.HHStateComparatorAsc;
import com.calratro.iot.admin.activity.business.hiddenhazards.comparator.HHStateComparatorDesc;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.HiddenHazardVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.enums.SortType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 隐患记录
 *
 */
public class HiddenHazardsListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private View viewDataNull;
    private ListView listView;

    private DelegateRespTask queryTask;
    private QueryDataCallback queryDataCallback;

    private HiddenHazardsListAdapter adapter;

    private SwipeRefreshHelper mSwipeRefreshHelper;
    //单位部门
    private OwnerDepartmentVO ownerDepartmentVo;
    //排序类型
    private SortType sortType = SortType.NONE;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the sort order as its int from getType; onRestoreInstanceState maps it back with
        // SortType.getType.
        outState.putInt("SortType", sortType.getType());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A bundle without the key leaves the default NONE.
        if(savedInstanceState.containsKey("SortType")){
            // A restored ASC or DESC stays in effect for sortClick and load-more merging until a
            // refresh that returns records resets it to NONE.
            sortType = SortType.getType(savedInstanceState.getInt("SortType"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);

        initView(true);
        // initView must run first, because initData calls swipeLayout.autoRefresh.
        initData();

    }

    @Override
    protected void initView(boolean istitle) {
        super.initView(istitle);

        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        viewDataNull = findViewById(R.id.viewDataNull);

        // Makes the shared layout's llHorMenu bar visible on this screen.
        findViewById(R.id.llHorMenu).setVisibility(View.VISIBLE);
        adapter = new HiddenHazardsListAdapter(this);
        listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // The helper's refresh callback reuses onRefresh, and its load-more callback requests the
        // next page.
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

    private void initData(){
        setTitle(getString(R.string.title_menu_busi_fun_yinhuan)+"记录");
        // With no stored department the picker opens with request 2001, yet the refresh below
        // still starts at once without an orgId.
        ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        if(ownerDepartmentVo == null) {
            //切换单位部门
            Intent intent = new Intent(this, CompanyListActivity.class);
            intent.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
            startActivityForResult(intent, 2001);
        }
        swipeLayout.autoRefresh();
    }

    /**
     * Toggles the order of the loaded records: from NONE or DESC it sorts ascending, and from ASC
     * it sorts descending, so successive clicks give NONE, ASC, DESC, ASC.
     */
    public void sortClick(View v){
        // With nothing loaded, the click does nothing and sortType stays as it was.
        if(adapter.getCount() == 0)
            return;
        // The sort runs on a copy, which then replaces the adapter contents through
        // clearAndAppendData.
        List<HiddenHazardVO> hiddenHazardVoList = new ArrayList<>();
        hiddenHazardVoList.addAll(adapter.getDatas());
        if(sortType != SortType.ASC) {
            Collections.sort(hiddenHazardVoList, new HHStateComparatorAsc());
            sortType = SortType.ASC;
        }else {
            Collections.sort(hiddenHazardVoList, new HHStateComparatorDesc());
            sortType = SortType.DESC;
        }
        adapter.clearAndAppendData(hiddenHazardVoList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_company) {
            //切换单位部门
            Intent intent = new Intent(this, CompanyListActivity.class);
            intent.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
            startActivityForResult(intent, 2001);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick reloads; a cancelled pick keeps the department and list, and a
        // null result intent stops before refreshing.
        if(requestCode == 2001 && resultCode == RESULT_OK) {
            if(data == null)
                return;
            if(data.hasExtra("extra_data")) {
                ownerDepartmentVo = (OwnerDepartmentVO) data.getSerializableExtra("extra_data");
                // A query still running for the previous department would drop the refresh below.
                if(queryTask != null) queryTask.cancelTasks();
            }
            // Also runs when extra_data is missing, refreshing with the same department.
            swipeLayout.autoRefresh();
        }
    }
    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadDataType){
        // The first call only creates the callback. Later calls return while the task is still
        // running, so overlapping refresh or load-more requests are dropped.
        if(queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        }else if(queryTask != null && !queryTask.isFinished())
            return;

        queryDataCallback.setLoadDataType(loadDataType);
        // Page values are stored on the callback here, so doInBackground reads these fields and
        // not the adapter. Load more advances the start and asks for one page; refresh resets to
        // getPageStartInit and asks for getAllPageSize items.
        if(loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        }else{
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if(queryTask == null){
            queryTask = new DelegateRespTask(this, queryDataCallback);
        }
        // No arguments are passed, because the callback builds the request itself in
        // doInBackground.
        queryTask.execute();
    }

    /**
     * doInBackground produces a ResData and onPostExecute applies one; the loadDataType, pageStart
     * and pageSize set by loadData decide the request and how its result is merged.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        LoadDataType loadDataType;
        int pageStart;
        int pageSize;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }
        public void setPageStart(int pageStart){
            this.pageStart = pageStart;
        }
        public void setPageSize(int pageSize){
            this.pageSize = pageSize;
        }
        @Override
        public ResData doInBackground() {

            // The department is read when the request is built, not when loadData ran, and its
            // orgId is added only when present.
            PaginationParams params = new PaginationParams(pageStart, pageSize);
            if(ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                params.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData resData = okHttpUtil.getResDataCommon(HiddenHazardsListActivity.this, "http://service.example/api/hidden_hazards", params.toString());
            // A non-201 response is returned untouched so that onPostExecute shows its message.
            if(resData.getCode() != 201) {
                return resData;
            }
            List<HiddenHazardVO> hhList = json4Objs(resData.getData(), HiddenHazardVO.class);
            // On success, the parsed list travels in a new ResData with the same code and message,
            // under transSparams, so onPostExecute does no parsing.
            ResData resDataCommon = new ResData(resData.getCode(), resData.getMessage());
            resDataCommon.setTransSparams(hhList);
            return resDataCommon;
        }
        @Override
        public void onPostExecute(ResData result) {
            // Codes other than 201 show the message, empty the list on refresh and turn load more
            // off, leaving the empty view as it was.
            if(result.getCode() != 201) {
                showSnackToast(result.getMessage());
                if(loadDataType == LoadDataType.REFRESH){
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }

            // May be null if json4Objs returned null; the checks below treat that like an empty
            // page.
            List<HiddenHazardVO> hhList = result.getTransSparams();

            if(hhList != null && hhList.size() > 0){
                viewDataNull.setVisibility(View.GONE);
                if(loadDataType == LoadDataType.REFRESH) {
                    // A refresh shows records in the order received, so the sort choice is cleared
                    // back to NONE.
                    sortType = SortType.NONE;
                    adapter.clearAndAppendData(hhList);
                }else {
                    // An unsorted list just appends the page, while a sorted list is merged and
                    // sorted again as a whole. For example, 10 shown plus 10 new give 20 records
                    // in ASC or DESC order.
                    if(sortType == SortType.NONE) {
                        adapter.appendDatas(hhList);
                    }else{
                        List<HiddenHazardVO> list = new ArrayList<>();
                        list.addAll(adapter.getDatas());
                        list.addAll(hhList);
                        if(sortType == SortType.ASC) {
                            Collections.sort(list, new HHStateComparatorAsc());
                        }else {
                            Collections.sort(list, new HHStateComparatorDesc());
                        }
                        adapter.clearAndAppendData(list);
                    }
                }
            }else{
                // An empty load-more page leaves the list as it is; only an empty refresh clears
                // it and shows the empty view.
                if(loadDataType == LoadDataType.REFRESH){
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }

            // Load more stays on only for a full batch. For example, with getPageSize() of 10, a
            // load-more returning 8 records turns it off and one returning 10 leaves it on;
            // refresh results are compared with getAllPageSize() instead.
            if(loadDataType == LoadDataType.REFRESH) {
                if (hhList == null || adapter.getAllPageSize() > hhList.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }else{
                if (hhList == null || adapter.getPageSize() > hhList.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Resets both indicators, whichever kind of load started the request.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any running query as the activity is destroyed.
        if(queryTask != null){
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

    @Override
    protected int getOptionsMenuResId() {
        // Menu resource for this screen; selecting R.id.menu_company opens the department picker.
        return R.menu.menu_company;
    }

}
