/*
 * Shows the selected department's cameras in a two-column grid, filled page by page from one
 * cameras endpoint. A pull, the helper's refresh callback or autoRefresh calls loadData(REFRESH),
 * and the helper's load-more callback calls loadData(LOADMORE). Both reuse one CommRespTask and
 * one QueryDataCallback, whose load type is set before each request and read when the result
 * arrives. The department comes from stored preferences or from CompanyListActivity (request
 * 2001), and a new choice cancels any running query and refreshes.
 */
package com.calratro.iot.admin.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.EZRealPlayActivity;
import com.calratro.iot.admin.adapter.VideoMonitorGridAdapter;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.CameraMonitorVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.SearchEditText;

import java.util.List;

/**
 * 视频网格列表
 *
 */
public class VideoListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private GridViewWithHeaderAndFooter gridView;
    private View viewDataNull;
    private SearchEditText edtSearch;

    /**
     * Created on the first load and reused afterwards; loadData checks isFinished on it so only
     * one query runs at a time.
     */
    private CommRespTask queryTask;
    private QueryDataCallback queryDataCallback;

    private VideoMonitorGridAdapter adapter;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    //单位部门
    private OwnerDepartmentVO ownerDepartmentVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_monitor_gridview);

        // Views must exist before initData, because initData calls swipeLayout.autoRefresh.
        initView(true);
        initData();

        // Hands the launching intent to onNewIntent after initView and initData have run.
        if(getIntent() != null)
            this.onNewIntent(getIntent());
    }

    @Override
    protected void initView(boolean istitle) {
        super.initView(istitle);

        viewDataNull = findViewById(R.id.viewDataNull);
        edtSearch = (SearchEditText) findViewById(R.id.edtSearch);
        swipeLayout = (ImprovedSwipeLayout)findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        adapter = new VideoMonitorGridAdapter(this, getScreenWidth());
        gridView = (GridViewWithHeaderAndFooter)findViewById(R.id.gridView);
        gridView.setNumColumns(2);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyboard is closed before leaving, since the search box may still have
                // focus.
                hideSoftInput(edtSearch);
                CameraMonitorVO cameraMonitorVo = (CameraMonitorVO)parent.getItemAtPosition(position);
                // A null item at the tapped position ends the click without opening the player.
                if(cameraMonitorVo == null)
                    return;

                Intent intent = new Intent(VideoListActivity.this, EZRealPlayActivity.class);
                intent.putExtra("extra_data", cameraMonitorVo);
                // The department is passed as it is and is null when none was chosen.
                intent.putExtra("dep", ownerDepartmentVo);
                startActivity(intent);
            }
        });
        // The helper drives both gestures: its refresh callback reuses onRefresh and its load-more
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
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit hands the text to the adapter's filter over the loaded items; this
                // listener starts no query.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void initData(){
        setTitle(R.string.title_menu_busi_fun_chagang);
        // Reads the stored department; when there is none, the picker opens with request 2001,
        // which onActivityResult handles.
        ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        if(ownerDepartmentVo == null) {
            //切换单位部门
            Intent intent = new Intent(this, CompanyListActivity.class);
            intent.putExtra("key_type", CompanyListActivity.TYPE_ALONE);
            startActivityForResult(intent, 2001);
        }
        // The refresh starts at once even while the picker is open, so that first query goes out
        // without an orgId.
        swipeLayout.autoRefresh();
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
        // Only a confirmed pick from the 2001 picker reloads; a cancelled pick keeps the current
        // department and list, and a null result intent returns before refreshing.
        if(requestCode == 2001 && resultCode == RESULT_OK) {
            if(data == null)
                return;
            if(data.hasExtra("extra_data")) {
                ownerDepartmentVo = (OwnerDepartmentVO) data.getSerializableExtra("extra_data");
                // A query still running for the previous department would drop the refresh below.
                if(queryTask != null) queryTask.cancelTasks();
            }
            // Also reached when the result has no extra_data, which refreshes with the department
            // unchanged.
            swipeLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }


    private void loadData(LoadDataType loadDataType){
        // The first call only creates the callback. Later calls return early while the task is
        // still running, so a refresh or load-more made during a request is dropped, not queued.
        if(queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        }else if(queryTask != null && !queryTask.isFinished())
            return;

        // Set before execute and read in onPostExecute; the early return above keeps it from
        // changing while a request is pending.
        queryDataCallback.setLoadDataType(loadDataType);

        if(queryTask == null){
            queryTask = new CommRespTask(this, queryDataCallback);
        }

        PaginationParams params;
        // Load more advances the adapter's page start and asks for one page; refresh resets the
        // start to getPageStartInit and asks for getAllPageSize items in one request.
        if(loadDataType == LoadDataType.LOADMORE) {
            params = new PaginationParams(adapter.pageStartIncreasing(), adapter.getPageSize());
        }else{
            params = new PaginationParams(adapter.getPageStartInit(), adapter.getAllPageSize());
        }
        // The orgId filter is sent only when a department with an id is known.
        if(this.ownerDepartmentVo != null && this.ownerDepartmentVo.getOrgId() != null) {
            params.setOrgId(this.ownerDepartmentVo.getOrgId().toString());
        }
        queryTask.execute("http://service.example/api/cameras", params.toString());
    }

    /**
     * Applies one query's result to the adapter, the empty view and the load-more switch;
     * loadDataType decides whether the result replaces the list or extends it.
     */
    class QueryDataCallback implements CommRespCallback {

        LoadDataType loadDataType;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }
        @Override
        public void onPostExecute(ResData result) {
            // Any code but 201 is a failure: the message is shown, a refresh empties the list and
            // load more turns off, while the empty view is left as it was.
            if(result.getCode() != 201) {
                showSnackToast(result.getMessage());
                if(loadDataType == LoadDataType.REFRESH){
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            // json4Objs may yield null, which the checks below treat the same as an empty list.
            List<CameraMonitorVO> cameraMonitorVoList = json4Objs(result.getData(), CameraMonitorVO.class);

            if(cameraMonitorVoList != null && cameraMonitorVoList.size() > 0){
                viewDataNull.setVisibility(View.GONE);
                if(loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(cameraMonitorVoList);
                }else
                    adapter.appendDatas(cameraMonitorVoList);
            }else{
                // An empty load-more page keeps the items already shown; only an empty refresh
                // clears them and shows the empty view.
                if(loadDataType == LoadDataType.REFRESH){
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }

            // Load more stays on only when a full batch came back. For example, with getPageSize()
            // of 10, a load-more returning 7 items turns it off and one returning 10 leaves it on;
            // a refresh is compared with getAllPageSize() instead.
            if(loadDataType == LoadDataType.REFRESH) {
                if (cameraMonitorVoList == null || adapter.getAllPageSize() > cameraMonitorVoList.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }else{
                if (cameraMonitorVoList == null || adapter.getPageSize() > cameraMonitorVoList.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Both indicators are reset, whichever kind of load started the request.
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
