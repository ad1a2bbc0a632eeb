/*
 * Shows a searchable, paged list of important parts loaded from a remote endpoint, with
 * pull-to-refresh and load-more. initView wires the list, the swipe helper and the search box, and
 * initData starts the first load through autoRefresh, which leads to onRefresh and loadData.
 * loadData fills one reused QueryDataCallback with the paging values and runs the same
 * DelegateRespTask instance each time. The callback queries in the background and then, on the UI
 * thread, replaces or appends adapter rows and switches load-more on or off. onFinish reapplies
 * the search text as a filter, and onDestroy cancels the task.
 */
package com.calratro.iot.admin.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.calratro.iot.admin.activity.index.adapter.ImportantPartListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.ImportantPartVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.SearchEditText;

import java.util.List;

/**
 * 重点部位
 */
public class ImportantPartActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private ImportantPartListAdapter adapter;
    private SearchEditText edtSearch;
    /**
     * Empty-state view; it is shown only when a refresh returns no rows, and hidden whenever rows
     * arrive.
     */
    private View viewDataNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10_search_edit);
        // initView must run before initData, because initData calls autoRefresh on swipeLayout,
        // which is assigned only in initView.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean hasSearch){
        super.initView(hasSearch);

        swipeLayout = (ImprovedSwipeLayout)findViewById(R.id.swipeLayout);
        // A swipe gesture calls onRefresh, which reloads from the first page.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        edtSearch = (SearchEditText)findViewById(R.id.edtSearch);
        viewDataNull = findViewById(R.id.viewDataNull);
        this.adapter = new ImportantPartListAdapter(this);
        listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // The keyboard is hidden before leaving for the
                                                // detail screen, and a null item is ignored.
                                                hideSoftInput(edtSearch);
                                                ImportantPartVO importantPartVO = (ImportantPartVO) parent.getItemAtPosition(position);
                                                if (null == importantPartVO) {
                                                    return;
                                                }
                                                Intent intent = new Intent(mContext, ImportantPartDetailsActivity.class);
                                                // The clicked value object is passed whole under
                                                // "extra_data", so it must be Serializable or
                                                // Parcelable for putExtra to accept it.
                                                intent.putExtra("extra_data", importantPartVO);
                                                startActivity(intent);
                                            }
                                        }
        );
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // The helper's refresh callback delegates to onRefresh, so every refresh path ends in
        // loadData(REFRESH).
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                ImportantPartActivity.this.onRefresh();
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke filters only the rows the adapter already holds; it sends no new
                // server request.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    private void initData(){
        setTitle(R.string.title_menu_index_fun_buwei);
        swipeLayout.autoRefresh();
    }
    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }
    /**
     * The callback and the task are created lazily and then reused for every later load.
     */
    private QueryDataCallback queryDataCallback;
    private DelegateRespTask queryTask;
    private void loadData(LoadDataType loadDataType){
        // After the first call, a load is dropped while the previous task is still unfinished.
        // This keeps a refresh and a load-more from overwriting the shared callback fields while
        // the other is in flight.
        if(null == queryDataCallback){
            queryDataCallback = new QueryDataCallback();
        }else if(null != queryTask && !queryTask.isFinished()){
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        // Load-more asks the adapter to advance its start and uses getPageSize. A refresh resets
        // to getPageStartInit and uses getAllPageSize.
        if(loadDataType==LoadDataType.LOADMORE){
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        }else{
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        // The task is built once around the shared callback, and execute is called on that same
        // instance for every load.
        if(null==queryTask) {
            queryTask = new DelegateRespTask<ResData>(ImportantPartActivity.this, queryDataCallback);
        }
        queryTask.execute();
    }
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
            // Paging values come from the fields that loadData set just before execute.
            PaginationParams params = new PaginationParams(pageStart,pageSize);

            GdcPreferUtil gdcPreferUtil = (GdcPreferUtil)BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            OwnerDepartmentVO ownerDepartmentVO=gdcPreferUtil.getOwnerDepartmentVo();
            // The org id is added only when a stored owner department with a non-null org id
            // exists. Otherwise the request carries paging only.
            if(null != ownerDepartmentVO && null!= ownerDepartmentVO.getOrgId()){
                params.setOrgId(ownerDepartmentVO.getOrgId().toString());
            }
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData result = OkHttpUtil.getResDataCommon(ImportantPartActivity.this, "http://api.example/iot/important_parts", params.toString());
            // Code 201 is treated as success. Any other code is handed back unchanged so
            // onPostExecute can show its message.
            if(result.getCode()!= 201){
                return result;
            }
            List<ImportantPartVO> datas = json4Objs(result.getData(), ImportantPartVO.class);
            if(null != datas && datas.size()>0){
                for(ImportantPartVO importantPartVO : datas){
                    // buildPinyin runs on every parsed item here, off the UI thread, before the
                    // list reaches the adapter.
                    importantPartVO.buildPinyin();
                }
            }
            // A fresh ResData keeps only the code, the message and the parsed list. The raw data
            // string is not passed on.
            result = new ResData(result.getCode(),result.getMessage());
            result.setTransSparams(datas);
            return result;
        }

        @Override
        public void onPostExecute(ResData result) {
            // On failure the message is shown and load-more is disabled. Only a refresh clears the
            // rows; a failed load-more keeps what is already listed.
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            } else {
                List<ImportantPartVO> datas = result.getTransSparams();
                if (null != datas && datas.size() > 0) {
                    Log.e("imp_part","datasSize："+datas.size());
                    viewDataNull.setVisibility(View.GONE);
                    // A refresh replaces all rows, while load-more appends to them.
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(datas);
                    } else {
                        adapter.appendDatas(datas);
                    }
                } else {
                    Log.e("imp_part","datasSize："+0);
                    // An empty result clears the list and shows the empty view only on refresh. An
                    // empty load-more leaves the list as it was.
                    if(loadDataType == LoadDataType.REFRESH ){
                        adapter.clearDatas();
                        viewDataNull.setVisibility(View.VISIBLE);
                    }
                }
                // Load-more stays enabled only if the server filled the requested size, because a
                // short page means nothing remains. For example, with a page size of 10, a
                // load-more returning 7 rows disables it, while one returning 10 keeps it on. A
                // null list also disables it.
                if (loadDataType == LoadDataType.REFRESH) {
                    if (null != datas && adapter.getAllPageSize() <= datas.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }else{
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }
                }else{
                    if (null != datas && adapter.getPageSize() <= datas.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }else{
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }
                }
            }

        }

        @Override
        public void onFinish() {
            // Both indicators are reset after every load, whatever its type or outcome, so neither
            // spinner is left running.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
            String constraint = edtSearch.getText().toString();
            // New rows arrive unfiltered, so any non-blank search text is applied again to keep
            // the visible list matching the search box.
            if(StringUtils.isNotBlank(constraint)){
                adapter.getFilter().filter(constraint);
            }
        }
    }
    @Override
    protected void onDestroy() {
        // A pending query is cancelled before the activity is destroyed.
        if(null !=queryTask){
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }
}
