/*
 * Shows the home page ranking list of organisations, loaded from one endpoint and capped at five
 * rows per result. Refresh, pull gestures and load-more all go through loadData, which sends
 * paging parameters and the user's org id. The shared QueryDataCallback then replaces or appends
 * rows depending on the stored load type. Tapping a row opens the message centre filtered by that
 * row's org id.
 */
package com.calratro.iot.admin.fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.messagecenter.MsgCenterActivity;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.fragment.index.adapter.IndexRankingAdapter_V1;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.OverviewVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-排行
 */
public class Fragment_Index_Ranking extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * 根视图
     */
    private View rootView;
    /**
     * 列表控件
     */
    private ListView listView;
    /**
     * 刷新控件
     */
    private ImprovedSwipeLayout swipeLayout;
    /**
     * 无数据提示
     */
    private View viewDataNull;
    /**
     * 适配器
     */
    private IndexRankingAdapter_V1 adapter;
    /**
     * 查询数据任务
     */
    private CommRespTask queryTask;
    /**
     * 查询数据回调
     */
    private QueryDataCallback queryDataCallback;

    /**
     * 刷新布局
     */
    private SwipeRefreshHelper mSwipeRefreshHelper;

    /**
     * rootView is created and loaded once and reused when the fragment's view is rebuilt, so the
     * ranking is not fetched again on recreation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index_ranking, container, false);
            initView();
            initData();
        }
        // The cached view may still belong to the earlier container, and Android will not add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        adapter = new IndexRankingAdapter_V1(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        //初始化刷新布局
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

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // There is no header view here, so the click position indexes the adapter
                // directly; the org id is turned into a String for the "dep" extra.
                String orgId = String.valueOf(((OverviewVO) adapter.getItem(position)).getOrgId());

                Intent intent = new Intent(getActivity(), MsgCenterActivity.class);
                intent.putExtra("dep", orgId);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // onRefresh is called directly after autoRefresh so the first request starts when the view
        // is built.
        swipeLayout.autoRefresh();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * 加载数据
     */
    private void loadData(LoadDataType loadDataType) {
        // After the first call, a request is dropped while the previous task has not finished, so
        // only one ranking query runs at a time.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        if (queryTask == null) {
            queryTask = new CommRespTask(getActivity(), queryDataCallback);
        }
        PaginationParams params;
        // LOADMORE advances the adapter's page start and asks for one page; REFRESH restarts from
        // the initial start with the full page size.
        if (loadDataType == LoadDataType.LOADMORE) {
            params = new PaginationParams(adapter.pageStartIncreasing(), adapter.getPageSize());
        } else {
            params = new PaginationParams(adapter.getPageStartInit(), adapter.getAllPageSize());
        }

        // The org id is sent only when a stored user with a non-null org id exists.
        UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        if (userVo != null && userVo.getOrgId() != null) {
            params.setOrgId(userVo.getOrgId().toString());
        }

        queryTask.execute("http://mcaw.example/mcaw/home_page/ranking", params.toString());
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps a late result from reaching views that are being destroyed.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroyView();
    }

    /**
     * 查询数据回调
     */
    class QueryDataCallback implements CommRespCallback {
        /**
         * 数据加载类型
         */
        LoadDataType loadDataType;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Any code other than 201 is a failure: the message is shown, a REFRESH clears the
            // list, and load-more is disabled for both load types.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }

            // A null parse result clears the list and shows the no-data view for REFRESH only; a
            // failed load-more leaves the rows already shown.
            List<OverviewVO> datas = json4Objs(resData.getData(), OverviewVO.class);
            List<OverviewVO> datas2 = new ArrayList<OverviewVO>();
            if (datas == null) {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
                return;
            }
            // 只显示前5条
            if (datas.size() > 5) {
                // A result of 8 rows keeps indexes 0 to 4, so datas2 never has more than five
                // entries; 3 rows are all kept.
                for (int i = 0; i < 5; i++) {
                    datas2.add(datas.get(i));
                }
            } else {
                datas2.addAll(datas);
            }
            // An empty list after trimming is handled like a null result: a REFRESH clears the
            // list and shows the no-data view.
            if (datas2.size() > 0) {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(datas2);
                    viewDataNull.setVisibility(View.GONE);
                } else {
                    adapter.appendDatas(datas2);
                }
            } else {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }

            // Load-more is judged on the trimmed count, so it stays on only when the page size in
            // use is five or fewer.
            if (loadDataType == LoadDataType.REFRESH) {
                if (adapter.getAllPageSize() > datas2.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            } else {
                if (adapter.getPageSize() > datas2.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Both the refresh and load-more indicators are ended after every request, whichever
            // type it was.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }
}
