/*
 * Shows a paged list of records fetched from the server for the user's department, filtered by the
 * search text, and opens a detail screen when a row's child view is tapped. onCreateView builds
 * the view once; initView wires the swipe layout, list, adapter and search box; initData resolves
 * the department and starts loading. Refresh and load-more both go through loadData, which fills
 * the shared QueryDataCallback with paging values and runs the one reusable queryTask. The
 * callback builds the request in doInBackground and updates the adapter in onPostExecute. A sticky
 * department event replaces the department and reloads, and onDestroy cancels the task and
 * unregisters from the event bus.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.jiance.ElecDefendActivity;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.adapter.ElecMonitorGasAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.DensityUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.SwitchroomVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.ElecParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.SearchEditText;
import com.calratro.iot.admin.widget.v7.DividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing OnRefreshListener lets the swipe gesture call onRefresh, the same entry point that
 * the search box and department events use.
 */
public class ElecMonitorDefendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private View rootView;
    private SearchEditText edtSearch;
    private ImprovedSwipeLayout swipeLayout;
    private RecyclerView recyclerView;
    private View viewDataNull;
    private ElecMonitorGasAdapter adapter;
    /**
     * Created on the first loadData call and reused for every later request, so its paging fields
     * always hold the values for the request most recently started.
     */
    private QueryDataCallback queryDataCallback;
    /**
     * One task for the fragment's lifetime; loadData checks isFinished on it to drop a new request
     * while one is still running.
     */
    private DelegateRespTask<ResData> queryTask;
    /**
     * Department used as the request's org filter; set in initData, replaced by onMessageEvent,
     * and passed to the detail screen on item clicks.
     */
    private OwnerDepartmentVO ownerDepartmentVo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view and its listeners are built only once per fragment instance, so a recreated
        // view keeps the loaded rows and initView/initData never run twice.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_elec_preview, container, false);
            initView();
            initData();
        }
        // An Android view can have only one parent, so the cached view is detached from its
        // previous container before being returned; otherwise adding it again would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        return rootView;

    }

    private void initView(){
        edtSearch = (SearchEditText) rootView.findViewById(R.id.edtSearch);
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setBackgroundResource(R.drawable.bg_rc_radius8_white);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeLayout.getLayoutParams();
        // Left, right and bottom margins of 10dp are converted to pixels; the top margin stays 0.
        params.setMargins(DensityUtil.dip2px(getActivity(),10), 0, DensityUtil.dip2px(getActivity(),10), DensityUtil.dip2px(getActivity(),10));
        swipeLayout.setLayoutParams(params);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this.getActivity(),
                1, DensityUtil.dip2px(this.getActivity(), 1),
                ContextCompat.getColor(this.getActivity(), R.color.sep_line), false));
        adapter = new ElecMonitorGasAdapter(0);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A load-more is starting, so the pull-to-refresh spinner is stopped; loadData may
                // still drop the request if another one is running.
                swipeLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                ElecMonitorDefendFragment.this.loadData(LoadDataType.LOADMORE);
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Nothing opens when the adapter has no record at the tapped position.
                SwitchroomVO data = (SwitchroomVO) adapter.getItem(position);
                if (data != null) {
                    Intent intent = new Intent(getActivity(), ElecDefendActivity.class);
                    // The detail screen receives the department under "extra_datas" and the record
                    // id under "action".
                    intent.putExtra("extra_datas", ownerDepartmentVo);
                    intent.putExtra("action", data.getId());
                    startActivity(intent);
                }
            }
        });

        edtSearch.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                // Search and clear both reload from the first page, using whatever text is in the
                // box (empty after clear) as the name filter.
                onRefresh();
            }

            @Override
            public void onClearClick() {
                onRefresh();
            }
        });

        // Because onMessageEvent is sticky, registering here delivers any department event already
        // posted at once; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        edtSearch.setHint("请输入部位名称");
        // The host must be ShiShiJianCeActivity or this cast throws; when the activity has no
        // department, the stored preference value is used.
        ownerDepartmentVo = ((ShiShiJianCeActivity) getActivity()).getOwnerDepartmentVo();
        if(ownerDepartmentVo == null){
            ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        }
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadDataType){
        // The first call only creates the callback; after that, a call made while queryTask is
        // unfinished returns without queuing, so a refresh during a load-more is dropped.
        if(queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        }else{
            if(queryTask!=null && !queryTask.isFinished()){
                return;
            }
        }

        queryDataCallback.setLoadDataType(loadDataType);
        // Load more advances the adapter's page start (a retry of a failed page keeps it) and asks
        // for one page. Refresh resets the start and uses getAllPageSize.
        if(loadDataType == LoadDataType.LOADMORE){
            if(!queryDataCallback.loadMoreFailed) {
                queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            }
            queryDataCallback.setPageSize(adapter.getPageSize());
        }else{
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if(queryTask == null){
            // Created once around the shared callback; each execute reuses it with the fields that
            // were just set above.
            queryTask = new DelegateRespTask<>(getContext(), queryDataCallback);
        }
        queryTask.execute();
    }

    class QueryDataCallback implements DelegateRespCallback<ResData> {

        public QueryDataCallback(){
        }

        LoadDataType loadDataType;

        /**
         * Set by every onPostExecute: true only after a load-more response whose code is not 201,
         * so any refresh or success clears it.
         */
        boolean loadMoreFailed;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        int pageStart;

        public void setPageStart(int pageStart) {
            this.pageStart = pageStart;
        }

        int pageSize;

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public ResData doInBackground() {
            //组织参数
            ElecParams requestParams = new ElecParams(pageStart, pageSize);
            // The org filter is added only when both the department and its id exist; otherwise
            // the request goes out without it.
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                requestParams.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            requestParams.setName(edtSearch.getText().toString());
            requestParams.setDeviceTypeSid("36543702");
            ResData resData = OkHttpUtil.getResDataCommon(getActivity(), "http://iot.example/mcaw/important_parts/imp_gas", requestParams.toString());
            // Any code other than 201 is handed to onPostExecute unchanged; on 201 the data is
            // parsed into SwitchroomVO rows and carried in a new ResData, with the same code and
            // message, through transSparams.
            if (resData.getCode() != 201) {
                return resData;
            }
            List<SwitchroomVO> resDatas = json4Objs(resData.getData(), SwitchroomVO.class);
            ResData resTransData = new ResData(resData.getCode(), resData.getMessage());
            resTransData.setTransSparams(resDatas);
            return resTransData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Example: a load-more answered with an error sets this to true, so the next load-more
            // skips pageStartIncreasing and asks for the same page again.
            loadMoreFailed = resData.getCode() != 201 && loadDataType == LoadDataType.LOADMORE;
            if (resData.getCode() == 201) {
                List<SwitchroomVO> resDatas = (List<SwitchroomVO>) resData.getTransSparams();
                // An empty load-more leaves the rows and placeholder as they are; an empty refresh
                // clears the list and shows the placeholder.
                if (resDatas != null && resDatas.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.setNewData(resDatas);
                    } else {
                        adapter.addData(resDatas);
                    }
                } else if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    viewDataNull.setVisibility(View.VISIBLE);
                }

                // More pages are assumed only when the reply filled the size requested: with a
                // size of 20, 20 rows call loadMoreComplete, while 12 rows or a null list call
                // loadMoreEnd(true). A refresh compares against getAllPageSize because that is the
                // size it asked for.
                if (loadDataType == LoadDataType.REFRESH) {
                    if ((resDatas != null && adapter.getAllPageSize() <= resDatas.size())) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    if ((resDatas != null && adapter.getPageSize() <= resDatas.size())) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                }

            }else{
                // On failure the server message is shown, a refresh also empties the list, and
                // load-more is marked failed in both cases; the placeholder is not changed.
                showSnackToast(resData.getMessage());
                if(loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                }
                adapter.loadMoreFail();
            }
        }

        @Override
        public void onFinish() {
            // Runs after the request to turn load-more back on and stop the spinner, whichever
            // path onPostExecute took.
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        if(queryTask != null){
            // Any pending request is cancelled before the fragment goes away, and the subscriber
            // registered in initView is removed.
            queryTask.cancelTasks();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 接收EventBus消息
     */
    @Subscribe(sticky=true, threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent messageEvent){
        // Only "dep" events that carry an OwnerDepartmentVO act; POSTING runs this on the posting
        // thread. Any running request is cancelled, then the list reloads from the first page for
        // the new department.
        if(messageEvent!=null && messageEvent.message.equals("dep") && messageEvent.object instanceof OwnerDepartmentVO) {
            //更新当前用户所属部门
            ownerDepartmentVo = (OwnerDepartmentVO) messageEvent.object;
            if(queryTask != null){
                queryTask.cancelTasks();
            }
            onRefresh();
        }
    }
}
