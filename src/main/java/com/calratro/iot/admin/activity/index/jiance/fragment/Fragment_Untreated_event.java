/*
 * Shows a paged list of events for one target in a RecyclerView inside a pull-to-refresh layout.
 * onCreateView inflates the layout once and runs initView and then initData. initData reads the
 * type and id arguments and the stored department, then starts an automatic refresh. A pull and
 * the adapter's load-more hook both go through loadData, which reuses one QueryDataCallback and
 * one DelegateRespTask and stores the page to fetch on the callback. The callback builds the
 * request in doInBackground and picks the endpoint from type. On completion it replaces or appends
 * rows and tells the adapter whether more pages may follow.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.third.bcache.BFactoryHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.jiance.fragment.adapter.EventAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.EcentVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.EventParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 实时检测-设备
 *
 */
public class Fragment_Untreated_event extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 根View
     */
    private View rootView;

    /**
     * type selects the endpoint in doInBackground ("0", "1" or "806"). id is parsed as a long
     * target id for every request, so it must hold a decimal string before the first load.
     */
    private String type,id;

    //----------------------公共------------------------
    private OwnerDepartmentVO ownerDepartmentVo;
    private ImprovedSwipeLayout swipeLayout;
    private RecyclerView recyclerView;
    private EventAdapter adapter;

    /**
     * Empty-state view: shown only after a successful refresh that returns no rows, and hidden
     * whenever rows arrive.
     */
    private View viewDataNull;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreations, so initView and initData run once per
        // fragment instance. Later calls detach the kept view from its old parent before returning
        // it, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_point_list2, container, false);

            this.initView();
            this.initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {

        this.swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);

        this.swipeLayout.setOnRefreshListener(this);
        this.swipeLayout.setBackgroundResource(R.color.white);
        this.swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        viewDataNull = rootView.findViewById(R.id.viewDataNull);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // EventAdapter holds the paging counters that loadData reads: the initial page, the page
        // size and the all-page size.
        adapter = new EventAdapter(0,getContext());
        recyclerView.setAdapter(adapter);

        // Load-more stops any refresh spinner and asks loadData for the next page. loadData
        // ignores the request while an earlier query is still unfinished.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                swipeLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                loadData(LoadDataType.LOADMORE);
            }
        }, recyclerView);

    }

    private void initData(){
        // containsKey is called on the result, so the fragment must be created with arguments. An
        // absent key leaves type or id unchanged.
        Bundle bundle = getArguments();
        //getArguments得到的是--->new Fragment()时传过来的值
        if(bundle.containsKey("extra_type")){
            type = bundle.getString("extra_type");
        }
        if(bundle.containsKey("key_type")){
            id = bundle.getString("key_type");
        }

        // The department comes from stored preferences and may be null. In that case requests
        // carry no orgId.
        this.ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        this.loadData(LoadDataType.REFRESH);
    }

    /**
     * 查询任务
     */
    private DelegateRespTask<ResData> queryTask;
    /**
     * 查询任务回调函数
     */
    private QueryDataCallback queryDataCallback;
    /**
     * 上次加载更多是否失败（重试时请求同一页）
     */
    private boolean loadMoreFailed;

    /**
     * 加载数据
     * @param loadDataType 加载数据类型
     */
    private void loadData(final LoadDataType loadDataType) {
        // The first call creates the callback and skips the busy check. Later calls return with no
        // effect while the previous task is unfinished, so a refresh that arrives during a
        // load-more, or the reverse, is dropped and not queued.
        if(queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        }else{
            if(queryTask!=null && !queryTask.isFinished()){
                return;
            }
        }
        queryDataCallback.setLoadDataType(loadDataType);

        if(loadDataType == LoadDataType.LOADMORE){
            // Load-more moves the adapter's page counter forward, or asks again for a page that
            // failed, and asks for one page. Refresh restarts from the initial page using
            // getAllPageSize.
            if (!loadMoreFailed) {
                queryDataCallback.setPageStart(this.adapter.pageStartIncreasing()); // 当前页码（下一页）
            }
            queryDataCallback.setPageSize(this.adapter.getPageSize()); // 分页大小
        }else{
            queryDataCallback.setPageStart(this.adapter.getPageStartInit());
            queryDataCallback.setPageSize(this.adapter.getAllPageSize());
        }
        // Cleared before each request, so only this request's onPostExecute can set it again.
        // Example: a load-more for page 3 fails and loadMoreFailed becomes true; the retry skips
        // pageStartIncreasing and asks for page 3 again.
        loadMoreFailed = false;

        // The task is created once and executed again for every load. The callback carries the
        // current request state.
        if(queryTask == null) {
            queryTask = new DelegateRespTask<>(getContext(), queryDataCallback);
        }

        queryTask.execute();

    }

    /**
     * loadData sets the request state just before each execute. Because one instance is reused,
     * pageStart persists between calls, which is what lets a failed page be requested again.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData>{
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
            EventParams eventParams = new EventParams(pageStart,pageSize);
            // orgId is sent only when both the department and its org id are known.
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                eventParams.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            eventParams.setSources( "4");
            eventParams.setTid(Long.parseLong(id));

            // The alarm endpoint is the default. Type "1" switches to the malfunction endpoint,
            // and "806" switches to the actions endpoint with a matching type filter; any other
            // type keeps the alarm endpoint.
            String url = "http://api.service.example/mcaw/fire/alarm";//报警
            if("0".equals(type)){//报警
                url="http://api.service.example/mcaw/fire/alarm";
            }else if("1".equals(type)){//故障
                url="http://api.service.example/mcaw/fire/malfunction";
            }else if("806".equals(type)){
                url="http://api.service.example/mcaw/actions";
                eventParams.setType(806L);
            }



            return OkHttpUtil.getResDataCommon(getActivity(), url, eventParams.toString());
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Only code 201 counts as success. On failure a refresh empties the list, the adapter
            // shows its load-more failure state, and a failed load-more is recorded so the next
            // one repeats the same page.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                }
                adapter.loadMoreFail();
                loadMoreFailed = loadDataType == LoadDataType.LOADMORE;
            } else {

                List<EcentVO> dataList = json4Objs(resData.getData(), EcentVO.class);

                // On load-more, an empty or null page leaves the current rows and the empty view
                // as they are. On refresh it clears the list and shows the empty view.
                if (dataList != null && dataList.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.setNewData(dataList);
                    } else {
                        adapter.addData(dataList);
                    }
                } else {
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.setNewData(null);
                        viewDataNull.setVisibility(View.VISIBLE);
                    }
                }

                //判断加载更多是否完成
                if (loadDataType == LoadDataType.REFRESH) {
                    // A full page means more may follow. Example: if getAllPageSize were 20, a
                    // refresh returning 20 rows calls loadMoreComplete, while 12 rows or a null
                    // list calls loadMoreEnd. Load-more pages are compared with getPageSize
                    // instead.
                    if(dataList!=null && adapter.getAllPageSize()<=dataList.size()){
                        adapter.loadMoreComplete();
                    }else{
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    if(dataList!=null && adapter.getPageSize()<=dataList.size()){
                        adapter.loadMoreComplete();
                    }else{
                        adapter.loadMoreEnd(true);
                    }
                }
            }
        }

        /**
         * Runs when a query ends. It re-enables load-more and stops the refresh spinner, whichever
         * load type the query was.
         */
        @Override
        public void onFinish() {
            //启用加载更多
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }


    }

    /**
     * Cancels the shared query task, if one was created, before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        // 取消任务
        if(queryTask!=null){
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }
}
