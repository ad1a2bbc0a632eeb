/*
 * Shows a paged, pull-to-refresh list of fire hydrant records for the selected organisation. The
 * list can be narrowed by a building picked from a drop-down menu, or filtered locally by entered
 * text. When the view is first built, the fragment resolves the organisation, fetches the building
 * list to fill the menu and requests an automatic refresh. Refresh and load-more both go through
 * loadData, which reuses one CommRespTask and one QueryDataCallback. A sticky "dep" EventBus event
 * swaps the organisation, clears the building filter and reloads both the menu and the list. Any
 * response code other than 201 is treated as failure.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.adapter.FireHydrantAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.DensityUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.cons.Urls;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.BuildingVO;
import com.calratro.iot.admin.vo.ConditionVo;
import com.calratro.iot.admin.vo.FireHydrantVo;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.enums.MeasureType;
import com.calratro.iot.admin.vo.params.BaseParams;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.RDropmenu.RFilterQueryDropDownMenu;
import com.calratro.iot.admin.widget.v7.DividerItemDecoration;
import com.hyg.dropdownmenu.DropDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 市政消火栓
 */
public class Fragment_MunicipalFireHydrant extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private View viewDataNull;
    private ImprovedSwipeLayout swipeLayout;
    private RecyclerView listView;
    private FireHydrantAdapter adapter;
    /**
     * Replaced by the "extra_data" fragment argument in initData and by saved state in
     * onRestoreState.
     */
    private MeasureType measureType = MeasureType.WATERSOURCE;
    /**
     * Zero means no building filter; in that case loadData sends no building id.
     */
    private long buildingId=0;
    private DelegateRespTask getBuildingsQueryTermsTask;//建筑条件下拉列表
    private CommRespTask queryTask;
    private QueryDataCallback queryDataCallback;
    private OwnerDepartmentVO ownerDepartmentVo;//当前选择的单位或子公司或项目
    private RFilterQueryDropDownMenu dropDownMenu;
    private SwipeRefreshHelper mSwipeRefreshHelper;//加载更多

    /**
     * Menu item positions are offset by one from this list, because item 0 is the all-buildings
     * entry.
     */
    private List<BuildingVO> buildings;

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Each key is checked because the saved bundle may not hold every value.
        if (savedInstanceState.containsKey("measureType")) {
            measureType = MeasureType.getType(savedInstanceState.getInt("measureType"));
        }
        if (savedInstanceState.containsKey("buildings")) {
            // The saved string is parsed back into a list of BuildingVO objects.
            buildings = json4Objs(savedInstanceState.getString("buildings"), BuildingVO.class);
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        if (measureType != null) {
            outState.putInt("measureType", measureType.getType());
        }
        if (buildings != null) {
            outState.putString("buildings", buildings.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised only once per fragment instance, so later calls
        // reuse the same list, adapter and tasks.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_measure_point_cardview, container, false);
            initView();
            initData();
        }
        // A reused view may still be attached to its old container, and Android throws if a view
        // with a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        dropDownMenu = (RFilterQueryDropDownMenu) rootView.findViewById(R.id.dropDownMenu);
        dropDownMenu.addMenuSelectListener(new DropDownMenu.OnDefultMenuSelectListener() {
            @Override
            public void onSelectDefaultMenu(int tabPosition, int itemPosition, String menuName) {
                // Only tab 0, the building tab, triggers a reload from here.
                switch (tabPosition) {
                    case 0://楼栋
                        // Item 0 is the all-buildings entry. Choosing it when no filter is set
                        // returns early to avoid a redundant reload.
                        if (itemPosition == 0) {
                            if (buildingId == 0) {
                                return;
                            } else {
                                buildingId=0;
                            }
                        } else {
                            // Item positions are shifted by the leading all-buildings entry, so
                            // item 2 maps to buildings.get(1).
                            long bid = buildings.get(itemPosition - 1).getId();
                            if (buildingId == bid) {
                                return;
                            } else {
                                buildingId = bid;
                            }
                        }
                        // Any running query is cancelled before refreshing with the new building
                        // id, because loadData returns early while a task is unfinished.
                        if (queryTask != null) {
                            queryTask.cancelTasks();
                        }
                        onRefresh();//刷新
                        break;
                }
            }
        });

        dropDownMenu.addMenuToggleListener(new DropDownMenu.OnDefultMenuToggleListener() {
            @Override
            public void menuToggle(boolean open) {
                // The menu holds a text input, so the soft keyboard is hidden whenever the menu
                // closes.
                if (!open) {
                    hideSoftInput(dropDownMenu);
                }
            }
        });
        dropDownMenu.addConditionsMenuSelectListener(new RFilterQueryDropDownMenu.OnConditionsMenuSelectListener() {
            @Override
            public void onConfirmClick(List<ConditionVo> vos) {
                // A single condition of widget type 4 is the text search condition built in
                // getBuildingsQueryTerms. Its text is applied as an in-memory filter on the
                // adapter, with no server request. Any other confirmation reloads from the server.
                if (vos != null && vos.size() == 1 && vos.get(0).getWidget() == 4) {
                    // Takes the first key of the condition's map, whose value is used as the
                    // entered search text.
                    String[] keys = vos.get(0).getMap().keySet().toArray(new String[vos.get(0).getMap().size()]);
                    String key = keys[0];
                    String value = (String) vos.get(0).getMap().get(key);
                    adapter.getFilter().filter(value);
                    hideSoftInput(dropDownMenu);

                } else {
                    if (queryTask != null) {
                        queryTask.cancelTasks();
                    }
                    onRefresh();//刷新
                }
            }

        });
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        adapter = new FireHydrantAdapter(getActivity());
        listView = rootView.findViewById(R.id.recyclerView);
        // The adapter is wrapped so the list can show header and footer views, such as the
        // load-more footer.
        RecyclerAdapterWithHF adapterWithHF = new RecyclerAdapterWithHF(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // A transparent 10dp divider spaces the cards apart vertically.
        listView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getActivity(), 10), ContextCompat.getColor(getActivity(), R.color.transparent), false));
        listView.setAdapter(adapterWithHF);
        // The helper drives both pull-to-refresh and load-more, and both paths end in loadData.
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
                Fragment_MunicipalFireHydrant.this.loadData(LoadDataType.LOADMORE);
            }
        });
    }

    private void initData() {
        // The fragment must be created with arguments; a null bundle would fail here.
        Bundle extras = getArguments();
        if (extras.containsKey("extra_data")) {
            int type = extras.getInt("extra_data");
            measureType = MeasureType.getType(type);
        }

        FragmentActivity c = getActivity();
        if (c instanceof BaseCompatActivity) {
            ((BaseCompatActivity) c).addCompanyUpdateListener(new BaseCompatActivity.CompanyUpdateListener() {
                @Override
                public void update() {
                }
            });
        }
        // The host must be a ShiShiJianCeActivity or this cast throws. If the activity has no
        // organisation, the one stored in preferences is used.
        ownerDepartmentVo = ((ShiShiJianCeActivity) getActivity()).getOwnerDepartmentVo();
        if (ownerDepartmentVo == null) {
            ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        }
        // The building menu request and the first list load are both started here.
        getBuildingsQueryTerms();
        swipeLayout.autoRefresh();
    }


    /**
     * 获取建筑条件下拉菜单
     */
    @Override
    public void getBuildingsQueryTerms() {
        // The task is created once and reused on every later call, for example after an
        // organisation change.
        if (getBuildingsQueryTermsTask == null) {
            getBuildingsQueryTermsTask = new DelegateRespTask(getActivity(), new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    // With no organisation the request is sent with null parameters.
                    String requestParams = ownerDepartmentVo != null ? new BaseParams(ownerDepartmentVo.getOrgId()).toString() : null;
                    //默认缓存10分钟
                    ResData resData = OkHttpUtil.getResDataCommon(getActivity(), "http://mcaw.example/mcaw/buildings", requestParams, Urls.DEFAULT_MINUTE * 10);
                    // If the first call fails, the same request is made once more before giving
                    // up.
                    if (resData.getCode() != 201) {
                        //如果请求失败则请求服务器
                        resData = OkHttpUtil.getResDataCommon(getActivity(), "http://mcaw.example/mcaw/buildings", requestParams, Urls.DEFAULT_MINUTE * 10);
                    }
                    return resData;
                }

                @Override
                public void onPostExecute(ResData resData) {
                    // On failure only a message is shown, and the menu keeps its previous items.
                    if (resData.getCode() != 201) {
                        showSnackToast(resData.getMessage());
                        return;
                    }
                    //解析
                    buildings = json4Objs(resData.getData(), BuildingVO.class);
                    String[] items;
                    // For buildings A and B the items become the all-buildings entry, A and B. An
                    // empty or missing list yields only the all-buildings entry.
                    if (buildings != null && buildings.size() > 0) {
                        items = new String[buildings.size() + 1];
                        items[0] = "全部建筑";
                        for (int i = 0; i < buildings.size(); i++) {
                            items[i + 1] = buildings.get(i).getName();
                        }
                    } else {
                        items = new String[]{"全部建筑"};
                    }
                    List<ConditionVo> vos = new ArrayList<>();
                    // Builds the single text-search condition: id 1, widget type 4, and an
                    // "edittext" entry whose value is the hint naming hydrant name and location.
                    // onConfirmClick depends on this widget type.
                    ConditionVo vo = new ConditionVo();
                    vo.setId((long) 1);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("edittext", "市政消火栓名称、位置");
                    vo.setMap(map);
                    vo.setWidget(4);
                    vos.add(vo);
                    dropDownMenu.initViewData(items, vos);
                }

                @Override
                public void onFinish() {

                }
            });
        }
        getBuildingsQueryTermsTask.execute();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);//刷新
    }


    /**
     * 加载数据或刷新
     */
    private void loadData(LoadDataType type) {
        // The callback is created on the first call. Later calls return while the previous task is
        // still running, so overlapping refresh and load-more requests are dropped.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        // The load type is stored on the shared callback before the request, so the response is
        // handled as a refresh or an append to match it.
        queryDataCallback.setLoadDataType(type);
        if (queryTask == null) {
            queryTask = new CommRespTask(getActivity(), queryDataCallback);
        }
        PaginationParams params;
        // Load-more asks the adapter for the next page start with the normal page size. A refresh
        // starts from the initial page start with the size from getAllPageSize.
        if (type == LoadDataType.LOADMORE) {
            params = new PaginationParams(adapter.pageStartIncreasing(), adapter.getPageSize());
        } else {
            params = new PaginationParams(adapter.getPageStartInit(), adapter.getAllPageSize());
        }
        if (buildingId != 0) {
            params.setBuildingId(String.valueOf(buildingId));
        }
        // The organisation id is sent only when both the organisation and its id are present.
        if (this.ownerDepartmentVo != null && this.ownerDepartmentVo.getOrgId() != null) {
            params.setOrgId(this.ownerDepartmentVo.getOrgId().toString());
        }
        params.setSystemForm("2");
        params.setDeviceTypeSids("36540113");//设备类型SID:消火栓
        // The parameters are serialised with toString and posted to the fire hydrant endpoint
        // through the reused task.
        queryTask.execute("http://mcaw.example/mcaw/water_source/fire_hydrant", params.toString());
    }

    /**
     * 数据加载完毕回调
     */
    class QueryDataCallback implements CommRespCallback {
        /**
         * Set by loadData before each request and read when that request's response arrives.
         */
        LoadDataType loadDataType;

        public QueryDataCallback() {
        }

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData data) {
            // On failure a refresh empties the list, while a failed load-more keeps the items
            // already shown. Load-more is disabled either way, and the empty-state view is not
            // changed.
            if (data.getCode() != 201) {
                showSnackToast(data.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<FireHydrantVo> measurePointVos = json4Objs(data.getData(), FireHydrantVo.class);
            // Any returned rows hide the empty-state view. A refresh replaces the list, while
            // load-more appends to it.
            if ((measurePointVos != null) && (measurePointVos.size() > 0)) {
                viewDataNull.setVisibility(View.GONE);
                if (this.loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(measurePointVos);
                } else {
                    adapter.appendDatas(measurePointVos);
                }
            } else {
                // An empty load-more leaves the list and the empty-state view as they were; only
                // an empty refresh shows the empty state.
                if (this.loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
            // Load-more stays enabled only when a full page came back. For example, with a refresh
            // size of 20, 20 rows enable it and 15 disable it; with a page size of 10, a load-more
            // returning 7 rows disables it.
            if (this.loadDataType == LoadDataType.REFRESH) {
                //如果总数据量超出每页最大数量则允许加载更多
                if (measurePointVos == null || adapter.getAllPageSize() > measurePointVos.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            } else {
                //如果每页最大数量大于当前数量则停止加载更多
                if (measurePointVos == null || adapter.getPageSize() > measurePointVos.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Both indicators are reset whichever kind of load ran, so neither spinner stays
            // visible.
            mSwipeRefreshHelper.refreshComplete();//加载完成
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }


    @Override
    public void onDestroyView() {
        // Both requests are cancelled when the view is destroyed, so nothing started for this view
        // keeps running after it.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        if (getBuildingsQueryTermsTask != null) {
            getBuildingsQueryTermsTask.cancelTasks();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the fragment stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last posted event is delivered as soon as onCreate
     * registers. POSTING runs the handler on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onMessageEvent(final MessageEvent event) {
        //消息总线
        if (event != null) {
            // Only "dep" messages carrying an OwnerDepartmentVO change the organisation.
            if (event.message.equals("dep")) {
                //部门选中更改事件
                if (event.object instanceof OwnerDepartmentVO) {
                    ownerDepartmentVo = (OwnerDepartmentVO) event.object;
                    // The building filter is cleared because the old building ids belong to the
                    // previous organisation.
                    buildingId = 0;
                    // Before onCreateView has run initView, the adapter, menu and list do not
                    // exist yet, so the handler stops after storing the organisation.
                    if (adapter == null) {
                        return;
                    }
                    getBuildingsQueryTerms();//获取建筑条件下拉列表
                    // The running query is cancelled so that the refresh for the new organisation
                    // is not dropped by loadData's busy check.
                    if (queryTask != null) {
                        queryTask.cancelTasks();
                    }
                    onRefresh();//刷新数据
                }
            }
        }
    }
}
