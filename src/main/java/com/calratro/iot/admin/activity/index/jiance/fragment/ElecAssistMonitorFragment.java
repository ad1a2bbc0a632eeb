/*
 * Shows a pull-to-refresh, paged list of electrical monitoring records fetched from the server.
 * The list is filtered by the typed device name, by a building chosen from a pop-up menu, by the
 * user's organisation and by a type argument. onCreateView builds the view once and wires the
 * listeners, and initData loads the building list through getSerach and starts the first query.
 * Every refresh, load-more, search, menu pick or "dep" event goes through loadData, which reuses
 * one QueryDataCallback and one DelegateRespTask. The callback reads the fragment's shared fields
 * when the request runs, fills the adapter, and tapping a child view in a row opens
 * AssistMonitorActivity with that row's record.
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
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.dialog.CommPopMenu;
import com.calratro.iot.admin.activity.index.jiance.AssistMonitorActivity;
import com.calratro.iot.admin.activity.index.jiance.adapter.ElecMonitorCircuitsAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.DensityUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.BuildingVO;
import com.calratro.iot.admin.vo.ElecTransformerVO;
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

public class ElecAssistMonitorFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SearchEditText edtSearch;
    private TextView tvLeftMenu;
    private RecyclerView recyclerView;
    private ElecMonitorCircuitsAdapter adapter;
    private ImprovedSwipeLayout swipeLayout;
    private View viewDataNull;
    /**
     * Entries for the building filter menu: index 0 is the "全部" entry added in initData, and each
     * building is appended after it when the building request succeeds.
     */
    private List<PopMenuVO> popMenuVoS = new ArrayList<>();
    private CommPopMenu popMenu;
    /**
     * Building filter sent as buildingId; null means no building filter, either because "全部" was
     * picked or because nothing has been chosen yet.
     */
    private PopMenuVO selectedMenuVO;
    private QueryDataCallback queryDataCallback;
    private SearchDataCallback searchDataCallback;
    /**
     * Each task is created once and reused for every later request; getSerach and loadData return
     * early while their task has not finished.
     */
    private DelegateRespTask<ResData> searchTask;
    private DelegateRespTask<ResData> queryTask;
    private View rootView;
    /**
     * Replaced by the "key_type" argument in initData; "1" selects one device type sid in the
     * query, and any other value, null included, selects the other.
     */
    private String type = "1";
    /**
     * Organisation filter sent as orgId; it is read from GdcPreferUtil at start and replaced by
     * each "dep" event.
     */
    private OwnerDepartmentVO ownerDepartmentVo;

    public ElecAssistMonitorFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle onSaveInstanceState) {
        // The inflated view is kept across view recreation, so initView and initData run once per
        // fragment instance. It is detached from any earlier parent first so that it can be added
        // to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_elec_assist, container, false);
            initView();
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        edtSearch = (SearchEditText) rootView.findViewById(R.id.edtSearch);
        tvLeftMenu = (TextView) rootView.findViewById(R.id.tvLeftMenu);
        tvLeftMenu.setOnClickListener(this);
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setBackgroundResource(R.drawable.bg_rc_radius8_white);
        // 设置下拉刷新圆圈的颜色
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred,
                R.color.green);
        // The cast requires the swipe layout to sit inside a RelativeLayout; it gets 10dp margins
        // on the left, right and bottom.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) swipeLayout.getLayoutParams();
        layout.setMargins(DensityUtil.dip2px(getActivity(), 10), 0, DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), 10));
        swipeLayout.setLayoutParams(layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, DensityUtil.dip2px(getActivity(), 1), ContextCompat.getColor(getActivity(), R.color.sep_line), false));
        // The adapter's paging values (initial start, next start, page size, all-page size) are
        // what loadData sends.
        adapter = new ElecMonitorCircuitsAdapter(0);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops the pull-to-refresh spinner so only the load-more footer shows progress.
                swipeLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                loadData(LoadDataType.LOADMORE);
            }
        }, recyclerView);
        // Only clicks on child views inside a row open the detail screen, with the record passed
        // under the "extra_data" key.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ElecTransformerVO elecTransformerVO = (ElecTransformerVO) adapter.getItem(position);
                if (elecTransformerVO != null) {
                    Intent intent = new Intent(getContext(), AssistMonitorActivity.class);
                    intent.putExtra("extra_data", elecTransformerVO);
                    getContext().startActivity(intent);
                }
            }
        });

        // Both search and clear trigger a full refresh; the query reads the text field when it
        // runs, so after a clear no name filter is sent.
        edtSearch.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View v) {
                onRefresh();
            }

            @Override
            public void onClearClick() {
                onRefresh();
            }
        });
        // Because the subscription is sticky, a "dep" event that was already posted is delivered
        // during this call, before initData runs; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        // getArguments must not be null; a missing "key_type" leaves type null, which the query
        // treats like any value other than "1".
        type = this.getArguments().getString("key_type");
        edtSearch.setHint("请输入设备名称");
        // The first entry is created selected and stands for no building filter.
        popMenuVoS.add(new PopMenuVO("全部", "0", true));
        swipeLayout.autoRefresh();
        ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        // The building request and the first list query start together; if the menu is opened
        // before buildings arrive, it holds only "全部".
        getSerach();
        onRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLeftMenu:
                showPop(view);
                break;
        }
    }

    private void showPop(View view) {
        popMenu = new CommPopMenu(getActivity(), popMenuVoS, view);
        popMenu.setOnItemClickListener(new CommPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(PopMenuVO selectedVO, int index) {
                // Index 0 is the "全部" entry, so picking it clears the filter instead of sending
                // its id "0".
                if (index == 0) {
                    tvLeftMenu.setText("全部");
                    selectedMenuVO = null;
                } else {
                    selectedMenuVO = selectedVO;
                    tvLeftMenu.setText(selectedVO.getName());
                }
                onRefresh();
            }
        });
        popMenu.show();
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off while the first page reloads; QueryDataCallback.onFinish turns
        // it back on.
        adapter.setEnableLoadMore(false);
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadDataType) {
        // The first call creates the callback; on later calls the method returns without effect
        // while the previous query is still running, so that request is dropped.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        queryDataCallback.setLoadDataType(loadDataType);
        // A load-more advances the adapter's page start and asks for one page, while a refresh
        // resets to the initial start and asks for getAllPageSize rows at once.
        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }

        if (queryTask == null) {
            queryTask = new DelegateRespTask(getContext(), queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * Same guard as loadData, applied to the building list request.
     */
    private void getSerach() {
        if (searchDataCallback == null) {
            searchDataCallback = new SearchDataCallback();
        } else {
            if (searchTask != null && !searchTask.isFinished()) {
                return;
            }
        }
        if (searchTask == null) {
            searchTask = new DelegateRespTask(getContext(), searchDataCallback);
        }
        searchTask.execute();
    }

    @Override
    public void onDestroy() {
        // Pending queries are cancelled and the event subscription is dropped before the fragment
        // is destroyed.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fetches the buildings of the user's organisation and turns each into an entry of popMenuVoS.
     */
    class SearchDataCallback implements DelegateRespCallback<ResData> {

        public SearchDataCallback() {
        }

        @Override
        public ResData doInBackground() {
            SearchParams params = new SearchParams();
            // The orgId parameter is left out when no organisation is known.
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                params.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            return OkHttpUtil.getResDataCommon(getActivity(), "https://mcaw.server.example/mcaw/buildings", params.toString());
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Any response code other than 201 is handled as a failure: the message is shown and
            // the menu is left unchanged.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                return;
            }
            List<BuildingVO> buildingVOS = json4Objs(resData.getData(), BuildingVO.class);
            // Each building becomes one entry named after it, with its numeric id turned into a
            // string; for example, a building with id 12 gives menu id "12".
            if (buildingVOS != null && buildingVOS.size() > 0) {
                for (int i = 0; i < buildingVOS.size(); i++) {
                    PopMenuVO popMenuVO = new PopMenuVO();
                    popMenuVO.setName(buildingVOS.get(i).getName());
                    popMenuVO.setId(String.valueOf(buildingVOS.get(i).getId()));
                    popMenuVoS.add(popMenuVO);
                }
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Holds the load type and paging values that loadData sets before each execute, so the result
     * can be applied as a refresh or an append.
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
            // Paging comes from the values set by loadData; the other filters are read from the
            // fragment's fields at request time.
            SearchParams params = new SearchParams(pageStart, pageSize);
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                params.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            // Blank or whitespace-only text sends a null device name, meaning no name filter.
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
            // Type "1" maps to the first sid; any other type maps to the second.
            if ("1".equals(type)) {
                params.setDeviceTypeSid("36540109");
            } else {
                params.setDeviceTypeSid("36541001");
            }
            return OkHttpUtil.getResDataCommon(getActivity(), "https://mcaw.server.example/mcaw/device_parts/event_statistic", params.toString());
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure a refresh empties the list, and for either load type the load-more footer
            // is set to its failed state.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                }
                adapter.loadMoreFail();
                return;
            }
            List<ElecTransformerVO> elecTransformerVOS = json4Objs(resData.getData(), ElecTransformerVO.class);
            // A non-empty result replaces the list on refresh and is appended on load-more.
            if (elecTransformerVOS != null && elecTransformerVOS.size() > 0) {
                viewDataNull.setVisibility(View.GONE);
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(elecTransformerVOS);
                } else {
                    adapter.addData(elecTransformerVOS);
                }
            } else {
                // An empty or unparsable refresh clears the list and shows the empty-data view; an
                // empty load-more leaves the current rows untouched.
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
            // Paging stops once fewer rows come back than were asked for. For example, with a page
            // size of 10, a load-more that returns 10 rows keeps loading open, while one that
            // returns 7 calls loadMoreEnd. A refresh compares against getAllPageSize, the size it
            // requested.
            if (loadDataType == LoadDataType.REFRESH) {
                if (elecTransformerVOS != null && adapter.getAllPageSize() <= elecTransformerVOS.size()) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            } else {
                if (elecTransformerVOS != null && adapter.getPageSize() <= elecTransformerVOS.size()) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Turns load-more back on after it was switched off in onRefresh, and stops the
            // refresh spinner.
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Runs on the posting thread and also receives the last sticky event when registering; only a
     * "dep" event carrying an OwnerDepartmentVO changes anything.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        if (event.message.equals("dep")) {
            if (event.object instanceof OwnerDepartmentVO) {
                ownerDepartmentVo = (OwnerDepartmentVO) event.object;
                // Any running query is cancelled before refreshing with the new organisation.
                if (queryTask != null) {
                    queryTask.cancelTasks();
                }
                onRefresh();
            }
        }
    }
}
