/*
 * Shows a paged, pull-to-refresh list of rectification notices for the selected owner department,
 * and opens a details screen when a row is tapped. Refresh and load-more both go through loadData.
 * It fills one shared QueryDataCallback with page start and size taken from the adapter and runs
 * one reused DelegateRespTask. The callback fetches in the background and merges the results into
 * the adapter when done. The department comes from stored preferences or from the company picker
 * result in onActivityResult. The state sort order toggled by sortClick is kept across load-more
 * pages and reset by every successful refresh.
 */
package com.calratro.iot.admin.activity.business.rectification;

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
import com.calratro.iot.admin.activity.business.rectification.adapter.RectificationNoticesListAdapter;
import com.calratro.iot.admin.activity.business.rectification.comparator.RNStateComparatorAsc;
import com.calratro.iot.admin.activity.business.rectification.comparator.RNStateComparatorDesc;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.RectificationNoticeVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.enums.SortType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 整改通知单列表。
 */
public class RectificationNoticesListActivity extends BaseCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Drives both pull-to-refresh and load-more on swipeLayout; its load-more is switched on or
     * off after each result, depending on whether a full batch came back.
     */
    private SwipeRefreshHelper mSwipeRefreshHelper;

    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private RectificationNoticesListAdapter adapter;
    private View viewDataNull;

    /**
     * Department whose notices are listed; while it is null the query is sent without an org id.
     */
    private OwnerDepartmentVO ownerDepartmentVo;

    /**
     * Created on the first loadData call and reused afterwards; its page fields and load type are
     * overwritten before each run, so only one query can be in flight at a time.
     */
    private QueryDataCallback queryDataCallback;

    /**
     * Single task reused for every query; loadData checks isFinished on it to drop requests that
     * overlap a running one, and onDestroy and a department change cancel it.
     */
    private DelegateRespTask queryTask;

    /**
     * Order of the rows currently shown: NONE after a refresh, then ASC or DESC as sortClick
     * toggles it; load-more uses it to keep new pages in the same order.
     */
    private SortType sortType = SortType.NONE;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as its int code so onRestoreInstanceState can map it back through
        // SortType.getType.
        outState.putInt("SortType",sortType.getType());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState.containsKey("SortType")){
            sortType = SortType.getType(savedInstanceState.getInt("SortType"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);

        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean ini) {
        super.initView(ini);

        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        viewDataNull = findViewById(R.id.viewDataNull);
        findViewById(R.id.llHorMenu).setVisibility(View.VISIBLE);

        adapter = new RectificationNoticesListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from the adapter; a null item opens nothing.
                RectificationNoticeVO rectificationNoticeVO = (RectificationNoticeVO) parent.getItemAtPosition(position);
                if (rectificationNoticeVO == null) {
                    return;
                }
                Intent intent = new Intent(mContext, RectificationNoticeDetailsActivity.class);
                intent.putExtra("extra_data",rectificationNoticeVO);
                startActivity(intent);
            }
        });

        // The helper wraps swipeLayout, so its refresh callback reuses onRefresh and its load-more
        // callback asks for the next page.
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
        setTitle(getString(R.string.title_menu_busi_fun_zhenggai)+"记录");

        // Department saved earlier in preferences; without one, the company picker opens with
        // request code 2001, the same code the menu item uses, and onActivityResult handles the
        // result.
        GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        ownerDepartmentVo = gdcPreferUtil.getOwnerDepartmentVo();
        if (ownerDepartmentVo == null) {
            Intent intent = new Intent(this, CompanyListActivity.class);
            intent.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
            startActivityForResult(intent, 2001);
        }

        // The refresh starts at once, even while the picker is open, so the first query may run
        // without an org id.
        swipeLayout.autoRefresh();
    }

    /**
     * 排序
     */
    public void sortClick(View v) {
        // An empty list is not sorted, and sortType stays unchanged.
        if (adapter.getCount() == 0) {
            return;
        }
        // Sorts a copy of the adapter rows and hands it back through clearAndAppendData, instead
        // of sorting the adapter's own list in place.
        List<RectificationNoticeVO> list = new ArrayList<>();
        list.addAll(adapter.getDatas());

        // Toggle: from NONE or DESC the list becomes ascending by state, and from ASC it becomes
        // descending.
        if(sortType != SortType.ASC){
            Collections.sort(list,new RNStateComparatorAsc());
            sortType = SortType.ASC;
        }else{
            Collections.sort(list,new RNStateComparatorDesc());
            sortType = SortType.DESC;
        }
        adapter.clearAndAppendData(list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_company) {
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
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            // Without a result intent nothing is refreshed; a result that lacks the extra still
            // refreshes with the current department.
            if (data == null) {
                return;
            }
            if (data.hasExtra("extra_data")) {
                ownerDepartmentVo = (OwnerDepartmentVO) data.getSerializableExtra("extra_data");
                // A query still running for the previous department would drop the refresh below.
                if (queryTask != null) {
                    queryTask.cancelTasks();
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
        // The first call only creates the callback; later calls return early while the previous
        // task is still running, so a refresh or load-more asked for during a query is dropped.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        queryDataCallback.setLoadDataType(loadDataType);

        // Load-more asks the adapter to advance its page start and fetches one page of getPageSize
        // rows; a refresh restarts at the initial page start and requests getAllPageSize rows.
        if(loadDataType == LoadDataType.LOADMORE){
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        }else{
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }

        // The task is built once around the shared callback and executed again for every later
        // query.
        if (queryTask == null) {
            queryTask = new DelegateRespTask(this, queryDataCallback);
        }
        queryTask.execute();
    }

    class QueryDataCallback implements DelegateRespCallback<ResData> {

        int pageStart;
        int pageSize;
        LoadDataType loadDataType;

        public QueryDataCallback() {}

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
            // Builds paging params from the values set in loadData and adds the department's org
            // id only when both the department and its id are present.
            PaginationParams paramsData = new PaginationParams(pageStart, pageSize);
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                paramsData.setExecuteOrgId(ownerDepartmentVo.getOrgId().toString());
            }

            ResData resData = OkHttpUtil.getResDataCommon(RectificationNoticesListActivity.this,
                    "https://iot-service.example/mcaw/rectification_notices", paramsData.toString());

            // Any code other than 201 is returned unchanged so onPostExecute can show its message;
            // only a 201 body is parsed.
            if (resData.getCode() != 201) {
                return resData;
            }

            List<RectificationNoticeVO> items = json4Objs(resData.getData(), RectificationNoticeVO.class);

            // The parsed rows travel in transSparams of a new ResData that keeps the original code
            // and message.
            ResData result = new ResData(resData.getCode(), resData.getMessage());
            result.setTransSparams(items);

            return result;
        }

        @Override
        public void onPostExecute(ResData result) {
            // On failure, a refresh empties the list while a load-more keeps the rows already
            // shown; either way load-more stays off until a later success.
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }

            List<RectificationNoticeVO> items = (List<RectificationNoticeVO>) result.getTransSparams();
            if (items != null && items.size() > 0) {
                viewDataNull.setVisibility(View.GONE);
                // A refresh replaces all rows and resets the sort, so the server order is shown
                // again.
                if (loadDataType == LoadDataType.REFRESH) {
                    sortType = SortType.NONE;
                    adapter.clearAndAppendData(items);
                } else {
                    if(sortType == SortType.NONE){
                        adapter.appendDatas(items);
                    }else{
                        // With an active sort, the new page is merged with the shown rows and the
                        // whole list is re-sorted, so an ascending list stays ascending across
                        // pages instead of gaining an unsorted block at the end.
                        List<RectificationNoticeVO> newItems = new ArrayList<>();
                        newItems.addAll(adapter.getDatas());
                        newItems.addAll(items);
                        if(sortType == SortType.ASC){
                            Collections.sort(newItems,new RNStateComparatorAsc());
                        }else{
                            Collections.sort(newItems,new RNStateComparatorDesc());
                        }
                        adapter.clearAndAppendData(newItems);
                    }
                }
            } else {
                // An empty load-more page leaves the list as it is; only an empty refresh clears
                // it and shows the no-data view.
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }

            // Load-more stays enabled only when a full batch arrived: if a refresh asked for 20
            // rows through getAllPageSize and got 15, load-more is turned off. Load-more pages
            // compare against getPageSize the same way, and a null list always turns it off.
            if (loadDataType == LoadDataType.REFRESH) {
                if (items == null || adapter.getAllPageSize() > items.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            } else {
                if (items == null || adapter.getPageSize() > items.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Both indicators are stopped after each query, whatever its kind and whether it
            // failed.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any query still running when the screen goes away.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

    @Override
    protected int getOptionsMenuResId() {
        // Supplies the menu holding the menu_company item handled in onOptionsItemSelected.
        return R.menu.menu_company;
    }
}
