/*
 * Shows a paged, pull-to-refresh list of test management records for one owner department, fetched
 * over HTTP through a background task. Every load goes through loadData, which reuses one
 * QueryDataCallback and one DelegateRespTask and ignores a new request while the previous task is
 * unfinished. A refresh restarts paging and replaces the rows. A load-more asks the adapter for
 * the next page and appends it. The department comes from preferences or from CompanyListActivity
 * under request code 2001, and a new department triggers a refresh. A sort toggle reorders the
 * loaded rows by time, and the order is re-applied when later pages arrive.
 */
package com.calratro.iot.admin.activity.business.testmanagements;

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
import com.calratro.iot.admin.activity.business.testmanagements.adapter.TestManagementsListAdapter;
import com.calratro.iot.admin.activity.business.testmanagements.comparator.TMTimeComparatorAsc;
import com.calratro.iot.admin.activity.business.testmanagements.comparator.TMTimeComparatorDesc;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.TestManagementVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.enums.SortType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 基建检测管理列表
 */
public class TestManagementsListActivity extends BaseCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private View viewDataNull;
    private TestManagementsListAdapter adapter;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    /**
     * Created on the first load and reused afterwards. Its load type and page fields are
     * overwritten before each execute, which is why loadData allows only one request in flight.
     */
    private QueryDataCallback queryDataCallback;
    /**
     * Created lazily on the first load and executed again for every later load. It is cancelled on
     * destroy and when a new department is picked.
     */
    private DelegateRespTask queryTask;
    /**
     * Department whose org id filters the query. While null, the request is sent without an org
     * id.
     */
    private OwnerDepartmentVO ownerDepartmentVo;
    //排序方式
    private SortType sortType = SortType.NONE;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the sort as its int code. A later successful refresh that returns rows sets it
        // back to NONE in onPostExecute.
        outState.putInt("SortType", sortType.getType());
    }

    @Override
    protected void onRestoreInstanceState(Bundle saveInstanceState) {
        super.onRestoreInstanceState(saveInstanceState);
        // Restores the sort only when it was saved; otherwise the NONE default stays.
        if(saveInstanceState.containsKey("SortType")) {
            sortType = SortType.getType(saveInstanceState.getInt("SortType"));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        // initView must run before initData, since initData uses swipeLayout and the adapter set
        // up here.
        initView(true);
        initData();
    }

    @Override
    protected void initView(final boolean isCreate) {
        super.initView(isCreate);
        /*获取Swipe控件*/
        swipeLayout = (ImprovedSwipeLayout)findViewById(R.id.swipeLayout);
        /*绑定监听器*/
        swipeLayout.setOnRefreshListener(this);
        /*设置颜色变化的配色方案*/
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        viewDataNull = findViewById(R.id.viewDataNull);
        //水平菜单栏
        View llHorMenu = findViewById(R.id.llHorMenu);
        llHorMenu.setVisibility(View.VISIBLE);

        //适配器
        adapter = new TestManagementsListAdapter(this);
        listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TestManagementVO item = (TestManagementVO)parent.getItemAtPosition(position);
                // A null item is ignored rather than opening an empty detail screen.
                if(item == null) {
                    return;
                }
                Intent intent = new Intent(mContext, TestManagementDetailsActivity.class);
                // Passes the whole record to the detail screen under the same extra_data key used
                // for results in onActivityResult.
                intent.putExtra("extra_data", item);
                startActivity(intent);
            }
        });
        // Wraps the swipe layout to add load-more. Its pull callback goes to onRefresh, so the
        // layout listener and the helper both end in a REFRESH load.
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
        setTitle(getString(R.string.title_menu_busi_fun_jianc) + "记录");

        /*机构查询*/
        GdcPreferUtil gdcPrefer = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        ownerDepartmentVo = gdcPrefer.getOwnerDepartmentVo();
        // With no saved department, the picker opens, but the refresh below still starts and
        // queries without an org id. A successful pick then refreshes again.
        if(ownerDepartmentVo == null) {
            Intent intent = new Intent(this, CompanyListActivity.class);
            intent.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
            startActivityForResult(intent, 2001);
        }
        swipeLayout.autoRefresh();
    }

    /**
     * 排序
     */
    public void sortClick(View v) {
        // An empty list has nothing to sort, and sortType is left as it was.
        if(adapter.getCount() == 0) {
            return;
        }
        List<TestManagementVO> list = new ArrayList<>();
        list.addAll(adapter.getDatas());
        // Toggle: NONE or DESC becomes ascending, and ASC becomes descending. A copy is sorted and
        // handed back, so the adapter's contents are replaced rather than sorted in place.
        if(sortType != SortType.ASC) {
            Collections.sort(list, new TMTimeComparatorAsc());
            sortType = SortType.ASC;
        } else {
            Collections.sort(list, new TMTimeComparatorDesc());
            sortType = SortType.DESC;
        }
        adapter.clearAndAppendData(list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_company) {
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
        // 2001 is the request code used both by initData and by the company menu item. Cancelled
        // or other results are ignored.
        if(requestCode == 2001 && resultCode == RESULT_OK) {
            if(data == null) {
                return;
            }
            // A result without extra_data still refreshes, using the previous department.
            if(data.hasExtra("extra_data")) {
                ownerDepartmentVo = (OwnerDepartmentVO)data.getSerializableExtra("extra_data");
                // A query still running for the previous department would drop the refresh below.
                if(queryTask != null) {
                    queryTask.cancelTasks();
                }
            }
            swipeLayout.autoRefresh();
        }
    }

    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_company;
    }

    @Override
    public void onRefresh() {
        // The layout listener and the helper's pull callback both reach this method, so both run
        // the same REFRESH load.
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Supplies the request and the result handling to DelegateRespTask. loadData sets its fields
     * before each run, and doInBackground reads ownerDepartmentVo from the activity at run time.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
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
            String url = "http://server.example/app/test_managements";

            // pageStart and pageSize come from the adapter through loadData, and they differ
            // between refresh and load-more.
            PaginationParams params = new PaginationParams(pageStart, pageSize);
            // The org id is sent, in its string form, only when both the department and its id are
            // present.
            if(ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null){
                params.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }

            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData resData = okHttpUtil.getResDataCommon(TestManagementsListActivity.this,
                    url, params.toString());
            // 201 is the success code throughout. Any other code returns the raw response, so
            // onPostExecute can show its message.
            if(resData.getCode() != 201) {
                return resData;
            }
            // Converts the data payload to records and carries them in a new ResData through
            // setTransSparams, which is where onPostExecute reads the list.
            List<TestManagementVO> list = json4Objs(resData.getData(),
                    TestManagementVO.class);
            ResData dnew = new ResData(resData.getCode(), resData.getMessage());
            dnew.setTransSparams(list);
            return dnew;
        }

        @Override
        public void onPostExecute(ResData result) {
            // On failure, a refresh empties the list, while a failed load-more keeps the rows
            // already shown. Load-more is disabled either way until a later successful load
            // re-enables it.
            if(result.getCode() != 201) {//失败
                showSnackToast(result.getMessage());
                if(loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            } else {
                List<TestManagementVO> txs = result.getTransSparams();
                if(txs != null && txs.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    if(loadDataType == LoadDataType.REFRESH) {
                        // A refreshed page arrives in server order, so the sort toggle starts
                        // again from NONE.
                        sortType = SortType.NONE;
                        adapter.clearAndAppendData(txs);
                    } else {
                        // Once a sort is chosen, new rows are merged with the loaded ones and the
                        // whole list is re-sorted, instead of the page being tacked onto the
                        // sorted tail.
                        if(sortType == SortType.NONE) {
                            adapter.appendDatas(txs);
                        } else {
                            List<TestManagementVO> list = new ArrayList<>();
                            list.addAll(adapter.getDatas());
                            list.addAll(txs);
                            if(sortType == SortType.ASC) {
                                Collections.sort(list, new TMTimeComparatorAsc());
                            } else {
                                Collections.sort(list, new TMTimeComparatorDesc());
                            }
                            adapter.clearAndAppendData(list);
                        }
                    }
                } else {
                    // An empty load-more page changes nothing. Only an empty refresh clears the
                    // list and shows the empty view.
                    if(loadDataType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        viewDataNull.setVisibility(View.VISIBLE);
                    }
                }
                // Load-more stays enabled only when the page came back full. A refresh is compared
                // with getAllPageSize, and a load-more with getPageSize. For example, with a page
                // size of 10, a load-more returning 7 rows disables it, while one returning 10
                // keeps it on.
                if(loadDataType == LoadDataType.REFRESH) {
                    if(txs == null || adapter.getAllPageSize() > txs.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                } else {
                    if(txs == null || adapter.getPageSize() > txs.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Ends both the refresh indicator and the load-more state, whichever kind of load ran.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }

    }

    /**
     * The first call only creates the callback, since no task can exist yet. Later calls return
     * early while the task is unfinished, so a pull during a load-more is dropped, and vice versa.
     */
    private void loadData(LoadDataType loadDataType) {
        if(queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if(queryTask != null && !queryTask.isFinished()) {
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        if(loadDataType == LoadDataType.LOADMORE) {
            // Load-more takes the next start from pageStartIncreasing plus the per-page size. A
            // refresh starts from getPageStartInit and uses getAllPageSize.
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if(queryTask == null) {
            // Created once and executed again for every later load, always with the same callback.
            queryTask = new DelegateRespTask<ResData>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    protected void onDestroy() {
        if(queryTask != null) {
            // Cancels any running query before the activity is torn down.
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

}
