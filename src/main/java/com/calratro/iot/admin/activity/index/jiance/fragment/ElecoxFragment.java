/*
 * Shows a paged, searchable list of switch-box records for one owner department, fetched from a
 * server in the background. Pull-to-refresh, the search box's search and clear actions, and a
 * sticky "dep" bus event all lead to onRefresh, while reaching the list's end requests the next
 * page; both paths go through loadData, which reuses one callback and one task. The callback
 * builds the query from the current department and search text, parses the returned list, then
 * replaces, appends to or clears the adapter's rows and decides whether more pages remain. Tapping
 * a child view of a row opens PowerNetActivity with that row's record.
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
import com.calratro.iot.admin.activity.index.jiance.PowerNetActivity;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.adapter.ElecMonitorBoxAdapter;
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

public class ElecoxFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private ElecMonitorBoxAdapter adapter;
    private QueryDataCallback queryDataCallback;
    /**
     * Created lazily on the first load and reused for every later load; it is cancelled in
     * onDestroy and when the department changes.
     */
    private DelegateRespTask<ResData> queryTask;
    /**
     * 归属单位部门实例
     */
    private OwnerDepartmentVO ownerDepartmentVo;
    private RecyclerView recyclerView;
    private ImprovedSwipeLayout swipeLayout;
    private View viewDataNull;
    private SearchEditText edtSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so view setup, bus registration and the first load happen
        // once per fragment instance; a later call only detaches the cached view from its previous
        // parent, because a view cannot be added to a new parent while it is still attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_elec_preview, container, false);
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
        edtSearch = rootView.findViewById(R.id.edtSearch);
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setBackgroundResource(R.drawable.bg_rc_radius8_white);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeLayout.getLayoutParams();
        // Sets 10dp margins on the left, right and bottom, converted to pixels; the cast requires
        // swipeLayout's parent to be a RelativeLayout.
        params.setMargins(DensityUtil.dip2px(getActivity(), 10f), 0, DensityUtil.dip2px(getActivity(), 10f), DensityUtil.dip2px(getActivity(), 10f));
        swipeLayout.setLayoutParams(params);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1,
                DensityUtil.dip2px(getActivity(), 1f), ContextCompat.getColor(getActivity(), R.color.sep_line), false));
        adapter = new ElecMonitorBoxAdapter(0);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops the pull-to-refresh spinner so it is not shown together with the load-more
                // footer.
                swipeLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                loadData(LoadDataType.LOADMORE);
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on a row's child views arrive here; a null item is skipped.
                SwitchroomVO vo = (SwitchroomVO) adapter.getItem(position);
                if (vo != null) {
                    Intent intent = new Intent(getActivity(), PowerNetActivity.class);
                    intent.putExtra("extra_data", vo);
                    startActivity(intent);
                }
            }
        });
        edtSearch.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                onRefresh();
            }

            @Override
            public void onClearClick() {
                onRefresh();
            }
        });
        // Paired with the unregister in onDestroy. Because the subscriber is sticky, a "dep" event
        // posted before this point is delivered as soon as registration runs.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        edtSearch.setHint("请输入重点部位名称");
        // Requires the host activity to be ShiShiJianCeActivity; when it has no department, the
        // one stored in preferences is used.
        ownerDepartmentVo = ((ShiShiJianCeActivity) getActivity()).getOwnerDepartmentVo();
        if (ownerDepartmentVo == null) {
            ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        }
        // initData makes no direct loadData call; the first load starts from this refresh.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * The first call only creates the callback, so the busy check applies from the second call on.
     * A request made while a task is still unfinished is dropped, not queued: a load-more fired
     * during a refresh does nothing. This also keeps the callback's page fields from changing
     * while doInBackground reads them.
     */
    private void loadData(LoadDataType loadDataType) {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        if (loadDataType == LoadDataType.LOADMORE) {
            // Load-more asks for one page from the adapter's advanced start; a refresh restarts
            // from the initial start with the adapter's all-page size.
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(getContext(), queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    public void onDestroy() {
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
            // The search text is read when the request is built, so text typed after the request
            // starts does not change it.
            ElecParams params = new ElecParams(pageStart, pageSize);
            // The org filter is sent only when both the department and its id are present;
            // otherwise the query goes out without it.
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                params.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            params.setName(edtSearch.getText().toString());
            params.setImportantPartType(65L);
            ResData resData = OkHttpUtil.getResDataCommon(getActivity(), "http://api.example/mcaw/switch_box/imp_box", params.toString());
            // On success, the response is rebuilt from the code and message alone, with the parsed
            // list attached, so onPostExecute gets typed objects rather than the raw data.
            if (resData.getCode() == 201) { // 访问正常
                List<SwitchroomVO> objects = json4Objs(resData.getData(), SwitchroomVO.class);
                resData = new ResData(resData.getCode(), resData.getMessage());
                resData.setTransSparams(objects);
            }
            return resData;
        }

        @Override
        public void onPostExecute(ResData result) {
            List<SwitchroomVO> objects;
            // On failure, a refresh clears the rows, but the empty-data view is left as it was;
            // load-more keeps its rows and marks the footer as failed.
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                }
                adapter.loadMoreFail();
            } else {
                objects = result.getTransSparams();
                if (objects != null && objects.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.setNewData(objects);
                    } else {
                        adapter.addData(objects);
                    }
                } else {
                    // An empty load-more changes neither the rows nor the empty-data view.
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.setNewData(null);
                        viewDataNull.setVisibility(View.VISIBLE);
                    }
                }
                // A full page means more may exist. For example, with an all-page size of 20, a
                // refresh returning 20 rows keeps paging open, while one returning 12 ends it.
                // Load-more compares against the single page size instead, and a null list always
                // ends paging.
                if (loadDataType == LoadDataType.REFRESH) {
                    if (objects != null && adapter.getAllPageSize() <= objects.size()) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    if (objects != null && adapter.getPageSize() <= objects.size()) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Re-enables load-more and hides the spinner once the task finishes, whatever the
            // result.
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        // Only a "dep" message carrying an OwnerDepartmentVO is handled. The new department is
        // stored for doInBackground to read, any running load is cancelled and the list is
        // refreshed. POSTING mode runs this on the thread that posted the event.
        if (event != null && event.message.equals("dep")
                && event.object instanceof OwnerDepartmentVO) {
            ownerDepartmentVo = (OwnerDepartmentVO) event.object;
            if (queryTask != null) {
                queryTask.cancelTasks();
            }
            onRefresh();
        }
    }

}
