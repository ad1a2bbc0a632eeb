/*
 * Shows a paged list of measure points in a pull-to-refresh RecyclerView, with a drop-down menu
 * for type and state filters and a name search. onCreateView inflates the layout once, initView
 * wires the menu, swipe and load-more listeners, and initData reads the measure type and
 * department, builds the menu, starts the first load and registers for EventBus. Filter changes,
 * pulls, load-more and department events all end in loadData, which sends a WaterParams1 query to
 * one of three endpoints through a single reused CommRespTask. QueryDataCallback fills the adapter
 * and turns load-more on or off.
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

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.adapter.MeasurePointRecyclerAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.DensityUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.ConditionVo;
import com.calratro.iot.admin.vo.MeasurePointRec;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.enums.MeasureType;
import com.calratro.iot.admin.vo.params.WaterParams1;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.RDropmenu.RFilterQueryDropDownMenu;
import com.calratro.iot.admin.widget.v7.DividerItemDecoration;
import com.hyg.dropdownmenu.DropDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own SwipeRefreshLayout listener, so pull gestures, filter changes and events all
 * share one refresh path, onRefresh.
 */
public class Fragment_MeasurePointCardView extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RFilterQueryDropDownMenu dropDownMenu;

    private ImprovedSwipeLayout swipeLayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private View viewDataNull;

    private MeasurePointRecyclerAdapter adapter;
    /**
     * One task serves every request and is created lazily in loadData. It is cancelled before each
     * filter or department refresh and when the view is destroyed.
     */
    private CommRespTask queryTask;
    /**
     * Null until the first loadData call; after that, loadData uses the task's state to block
     * overlapping requests.
     */
    private QueryDataCallback queryDataCallback;

    private OwnerDepartmentVO ownerDepartmentVo;
    /**
     * Replaced from the arguments or the saved state. Any type other than FIRECOCK and SPRAY takes
     * the water-source branch in loadData.
     */
    private MeasureType measureType = MeasureType.WATERSOURCE;

    /**
     * "0" means no building filter, because loadData sends buildingId only when it differs from
     * "0".
     */
    private String buildingId = "0";
    /**
     * 过滤条件
     */
    private String pointType = "";
    /**
     * Sent as-is as a comma-separated code list; the empty string stands for all states.
     */
    private String partStateCodes = "";
    private String deviceName = "";

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Reads the same key that onSaveState writes, and only when it is present.
        if (savedInstanceState.containsKey("extra_navtype"))
            measureType = MeasureType.getType(savedInstanceState.getInt("extra_navtype"));
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        if (measureType!=null)
            outState.putInt("extra_navtype",measureType.getType());
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is cached, so re-creating the view neither rebuilds the listeners nor
        // reruns initData, which would register with EventBus a second time.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_measure_point_cardview, container, false);
            initView();
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached rootView can still be attached to its previous container, and returning it
        // without detaching would make adding it again fail.
        if(parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        dropDownMenu = (RFilterQueryDropDownMenu) rootView.findViewById(R.id.dropDownMenu);
        //默认过滤条件
        dropDownMenu.addMenuSelectListener(new DropDownMenu.OnDefultMenuSelectListener() {
            @Override
            public void onSelectDefaultMenu(int indexMenu, int indexRow, String title) {
                // Menu 0 is the detection type and menu 1 the part state, and row 0 clears the
                // filter in both. For example, row 2 of menu 0 sets pointType to "11101". Any
                // other menu returns without refreshing.
                switch (indexMenu) {
                    case 0://检测类型
                        if (indexRow == 0)
                            pointType = "";
                        else if (indexRow == 1)
                            pointType = "11001";//水位
                        else
                            pointType = "11101";//水压
                        break;
                    case 1://状态
                        if (indexRow == 0)
                            partStateCodes = "";//所有部件
                        else if (indexRow == 1)
                            partStateCodes = "0,2,3,4,5";
                        else
                            partStateCodes = "1";//离线
                        break;
                    default:
                        return;
                }
                // loadData drops calls while the task is unfinished, so the running request is
                // cancelled before asking for a new one.
                if (queryTask != null) queryTask.cancelTasks();
                onRefresh();
            }
        });
        dropDownMenu.addMenuToggleListener(new DropDownMenu.OnDefultMenuToggleListener() {
            @Override
            public void menuToggle(boolean open) {
                if (!open) {
                    hideSoftInput(dropDownMenu);
                }
            }
        });
        //筛选条件
        dropDownMenu.addConditionsMenuSelectListener(new RFilterQueryDropDownMenu.OnConditionsMenuSelectListener() {
            @Override
            public void onConfirmClick(List<ConditionVo> datas) {
                // Acts only when exactly one condition comes back and it is the widget-4 text
                // field built in buildingsQueryCallback; anything else is ignored.
                if (datas == null || datas.size() != 1 || datas.get(0).getWidget() != 4) return;
                ConditionVo vo = datas.get(0);
                // The value under the map's first key becomes deviceName, so the map must not be
                // empty. HashMap order is undefined, so with several keys the choice is arbitrary.
                String[] keys = vo.getMap().keySet().toArray(new String[vo.getMap().size()]);
                String name = (String) vo.getMap().get(keys[0]);
                deviceName = name;
                hideSoftInput(dropDownMenu);
                if (queryTask != null) queryTask.cancelTasks();
                onRefresh();
            }
        });

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        // 请注意这里的下拉刷新事件回调使用的是 SwipeRefreshLayout的OnRefreshListener
        swipeLayout.setOnRefreshListener(this);
        // 设置下拉时圆圈的颜色
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        adapter = new MeasurePointRecyclerAdapter(getActivity());
        // The header/footer wrapper is what the RecyclerView shows, while data changes go through
        // the inner adapter.
        RecyclerAdapterWithHF mAdapterWithHF = new RecyclerAdapterWithHF(adapter);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Adds a transparent 10dp divider, which leaves a gap between the cards.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1
                , DensityUtil.dip2px(getActivity(), 10), ContextCompat.getColor(getActivity(), R.color.transparent), false));

        //设置adapter
        recyclerView.setAdapter(mAdapterWithHF);

        // The helper drives both pull-refresh and load-more; QueryDataCallback.onFinish resets
        // both states after each request.
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                Fragment_MeasurePointCardView.this.onRefresh();
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() { //上拉加载
                loadData(LoadDataType.LOADMORE);
            }
        });
    }

    private void initData() {
        // getArguments() must not be null here. The "extra_data" argument (ShiShiJianCeActivity) decides
        // which endpoint loadData calls.
        if (getArguments().containsKey("extra_data"))
            measureType = MeasureType.getType(getArguments().getInt("extra_data"));
        // The department can be null, and then no orgId is sent. A later sticky "dep" event
        // replaces it.
        ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        buildingsQueryCallback();

        // autoRefresh shows the spinner, and the explicit onRefresh starts the first load.
        swipeLayout.autoRefresh();
        onRefresh();
        // Registers last. Because the subscriber is sticky, a "dep" event posted earlier is
        // delivered during registration and triggers a second refresh with that department.
        EventBus.getDefault().register(this);
    }

    /**
     * Row order here must match the indices in onSelectDefaultMenu: in titles, row 1 maps to
     * "11001" and row 2 to "11101"; in heads1, row 1 maps to "0,2,3,4,5" and row 2 to "1". The
     * search condition uses widget 4, which onConfirmClick checks for.
     */
    protected void buildingsQueryCallback() {
        String[] titles;
        String[] heads = new String[]{"所有检测类型", "所有部件状态", "搜索"};
        titles = new String[]{"所有检测类型", "水位", "水压"};
        String[] heads1 = new String[]{"所有部件状态", "上线", "离线"};
        List<ConditionVo> searchVos = new ArrayList<>();
        ConditionVo edittextVo = new ConditionVo();
        edittextVo.setId(1L);
        HashMap<String, String> edittextMap = new HashMap<>();
        edittextMap.put("edittext", "部件名称");
        edittextVo.setMap(edittextMap);
        edittextVo.setWidget(4);
        searchVos.add(edittextVo);
        dropDownMenu.initViewData(heads, titles, heads1, searchVos);
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadDataType) {
        // The first call skips the guard. Later calls return while the current task is unfinished,
        // so an overlapping refresh or load-more is dropped, not queued.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) return;//限制正在处理过程中刷新操作
        }
        // The shared callback learns the load type before each execute; onPostExecute uses it to
        // decide between replacing and appending.
        queryDataCallback.setLoadDataType(loadDataType);
        if (queryTask == null) queryTask = new CommRespTask(getActivity(), queryDataCallback);

        WaterParams1 waterParams;
        // Load-more takes its start from pageStartIncreasing with the single-page size. A refresh
        // restarts from the initial start with getAllPageSize.
        if (loadDataType == LoadDataType.LOADMORE)
            waterParams = new WaterParams1(adapter.pageStartIncreasing(), adapter.getPageSize());
        else
            waterParams = new WaterParams1(adapter.getPageStartInit(), adapter.getAllPageSize());

        if (!"0".equals(buildingId))
            waterParams.setBuildingId(buildingId);
        if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null)
            waterParams.setOrgId(ownerDepartmentVo.getOrgId().toString());//单位隔离
        // The fire-cock and spray queries carry only paging, building and org. Other types also
        // get the menu filters and fixed system and device codes.
        if (measureType == MeasureType.FIRECOCK) {
            queryTask.execute("http://mcaw.example/mcaw/fireCock", waterParams.toString());
        } else if (measureType == MeasureType.SPRAY) {
            queryTask.execute("http://mcaw.example/mcaw/spray", waterParams.toString());
        } else {
            // Clears any building id set above, so the building filter never applies to the
            // water-source query.
            waterParams.setBuildingId(null);
            waterParams.setName(deviceName);
            waterParams.setSort("2");
            waterParams.setPointType(pointType);
            waterParams.setPartStateCodes(partStateCodes);
            waterParams.setSystemForms("2,4");
            waterParams.setDeviceTypeSids("36540101,36540102,36540104,36540105,36540106,36540110,36540113,36540901");
            queryTask.execute("http://mcaw.example/mcaw/water_source/water", waterParams.toString());
        }
    }

    class QueryDataCallback implements CommRespCallback {
        LoadDataType loadDataType;

        public QueryDataCallback() {
        }

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Only code 201 counts as success. On failure the message is shown and load-more is
            // disabled; a failed refresh also empties the list, while a failed load-more keeps the
            // existing items.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH)
                    adapter.clearDatas();
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<MeasurePointRec> items = json4Objs(resData.getData(), MeasurePointRec.class);
            // A non-empty page hides the empty view, then replaces the list on refresh or appends
            // on load-more. An empty load-more page leaves the list as it is.
            if (items != null && items.size() > 0) {
                viewDataNull.setVisibility(View.GONE);
                if (loadDataType == LoadDataType.REFRESH)
                    adapter.clearAndAppendData(items);
                else
                    adapter.appendDatas(items);
            } else {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
            // Load-more stays on only if a full page came back, measured against getAllPageSize on
            // refresh and getPageSize on load-more. For example, with a page size of 10, ten items
            // turn it on and seven turn it off. Null items turn it off.
            if (loadDataType == LoadDataType.REFRESH) {
                if (items != null && adapter.getAllPageSize() <= items.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);//是否可以加载更多
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);//是否可以加载更多
                }
            } else {
                if (items != null && adapter.getPageSize() <= items.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);//是否可以加载更多
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);//是否可以加载更多
                }
            }
        }

        @Override
        public void onFinish() {
            // Ends both the refresh and the load-more indicators, whichever kind of load ran.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending request when the view goes away; the next loadData call reuses the
        // same task object.
        if (queryTask != null) queryTask.cancelTasks();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single register in initData, which runs once per fragment instance
        // because rootView is cached.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the posting thread. Any "dep" event carrying an OwnerDepartmentVO swaps the
     * department and reloads from the first page.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onMessageEvent(MessageEvent event) {
        if (event != null && event.message.equals("dep") && event.object instanceof OwnerDepartmentVO) {
            this.ownerDepartmentVo = (OwnerDepartmentVO) event.object;
            if (queryTask != null) queryTask.cancelTasks();
            onRefresh();
        }
    }

}
