/*
 * Shows hidden-hazard records in a list with pull-to-refresh and load-more paging. loadData builds
 * the query parameters from the adapter's paging values and sends them through one reused
 * CommRespTask. QueryDataCallback remembers whether the request was a refresh or a load-more, then
 * fills the adapter and turns load-more on or off. A new load is ignored while a request is still
 * running, and onDestroyView cancels any pending request.
 */
package com.calratro.iot.admin.activity.messagecenter.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.messagecenter.fragment.adapter.MsgCenterHiddenHazardListAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.HiddenHazardVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.StateParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 消息中心隐患列表
 */
public class Fragment_HiddenHazard extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept across onCreateView calls, so the views and the first load are set up only once per
     * fragment instance.
     */
    private View rootView;

    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private MsgCenterHiddenHazardListAdapter adapter;

    private View viewDataNull;

    private CommRespTask queryTask;

    private SwipeRefreshHelper mSwipeRefreshHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.listview_divider_null_h10_swipe, container, false);
            initView();
            initData();
        }
        // A reused rootView may still be attached to its old container, and Android throws if a
        // view with a parent is added to another one, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(){
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        viewDataNull = rootView.findViewById(R.id.viewDataNull);

        adapter = new MsgCenterHiddenHazardListAdapter(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        // 初始化
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // Pulling down through the helper and through swipeLayout's own listener both end in
        // onRefresh, so there is a single refresh path.
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                Fragment_HiddenHazard.this.onRefresh();
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                Fragment_HiddenHazard.this.loadData(LoadDataType.LOADMORE);
            }
        });

    }

    private void initData(){
        // Starts the refresh animation, then onRefresh issues the actual first request.
        swipeLayout.autoRefresh();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(final LoadDataType loadDataType){
        // The callback is created only on the first call. Later calls return early while queryTask
        // is unfinished, so a refresh that arrives during a load-more is dropped, not queued.
        if(queryDataCallback == null){
            queryDataCallback = new QueryDataCallback();
        }else{
            if(queryTask != null && !queryTask.isFinished()){//请求进行中则返回
                return;
            }
        }
        // Set before the request starts, because the callback reads this mode to choose between
        // replacing and appending the list.
        queryDataCallback.setLoadDataType(loadDataType);

        if(queryTask == null){
            // Created once and reused for every later request, all sharing the same callback.
            queryTask = new CommRespTask(getActivity(), queryDataCallback);
        }

        StateParams params;
        if(loadDataType == LoadDataType.LOADMORE){
            // Load-more takes its start from adapter.pageStartIncreasing() and uses getPageSize().
            // A refresh uses getPageStartInit() with getAllPageSize().
            params = new StateParams(adapter.pageStartIncreasing(), adapter.getPageSize());
        }else{
            params = new StateParams(adapter.getPageStartInit(), adapter.getAllPageSize());
        }
        params.setState("1");
        UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        // The department filter is added only when a stored user with a non-null org id exists;
        // otherwise it is left out.
        if (userVo != null && userVo.getOrgId() != null) {//加载部门信息
            params.setOrgId(userVo.getOrgId().toString());
        }
        String url = "http://server.example/app/hidden_hazards";
        queryTask.execute(url, params.toString());

    }
    /**
     * Stays null until the first loadData call, and loadData uses that null to tell the first load
     * from later ones.
     */
    private QueryDataCallback queryDataCallback;
    class QueryDataCallback implements CommRespCallback {

        LoadDataType loadDataType;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData result) {
            // Only code 201 counts as success. On any other code the message is shown, a refresh
            // also empties the list, and load-more is turned off.
            if(result.getCode() != 201){
                showSnackToast(result.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List list = json4Objs(result.getData(), HiddenHazardVO.class);
            if (list != null && list.size() > 0) {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(list);
                    viewDataNull.setVisibility(View.GONE);
                } else {
                    adapter.appendDatas(list);
                }
            } else {
                // An empty load-more page leaves the current rows in place, and only an empty
                // refresh shows the no-data view.
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
            //设置是否加载更多
            if (loadDataType == LoadDataType.REFRESH) {
                // A full page suggests more rows exist. For example, if getPageSize() is 10, a
                // load-more that returns 10 items keeps load-more on, while one that returns 7
                // turns it off. A refresh is compared with getAllPageSize() instead.
                if (list != null && adapter.getAllPageSize() <= list.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            } else {
                if (list != null && adapter.getPageSize() <= list.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void onFinish() {
            // Runs after both success and failure, so the refresh and load-more indicators are
            // always stopped.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    @Override
    public void onDestroyView() {
        if(queryTask != null){
            // Cancels pending requests before the view is torn down, because the callback updates
            // the adapter and viewDataNull.
            queryTask.cancelTasks();
        }
        super.onDestroyView();
    }

}
