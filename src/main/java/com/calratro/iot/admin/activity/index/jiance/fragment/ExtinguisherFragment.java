/*
 * Shows a paged, pull-to-refresh list of fire-extinguisher statistics for one organisation,
 * filtered by a device-name search box and a building picked from a popup menu. On first creation
 * it takes the organisation from the host activity or from stored preferences, requests the
 * building list to fill the menu, and starts a refresh query. Every refresh and load-more goes
 * through loadData, which reuses one QueryDataCallback and one task and skips the request while
 * the previous one is unfinished. The callback reads the shared filter fields when the task runs,
 * then replaces or appends adapter rows. A sticky "dep" bus event swaps the organisation and
 * forces a new query.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.dialog.CommPopMenu;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.adapter.ExtinguisherAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.DensityUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.BuildingVO;
import com.calratro.iot.admin.vo.ExtinguisherVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.PopMenuVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.SearchParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.SearchEditText;
import com.calratro.iot.admin.widget.v7.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own pull-to-refresh listener and as the click handler for the building label
 * tvLeftMenu.
 */
public class ExtinguisherFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private View rootView;
    private ImprovedSwipeLayout swipeLayout;
    private TextView tvLeftMenu;
    private SearchEditText edtSearch;
    private RecyclerView recyclerView;
    private ExtinguisherAdapter adapter;
    private View viewDataNull;

    /**
     * Null means all buildings; otherwise its id is sent as the buildingId filter.
     */
    private PopMenuVO selectedMenuVO;
    /**
     * Entry 0 is the "全部" item added in initData, and SearchDataCallback appends buildings after
     * it, so a menu position of 0 always means no building filter.
     */
    private List<PopMenuVO> popMenuVoS = new ArrayList<PopMenuVO>();
    private CommPopMenu popMenu;
    private OwnerDepartmentVO ownerDepartmentVo;
    /**
     * Each task is built once, bound to its callback, and executed again on every request; the
     * callback fields carry the parameters for the next run.
     */
    private DelegateRespTask<ResData> searchTask;
    private SearchDataCallback searchDataCallback;
    private DelegateRespTask<ResData> queryTask;
    private QueryDataCallback queryDataCallback;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflated view is cached, so initView, initData and the EventBus registration run
        // once per fragment instance even when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exting_mie, container, false);
            // 初始化视图
            initView();
            initData();
        }
        // A cached view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        edtSearch = rootView.findViewById(R.id.edtSearch);
        tvLeftMenu = rootView.findViewById(R.id.tvLeftMenu);
        tvLeftMenu.setOnClickListener(this);
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setBackgroundResource(R.drawable.bg_rc_radius8_white);
        // 为SwipeRefreshLayout设置进度的样式
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        // The cast requires swipeLayout to sit inside a RelativeLayout; it gets 10dp margins on
        // the left, right and bottom.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) swipeLayout.getLayoutParams();
        layoutParams.setMargins(DensityUtil.dip2px(getActivity(), 10), 0,
                DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), 10));
        swipeLayout.setLayoutParams(layoutParams);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        // 纵向列表布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), 1,
                DensityUtil.dip2px(getActivity(), 1),
                ContextCompat.getColor(getActivity(), R.color.sep_line), false);
        recyclerView.addItemDecoration(divider);
        // 设置 RecyclerView 的适配器
        adapter = new ExtinguisherAdapter(0);
        recyclerView.setAdapter(adapter);
        // 加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops the pull-down spinner so it does not show together with the load-more
                // footer, then asks for the next page.
                swipeLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                loadData(LoadDataType.LOADMORE);
            }
        }, recyclerView);
        // 点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        edtSearch.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View v) {
                // Searching and clearing both restart from the first page, using whatever text the
                // box holds at that moment.
                onRefresh();
            }

            @Override
            public void onClearClick() {
                onRefresh();
            }
        });
        // Because the subscription is sticky, a "dep" event posted earlier is delivered during
        // this call, before initData runs; onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        edtSearch.setHint("请输入设备名称");
        // 默认的全部选项
        popMenuVoS.add(new PopMenuVO("全部", "0", true));
        // The cast requires the host to be ShiShiJianCeActivity; if it gives no department, the
        // one kept in preferences is used.
        ownerDepartmentVo = ((ShiShiJianCeActivity) getActivity()).getOwnerDepartmentVo();
        if (ownerDepartmentVo == null) {
            ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        }
        swipeLayout.autoRefresh();
        // Buildings are requested only here, so a later department change from the bus does not
        // reload the menu.
        getSerach();
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLeftMenu:
                showPop(v);
                break;
            default:
                break;
        }
    }

    /**
     * 显示弹出菜单
     */
    private void showPop(View parent) {
        // The popup is built once over the shared list; the listener is set again before every
        // show.
        if (popMenu == null) {
            popMenu = new CommPopMenu(getActivity(), popMenuVoS, parent);
        }
        popMenu.setOnItemClickListener(new CommPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(PopMenuVO item, int posiiton) {
                // Position 0 resets the label and clears the filter; any other position stores the
                // building and shows its name. Either way the list reloads from the first page.
                if (posiiton == 0) {// 全部
                    tvLeftMenu.setText("全部");
                    selectedMenuVO = null;
                } else {
                    selectedMenuVO = item;
                    tvLeftMenu.setText(item.getName());
                }
                onRefresh();
            }
        });
        popMenu.show();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Load more stays off until QueryDataCallback.onFinish, so a scroll during the refresh
        // cannot start a LOADMORE request.
        adapter.setEnableLoadMore(false);// 刷新期间禁止上拉加载
        loadData(LoadDataType.REFRESH);
    }

    /**
     * The first call creates the callback. Later calls return at once while queryTask is
     * unfinished, so the request is dropped, not queued: a pull-down during a running load-more
     * does nothing.
     */
    private void loadData(LoadDataType loadDataType) {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (null != queryTask && !queryTask.isFinished()) {
                return;
            }
        }
        queryDataCallback.setLoadDataType(loadDataType);
        // LOADMORE moves the adapter's page start forward and asks for one page. REFRESH goes back
        // to the initial start and asks for getAllPageSize items.
        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        // The task keeps a reference to queryDataCallback, so the values just set on it are the
        // ones this execution uses.
        if (queryTask == null) {
            queryTask = new DelegateRespTask<ResData>(getContext(), queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * 获得建筑物
     */
    private void getSerach() {
        if (searchDataCallback == null) {
            searchDataCallback = new SearchDataCallback();
        } else {
            if (null != searchTask && !searchTask.isFinished()) {
                return;
            }
        }
        if (searchTask == null) {
            searchTask = new DelegateRespTask<ResData>(getContext(), searchDataCallback);
        }
        searchTask.execute();
    }

    @Override
    public void onDestroy() {
        // Both tasks are cancelled and the registration from initView is removed before
        // super.onDestroy.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        if (searchTask != null) {
            searchTask.cancelTasks();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onMessageEvent(MessageEvent event) {
        // Only "dep" messages that carry an OwnerDepartmentVO are handled. Any running query is
        // cancelled first, since loadData skips a new request while queryTask reports unfinished.
        if (event != null && event.message.equals("dep") && event.object instanceof OwnerDepartmentVO) {
            ownerDepartmentVo = (OwnerDepartmentVO) event.object;
            if (queryTask != null) {
                queryTask.cancelTasks();
            }
            onRefresh();
        }
    }

    /**
     * 灭火器统计查询
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        /**
         * Set by loadData just before each execute; read in doInBackground and onPostExecute.
         */
        int pageStart;
        int pageSize;
        LoadDataType loadDataType;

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
            // The org id is sent only when known, and the device name only when the box is not
            // blank. The building id comes from the selected menu entry, or null for all. Device
            // type and system form are fixed values on every query.
            SearchParams params = new SearchParams(pageStart, pageSize);
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                params.setOrgId(String.valueOf(ownerDepartmentVo.getOrgId()));
            }
            if (StringUtils.isNotBlank(edtSearch.getText().toString())) {
                params.setDeviceName(edtSearch.getText().toString());
            } else {
                params.setDeviceName(null);
            }
            if (selectedMenuVO != null) {
                params.setBuildingId(selectedMenuVO.getId());
            } else {
                params.setBuildingId(null);
            }
            params.setDeviceTypeSid("36541501");
            params.setSystemForm("10");
            return OkHttpUtil.getResDataCommon(getActivity(), "http://server.example/api/device_parts/extinguisher_statistic", params.toString());
        }

        @Override
        public void onPostExecute(ResData data) {
            // Only code 201 counts as success. On any other code the message is shown, a REFRESH
            // empties the list while a LOADMORE keeps the rows already loaded, and load-more is
            // marked failed.
            if (data.getCode() != 201) {
                showSnackToast(data.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                }
                adapter.loadMoreFail();
                return;
            }
            List<ExtinguisherVO> dataList = json4Objs(data.getData(), ExtinguisherVO.class);
            // 判断下有无数据
            if (dataList != null && dataList.size() > 0) {
                viewDataNull.setVisibility(View.GONE);
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(dataList);
                } else {
                    adapter.addData(dataList);
                }
            } else {
                // An empty LOADMORE page leaves the existing rows and the empty-data view as they
                // are.
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
            // 判断是否还有更多数据
            if (loadDataType == LoadDataType.REFRESH) {// 刷新
                if (dataList != null && adapter.getAllPageSize() <= dataList.size()) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            } else {// 加载更多
                if (dataList != null && adapter.getPageSize() <= dataList.size()) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Turns load more back on after onRefresh turned it off, and stops the spinner.
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }

    }

    /**
     * 建筑物查询
     */
    class SearchDataCallback implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {
            // No paging values are set; the building list is filtered only by the org id when one
            // is known.
            SearchParams params = new SearchParams();
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                params.setOrgId(String.valueOf(ownerDepartmentVo.getOrgId()));
            }
            return OkHttpUtil.getResDataCommon(getActivity(), "http://server.example/api/buildings", params.toString());
        }

        @Override
        public void onPostExecute(ResData data) {
            // On failure the menu keeps only the "全部" entry.
            if (data.getCode() != 201) {
                showSnackToast(data.getMessage());
                return;
            }
            List<BuildingVO> dataList = json4Objs(data.getData(), BuildingVO.class);
            if (dataList != null && dataList.size() > 0) {
                // Each building becomes a menu item with its name and its id as a string; that id
                // is later sent as buildingId. Duplicates are not filtered.
                for (int i = 0; i < dataList.size(); i++) {
                    PopMenuVO menuVO = new PopMenuVO();
                    menuVO.setName(dataList.get(i).getName());
                    menuVO.setId(String.valueOf(dataList.get(i).getId()));
                    popMenuVoS.add(menuVO);
                }
            }
        }

        @Override
        public void onFinish() {

        }

    }
}
