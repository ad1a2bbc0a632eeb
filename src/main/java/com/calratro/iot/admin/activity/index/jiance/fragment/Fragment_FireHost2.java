/*
 * Shows a paged list of hosts from the transmission_devices endpoint, filtered by organization, by
 * the chosen gateway (transId) and by the chosen host (hostsId). onCreateView builds the view
 * once. initData resolves the department and calls onRefresh. That loads the gateway list, which
 * picks a gateway, fills both dropdown menus and then reloads the list. The three reusable
 * callbacks read transId, hostsId and ownerDepartmentVo in their background step, so the values in
 * force when a request runs decide its filters. Tapping a row expands it and fetches its
 * statistics, and a control button sends a password-checked switch command. Sticky "dep" events
 * replace the department and refresh everything.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.dialog.CommPopMenu2;
import com.calratro.iot.admin.activity.index.dialog.MonitorControlPasswordDialog;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.activity.index.jiance.UntreatedEventActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.adapter.NewFireHostAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.HostTransformerVO;
import com.calratro.iot.admin.vo.HostTwoVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.PopMenuVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.TransmissionVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.ElecParams;
import com.calratro.iot.admin.vo.params.FireHostsParams;
import com.calratro.iot.admin.vo.params.SwitchControlParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_FireHost2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private RecyclerView recyclerView;
    private NewFireHostAdapter adapter;

    private View rootView;
    private OwnerDepartmentVO ownerDepartmentVo;
    /**
     * Row whose child view was tapped last; every tap on a row overwrites it.
     */
    private HostTransformerVO item;

    private View viewDataNull;
    private TextView tvGatewaySwitch;//网关选择
    private TextView tvSearch;//主机搜索

    private MonitorControlPasswordDialog pwDialog;
    private CommPopMenu2 popMenu;//网关选择菜单
    /**
     * Gateway menu entries, rebuilt by DeviceQueryDataCallback; each CommPopMenu2 is built over
     * this same list object.
     */
    private List<PopMenuVO> popMenuVoS = new ArrayList<>();
    private CommPopMenu2 popMenu1;//搜索菜单
    /**
     * Host menu entries; HostQueryDataCallback always puts a "全部" entry with a null id first.
     */
    private List<PopMenuVO> popMenuVoS1 = new ArrayList<>();

    /**
     * Null means no gateway filter; set from the gateway menu or chosen automatically after the
     * gateway list loads.
     */
    private String transId = null;//传输装置id
    /**
     * Null means no host filter; reset to null whenever a different gateway is picked.
     */
    private String hostsId = null;//主机id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment's view is recreated, so initView
        // and initData run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fire_host2, container, false);
            initView();
            initData();
        }
        // A reused view may still be attached to its old container, and a View can belong to only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setBackgroundResource(R.color.white);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        viewDataNull = rootView.findViewById(R.id.viewDataNull);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewFireHostAdapter(0, getContext());
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Hides the pull-to-refresh spinner so that only the load-more footer shows
                // activity.
                swipeLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                loadData(LoadDataType.LOADMORE);
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                item = (HostTransformerVO) adapter.getItem(position);
                List<HostTransformerVO> data = adapter.getData();
                switch (view.getId()) {
                    case R.id.tvCha:
                        // Opens the password dialog for this row's sid with control type "20".
                        showPwDialog(item.getSid(), "20");
                        break;
                    case R.id.iv:
                        Intent intent = new Intent(getActivity(), UntreatedEventActivity.class);
                        // The target activity receives this row's id under "key_tab_id".
                        intent.putExtra("key_tab_id", item.getId());
                        startActivity(intent);
                        break;
                    case R.id.ivJian:
                    case R.id.viewItem:
                        // Works as an accordion: the tapped row toggles and every other row
                        // collapses. Statistics are fetched only when a row opens. Example: with A
                        // open, tapping B closes A, opens B and calls loadStatistic(B); tapping B
                        // again only closes it.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (item.getId().equals(data.get(i).getId())) {
                                if (data.get(i).isUnfold()) {
                                    data.get(i).setUnfold(false);
                                } else {
                                    data.get(i).setUnfold(true);
                                    loadStatistic(item);
                                }
                            } else {
                                data.get(i).setUnfold(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        tvGatewaySwitch = rootView.findViewById(R.id.tvGatewaySwitch);
        tvSearch = rootView.findViewById(R.id.tvSearch);
        tvGatewaySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(v);
                // The header shows the selected background while its menu is open; the menu is
                // built with the header view as its anchor.
                tvGatewaySwitch.setBackgroundResource(R.drawable.dropdownmenu_menu_selected_bg);
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop1(v);
                tvSearch.setBackgroundResource(R.drawable.dropdownmenu_menu_selected_bg);
            }
        });
        // Registration happens before initData. Because the subscriber is sticky, EventBus
        // delivers any sticky MessageEvent already posted during this call.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        // Assumes the host activity is ShiShiJianCeActivity, or the cast throws. A null department
        // from the activity falls back to the one stored in GdcPreferUtil.
        ownerDepartmentVo = ((ShiShiJianCeActivity) getActivity()).getOwnerDepartmentVo();
        if (ownerDepartmentVo == null) {
            ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Both requests start together. When the gateway list arrives, loadDevice's callback asks
        // for another refresh, and loadData drops that request if the first is still running.
        loadDevice();
        loadData(LoadDataType.REFRESH);
    }

    private QueryDataCallback queryDataCallback;
    private DelegateRespTask<ResData> queryTask;

    /**
     * Uses one callback and one task for the whole fragment. A refresh or load-more that arrives
     * while a query runs is dropped, not queued.
     */
    private void loadData(LoadDataType loadDataType) {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        if (loadDataType == LoadDataType.LOADMORE) {
            // A load-more asks the adapter to advance its page start and requests one page of
            // getPageSize rows.
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            // A refresh starts over from the adapter's initial page start and asks for
            // getAllPageSize rows in a single request.
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(getContext(), queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * Holds the request mode and paging values that loadData sets before each execute;
     * doInBackground and onPostExecute read them.
     */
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
            // Params are rebuilt on every run, so the current gateway and host filters always
            // apply. A null transId or hostsId is passed as is.
            FireHostsParams params = new FireHostsParams(pageStart, pageSize);
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                params.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            params.setTransmissionDeviceId(transId);
            params.setFireControlHostId(hostsId);
            return OkHttpUtil.getResDataCommon(getActivity(), "http://iot.example/app/transmission_devices", params.toString());
        }

        @Override
        public void onPostExecute(final ResData resData) {
            // Only code 201 counts as success. On failure a refresh empties the list, while a
            // load-more keeps its rows and marks the footer as failed.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                }
                adapter.loadMoreFail();
            } else {
                List<HostTransformerVO> data = json4Objs(resData.getData(), HostTransformerVO.class);
                if (data != null && data.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.setNewData(data);
                    } else {
                        adapter.addData(data);
                    }
                } else {
                    // An empty load-more page keeps the existing rows and leaves the empty-state
                    // view as it is.
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.setNewData(null);
                        viewDataNull.setVisibility(View.VISIBLE);
                    }
                }
                // A full page means more may follow. Example: with a page size of 10, 10 rows call
                // loadMoreComplete, while 7 rows or a null result call loadMoreEnd(true).
                if (loadDataType == LoadDataType.REFRESH) {
                    if (data != null && adapter.getAllPageSize() <= data.size()) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    if (data != null && adapter.getPageSize() <= data.size()) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Runs after success or failure alike, so the spinner always stops.
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * A new menu is built on each click over the shared gateway list. Picking a gateway clears the
     * host filter and host menu, then reloads the hosts for that gateway and refreshes the list.
     */
    private void showPop(View view) {
        popMenu = new CommPopMenu2(getContext(), popMenuVoS, tvGatewaySwitch);
        popMenu.setOnItemClickListener(new CommPopMenu2.OnItemClickListener() {
            @Override
            public void onItemClick(PopMenuVO menuVo, int position) {
                tvSearch.setText("");
                tvSearch.setHint("主机搜索");
                popMenuVoS1.clear();
                hostsId = null;
                tvGatewaySwitch.setText(menuVo.getName());
                transId = menuVo.getId();
                loadHosts();
                loadData(LoadDataType.REFRESH);
            }
        });
        popMenu.show();
    }

    /**
     * Picking "全部" sets hostsId to null, which removes the host filter from the next list query.
     */
    private void showPop1(View view) {
        popMenu1 = new CommPopMenu2(getContext(), popMenuVoS1, tvSearch);
        popMenu1.setOnItemClickListener(new CommPopMenu2.OnItemClickListener() {
            @Override
            public void onItemClick(PopMenuVO menuVo, int position) {
                tvSearch.setText(menuVo.getName());
                hostsId = menuVo.getId();
                loadData(LoadDataType.REFRESH);
            }
        });
        popMenu1.show();
    }

    private DeviceQueryDataCallback deviceQueryDataCallback;
    private DelegateRespTask<ResData> queryTask1;

    /**
     * Uses the same single-task guard as loadData: a call made while the gateway query runs does
     * nothing.
     */
    private void loadDevice() {
        if (deviceQueryDataCallback == null) {
            deviceQueryDataCallback = new DeviceQueryDataCallback();
        } else if (queryTask1 != null && !queryTask1.isFinished()) {
            return;
        }
        if (queryTask1 == null) {
            queryTask1 = new DelegateRespTask<>(getContext(), deviceQueryDataCallback);
        }
        queryTask1.execute();
    }

    class DeviceQueryDataCallback implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {
            // The gateway list has no gateway or host filter, only the organization.
            ElecParams params = new ElecParams(1, 1000);
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                params.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            return OkHttpUtil.getResDataCommon(getActivity(), "http://iot.example/app/transmission_devices", params.toString());
        }

        @Override
        public void onPostExecute(final ResData resData) {
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
            } else {
                popMenuVoS.clear();
                List<TransmissionVO> streamObjs = json4Objs(resData.getData(), TransmissionVO.class);
                if (streamObjs != null && streamObjs.size() > 0) {
                    // Keeps the previously chosen gateway if it is still present, or else takes
                    // the first. A snapshot is needed because transId changes inside the loop.
                    // Example: with [A, B, C] and transId B, i=0 picks A and i=1 matches B, so B
                    // stays; if B is gone, A stays.
                    String chosenId = transId;//已选网关仍在时保留，否则取第一个
                    for (int i = 0; i < streamObjs.size(); i++) {
                        if (i == 0 || chosenId != null && chosenId.equals(streamObjs.get(i).getId())) {
                            transId = streamObjs.get(i).getId();
                            tvGatewaySwitch.setText(streamObjs.get(i).getName());
                        }
                        PopMenuVO popMenuVO = new PopMenuVO();
                        popMenuVO.setId(streamObjs.get(i).getId());
                        popMenuVO.setName(streamObjs.get(i).getName());
                        popMenuVoS.add(popMenuVO);
                    }
                } else {
                    // With no gateways the label is cleared, but transId keeps its previous value.
                    tvGatewaySwitch.setText("");
                }
                // Hosts and the list are reloaded only when a gateway id is set.
                if (StringUtils.isNotBlank(transId)) {
                    loadHosts();
                    loadData(LoadDataType.REFRESH);
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }

    private HostQueryDataCallback hostQueryDataCallback;
    private DelegateRespTask<ResData> queryTask2;

    /**
     * Same single-task guard: overlapping host queries are dropped.
     */
    private void loadHosts() {
        if (hostQueryDataCallback == null) {
            hostQueryDataCallback = new HostQueryDataCallback();
        } else if (queryTask2 != null && !queryTask2.isFinished()) {
            return;
        }
        if (queryTask2 == null) {
            queryTask2 = new DelegateRespTask<>(getContext(), hostQueryDataCallback);
        }
        queryTask2.execute();
    }

    class HostQueryDataCallback implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {
            FireHostsParams params = new FireHostsParams();
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                params.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            // The selected gateway id is sent as the module id when the host list is queried.
            params.setModuleId(transId);
            return OkHttpUtil.getResDataCommon(getActivity(), "http://iot.example/app/fire_control_hosts", params.toString());
        }

        @Override
        public void onPostExecute(final ResData resData) {
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
            } else {
                List<TransmissionVO> streamObjs = json4Objs(resData.getData(), TransmissionVO.class);
                popMenuVoS1.clear();
                if (streamObjs != null && streamObjs.size() > 0) {
                    for (int i = 0; i < streamObjs.size(); i++) {
                        PopMenuVO popMenuVO = new PopMenuVO();
                        popMenuVO.setId(streamObjs.get(i).getId());
                        popMenuVO.setName(streamObjs.get(i).getName());
                        popMenuVoS1.add(popMenuVO);
                    }
                }
                // "全部" is inserted even when the response has no hosts, so the menu always offers
                // clearing the filter.
                PopMenuVO popMenuVO = new PopMenuVO();
                popMenuVO.setId(null);
                popMenuVO.setName("全部");
                popMenuVoS1.add(0, popMenuVO);
                // A menu built earlier shares popMenuVoS1, so it only needs its adapter refreshed
                // to show the new entries.
                if (popMenu1 != null) {
                    popMenu1.getAdapter().notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }

    private StatisticQueryDataCallback statisticQueryDataCallback;
    private DelegateRespTask<ResData> queryTask3;

    /**
     * Unlike the other loaders, this builds a new callback and task each time, so expanding
     * several rows quickly runs overlapping requests, each bound to its own row.
     */
    private void loadStatistic(HostTransformerVO item) {
        statisticQueryDataCallback = new StatisticQueryDataCallback(item);
        queryTask3 = new DelegateRespTask<>(getContext(), statisticQueryDataCallback);
        queryTask3.execute();
    }

    class StatisticQueryDataCallback implements DelegateRespCallback<ResData> {
        HostTransformerVO item;

        public StatisticQueryDataCallback(HostTransformerVO item) {
            this.item = item;
        }

        @Override
        public ResData doInBackground() {
            FireHostsParams params = new FireHostsParams();
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                params.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            // The row's id goes in as the module id, and the current host filter is added.
            params.setModuleId(String.valueOf(item.getId()));
            params.setFireControlHostId(hostsId);
            return OkHttpUtil.getResDataCommon(getActivity(), "http://iot.example/app/fire_control_hosts/point_statistic", params.toString());
        }

        @Override
        public void onPostExecute(final ResData resData) {
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
            } else {
                List<HostTwoVO> hostTwoVOS = json4Objs(resData.getData(), HostTwoVO.class);
                // Results are stored on the row captured at tap time, which stays correct even if
                // other rows were tapped since.
                item.setHostTwoVOS(hostTwoVOS);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFinish() {
        }
    }

    @Override
    public void onDestroy() {
        // Only the list query task is cancelled here. Unregistering pairs with the register call
        // in initView.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One dialog is reused: an open one is closed, and the listener is replaced so the next
     * confirm targets this device and type.
     */
    private void showPwDialog(String deviceNum, String type) {
        if (pwDialog == null) {
            pwDialog = new MonitorControlPasswordDialog(getContext());
        } else if (pwDialog.isShowing()) {
            pwDialog.dismiss();
        }
        pwDialog.setOnViewClickListener(new ViewClickListener(deviceNum, type));
        pwDialog.show();
    }

    class ViewClickListener implements MonitorControlPasswordDialog.OnViewClickListener {
        String point;
        String type;

        public ViewClickListener(String point, String type) {
            this.point = point;
            this.type = type;
        }

        @Override
        public void onClick(View view, String password) {
            // A blank password shows a message and leaves the dialog open; nothing is sent.
            if (StringUtils.isBlank(password)) {
                showSnackToast("请输入密码");
                return;
            }
            switchControlled(point, password, type);
        }
    }

    SwitchCommonRespCallback switchCommonCallback;
    private CommRespTask switchTask;

    /**
     * Uses the same single-task guard, so a second confirm while a command is in flight is
     * ignored.
     */
    private void switchControlled(String deviceNum, String password, String type) {
        if (switchCommonCallback == null) {
            switchCommonCallback = new SwitchCommonRespCallback();
        } else if (switchTask != null && !switchTask.isFinished()) {
            return;
        }
        switchCommonCallback.setType(type);
        if (switchTask == null) {
            switchTask = new CommRespTask(getContext(), switchCommonCallback);
        }
        // The progress dialog opens before the request; SwitchCommonRespCallback.onFinish closes
        // it.
        updateProgressDialog("正在提交···");
        SwitchControlParams params = new SwitchControlParams();
        params.setDeviceNum(deviceNum);
        params.setPassWord(password);
        params.setType(type);
        switchTask.execute("http://iot.example/app/network_monitor/switch_control", params.toString());
    }

    class SwitchCommonRespCallback implements CommRespCallback {

        /**
         * Holds the control type; switchControlled sets it before every run.
         */
        String type = "20";

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public void onPostExecute(final ResData resData) {
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
            } else {
                // On success all three loaders run again through onRefresh, so the list reflects
                // the command once the server updates.
                showSnackToast("您的操作已成功。请等待数据更新");
                onRefresh();
            }
        }

        @Override
        public void onFinish() {
            // The password dialog and progress dialog close after success or failure alike.
            if (pwDialog != null) {
                pwDialog.dismiss();
            }
            closeProgressDialog();
        }
    }

    /**
     * Reacts only to "dep" events that carry an OwnerDepartmentVO: the department is replaced, the
     * running list query is cancelled, and gateways and list reload for the new organization.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        if (event != null && event.message.equals("dep")) {
            if (event.object instanceof OwnerDepartmentVO) {
                ownerDepartmentVo = (OwnerDepartmentVO) event.object;
                if (queryTask != null) {
                    queryTask.cancelTasks();
                }
                onRefresh();
            }
        }
    }
}
