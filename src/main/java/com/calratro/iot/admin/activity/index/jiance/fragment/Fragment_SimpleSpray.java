/*
 * Shows a paged list of spray device statistics for one department, filtered by building, online
 * state and a typed device name. onCreateView builds the view once. initData then requests the
 * building list, which fills the drop-down filters, and starts a first refresh. Filter changes,
 * pull-to-refresh, load-more and the sticky department event all go through loadData. It shares
 * one CommRespTask and one QueryDataCallback, and the callback's load type, set just before each
 * execute, decides whether results replace or extend the adapter.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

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
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.adapter.SimpleSprayAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.cons.Urls;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.BuildingVO;
import com.calratro.iot.admin.vo.ConditionVo;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.SprayStatisticVo;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.BaseParams;
import com.calratro.iot.admin.vo.params.SimpleSprayParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.RDropmenu.RFilterQueryDropDownMenu;
import com.hyg.dropdownmenu.DropDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 简易喷淋
 */
public class Fragment_SimpleSpray extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private View viewDataNull;//没有数据布局
    private ImprovedSwipeLayout swipeLayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private ListView listView;
    private SimpleSprayAdapter adapter;//列表适配器
    private RFilterQueryDropDownMenu dropDownMenu;//下拉筛选菜单控件
    private List<BuildingVO> buildings;//搜索条件-建筑
    /**
     * 0 means no building filter, and loadData then leaves the building id out of the request.
     */
    private long buildingId = 0;//搜索条件
    /**
     * null means no state filter; otherwise it is the state menu position minus one, as a string.
     */
    private String partStateCodes = null;//搜索条件
    private String deviceName = null;//搜索条件
    private OwnerDepartmentVO ownerDepartmentVo;
    private QueryDataCallback queryDataCallback;
    /**
     * Created on the first load and reused for every later query; loadData checks isFinished on it
     * to drop overlapping requests.
     */
    private CommRespTask queryTask;
    private DelegateRespTask getBuildingsQueryTermsTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its listeners are built only on the first call, so initView and initData
        // run once per fragment instance. Later calls reuse the cached rootView after detaching it
        // from its previous parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.listview_divider_null_h10_filterquery, container, false);
            initView();
            initData();
        }
        // Registration repeats on each call because onDestroyView unregisters. As the subscriber
        // is sticky, EventBus hands over the latest posted MessageEvent right on registration,
        // which can trigger an immediate refresh.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化层次结构
     */
    private void initView() {
        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        dropDownMenu = rootView.findViewById(R.id.dropDownMenu);
        dropDownMenu.addMenuSelectListener(new DropDownMenu.OnDefultMenuSelectListener() {
            @Override
            public void onSelectDefaultMenu(int menuPosition, int position, String data) {
                switch (menuPosition){
                    case 0://建筑
                        // Position 0 is the all-buildings entry added by buildingsQueryCallback,
                        // so building i sits at position i + 1. Reselecting the current choice
                        // returns without reloading.
                        if (position == 0) {
                            if (buildingId == 0)
                                return;
                            buildingId = 0;
                        } else {
                            // Example: with buildings [A, B], choosing position 2 reads
                            // buildings.get(1), which is B's id.
                            Long id = buildings.get(position - 1).getId();
                            if (buildingId == id)
                                return;
                            buildingId = id;
                        }
                        break;
                    case 1://状态
                        // Position 0 clears the filter; positions 1 and 2 become codes "0" and
                        // "1". Unlike the building case, choosing the same state again still
                        // reloads.
                        if (position == 0) {
                            partStateCodes = null;
                        } else {
                            partStateCodes = position - 1 + "";
                        }
                        break;
                    default:
                        return;
                }
                // Any in-flight query is cancelled, then the list is fetched again from the first
                // page under the new filter.
                if (queryTask != null) {
                    queryTask.cancelTasks();
                }
                onRefresh();
            }
        });
        dropDownMenu.addMenuToggleListener(new DropDownMenu.OnDefultMenuToggleListener() {
            @Override
            public void menuToggle(boolean open) {
                if (!open){
                    hideSoftInput(dropDownMenu);
                }
            }
        });
        dropDownMenu.addConditionsMenuSelectListener(new RFilterQueryDropDownMenu.OnConditionsMenuSelectListener() {
            @Override
            public void onConfirmClick(List<ConditionVo> conditionVos) {
                // Only a single condition of widget type 4, the name box built in
                // buildingsQueryCallback, is handled. Its value is read through the first key of
                // its map, which is created there with the one key "edittext".
                if (conditionVos != null && conditionVos.size() == 1) {
                    //4：输入框
                    if (conditionVos.get(0).getWidget() == 4) {
                        String[] sstring = conditionVos.get(0).getMap().keySet().toArray(new String[conditionVos.get(0).getMap().size()]);
                        String s = conditionVos.get(0).getMap().get(sstring[0]);
                        deviceName = s;
                        hideSoftInput(dropDownMenu);
                        if (queryTask != null) {
                            queryTask.cancelTasks();
                        }
                        onRefresh();
                    }
                }
            }
        });
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        adapter = new SimpleSprayAdapter(getContext());
        listView = rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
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
    }

    private void initData() {
        //填充建筑等搜索数据
        ShiShiJianCeActivity activity = (ShiShiJianCeActivity) getActivity();
        ownerDepartmentVo = activity.getOwnerDepartmentVo();
        if (ownerDepartmentVo == null) {
            ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        }
        // The building request and the first list query are both started here, and the list query
        // does not wait for the buildings.
        getBuildingsQueryTerms();
        swipeLayout.autoRefresh();
        onRefresh();
    }

    @Override
    public void getBuildingsQueryTerms() {
        // The task is built once and re-executed on later calls, reading ownerDepartmentVo at run
        // time.
        if (getBuildingsQueryTermsTask == null) {
            getBuildingsQueryTermsTask = new DelegateRespTask<ResData>(getActivity(), new DelegateRespCallback<ResData>() {

                @Override
                public ResData doInBackground() {
                    String body = null;
                    if (ownerDepartmentVo != null) {
                        BaseParams params = new BaseParams(ownerDepartmentVo.getOrgId());
                        body = params.toString();
                    }
                    ResData resData = OkHttpUtil.getResDataCommon(
                            getActivity(),
                            "http://mcaw.example/mcaw/buildings",
                            body,
                            Urls.DEFAULT_MINUTE * 10);
                    // Any code other than 201 triggers exactly one retry with the same body, and
                    // the second result is returned whatever its code.
                    if (resData.getCode() != 201) {//失败时重试一次
                        resData = OkHttpUtil.getResDataCommon(
                                getActivity(),
                                "http://mcaw.example/mcaw/buildings",
                                body,
                                Urls.DEFAULT_MINUTE * 10);
                    }
                    return resData;
                }

                @Override
                public void onPostExecute(ResData resData) {
                    // On success the parsed list is kept in buildings, which the building listener
                    // indexes into, and the menus are built from it. On failure only a message is
                    // shown.
                    if (resData.getCode() == 201) {//成功
                        buildings = json4Objs(resData.getData(), BuildingVO.class);
                        buildingsQueryCallback(buildings);
                    } else {
                        showSnackToast(resData.getMessage());
                    }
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
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadDataType) {
        // The first call only creates the callback. Later calls return early while the previous
        // query is unfinished, so a load-more during a refresh, or the reverse, is dropped rather
        // than queued.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()){//防止加载数据连续加载
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        if (queryTask == null) {
            queryTask = new CommRespTask(getActivity(), queryDataCallback);
        }
        SimpleSprayParams sprayParams;
        // Load more asks the adapter for the next page start and one page size. Refresh restarts
        // from the initial start with getAllPageSize, the size later used to decide whether more
        // pages remain.
        if (loadDataType == LoadDataType.LOADMORE) {
            sprayParams = new SimpleSprayParams(adapter.pageStartIncreasing(), adapter.getPageSize());
        } else {
            sprayParams = new SimpleSprayParams(adapter.getPageStartInit(), adapter.getAllPageSize());
        }
        if (buildingId != 0) {
            sprayParams.setBuildingId(String.valueOf(buildingId));
        }
        if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
            sprayParams.setOrgId(ownerDepartmentVo.getOrgId().toString());
        }
        sprayParams.setSystemForm("4");
        sprayParams.setDeviceTypeSid("36540904");
        sprayParams.setPartStateCodes(partStateCodes);
        sprayParams.setDeviceName(deviceName);
        queryTask.execute("http://mcaw.example/mcaw/device_parts/spray_statistic", sprayParams.toString());
    }


    @Override
    protected void buildingsQueryCallback(List<BuildingVO> buildings) {
        String[] buildingName;
        // The array has buildings.size() + 1 names, or only the all-buildings entry when the list
        // is null or empty. The listener's position - 1 depends on this offset.
        if (buildings != null && buildings.size() > 0) {
            buildingName = new String[buildings.size() + 1];
            buildingName[0] = "全部建筑";
            for (int i = 0; i < buildings.size(); i++) {
                buildingName[i + 1] = buildings.get(i).getName();
            }
        } else {
            buildingName = new String[1];
            buildingName[0] = "全部建筑";
        }

        // The order matches the state listener: position 1 gives code "0" and position 2 gives
        // "1".
        String[] stateName = {"所有状态", "上线", "离线",};

        List<ConditionVo> data = new ArrayList<ConditionVo>();
        //喷淋名称输入框
        ConditionVo conditionVo_name = new ConditionVo();
        conditionVo_name.setId(1L);
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("edittext", "喷淋名称");
        conditionVo_name.setMap(m);
        conditionVo_name.setWidget(4);
        data.add(conditionVo_name);

        String headers[] = {"所属建筑", "所有状态", "搜索"};
        dropDownMenu.initViewData(headers, buildingName, stateName, data);
    }

    @Override
    public void onDestroyView() {
        // Cancels any running query and stops event delivery while the cached view is detached;
        // onCreateView registers again.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onMessageEvent(MessageEvent event) {
        // Only a "dep" event carrying an OwnerDepartmentVO switches the department. It then
        // reloads the first page, on the posting thread.
        if (event != null && event.message.equals("dep") && event.object instanceof OwnerDepartmentVO) {
            ownerDepartmentVo = (OwnerDepartmentVO) event.object;
            if (queryTask != null) {
                queryTask.cancelTasks();
            }
            onRefresh();
        }
    }

    /**
     * One instance serves every query, and loadDataType holds the type of the most recent loadData
     * call.
     */
    class QueryDataCallback implements CommRespCallback {
        LoadDataType loadDataType;
        public QueryDataCallback() {
        }

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }


        @Override
        public void onPostExecute(ResData resData) {
            // Any code other than 201 is a failure. A refresh empties the list, and load more is
            // disabled for both kinds of load.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<SprayStatisticVo> datas = json4Objs(resData.getData(), SprayStatisticVo.class);
            // An empty load-more result leaves the list and the empty view as they were. An empty
            // refresh clears the list and shows the empty view.
            if (datas == null || datas.size() <= 0) {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            } else {
                viewDataNull.setVisibility(View.GONE);
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(datas);
                } else {
                    adapter.appendDatas(datas);
                }
            }
            // Load more stays on only when a full page arrived. Example: with getAllPageSize 20, a
            // refresh returning 15 items disables it and one returning 20 enables it. Load-more
            // results are compared with getPageSize instead.
            if (loadDataType == LoadDataType.REFRESH) {
                if (datas == null || adapter.getAllPageSize() > datas.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            } else {
                if (datas == null || adapter.getPageSize() > datas.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Ends both the pull spinner and the load-more footer, whichever kind of load ran.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }

    }
}
