/*
 * Shows a pull-to-refresh, paged list of fire-fighting devices, with a dropdown menu for sorting
 * and text search, and opens a details screen when a row is tapped. Both refresh and load-more go
 * through loadData, which sets the page bounds on one reused QueryDataCallback and runs it through
 * one DelegateRespTask. doInBackground sends the paging parameters, plus the department orgId when
 * one is stored, to the server. onPostExecute merges the result into datas and the adapter and
 * decides whether load-more stays enabled. datas keeps server order, while mSortFlag, which is
 * kept across saved instance state, decides how the displayed copy is ordered.
 */
package com.calratro.iot.admin.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.adapter.FireFightingDeviceListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.ConditionVo;
import com.calratro.iot.admin.vo.FireFightingDeviceVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.RDropmenu.RFilterQueryDropDownMenu;
import com.hyg.dropdownmenu.DropDownMenu;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 查询设备综合
 */
public class FireFightingDeviceActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private QueryDataCallback queryDataCallback;
    private DelegateRespTask queryTask;
    private ImprovedSwipeLayout swipeLayout;

    private FireFightingDeviceListAdapter adapter;
    private ListView listView;
    private View viewDataNull;
    private RFilterQueryDropDownMenu dropDownMenu;
    private List<FireFightingDeviceVO> datas;

    /** 列表排序的方式 0：默认，1：名称，2：状态 */
    private int mSortFlag = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The sort mode is saved under "SortType" so it can be restored after the activity is
        // recreated.
        outState.putInt("SortType", mSortFlag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the restored mode only affects sorting done after
        // this point, such as in onPostExecute.
        if (savedInstanceState.containsKey("SortType")) mSortFlag = savedInstanceState.getInt("SortType");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call has
        // to come first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10_filterquery);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        viewDataNull = findViewById(R.id.viewDataNull);

        adapter = new FireFightingDeviceListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard that the search field may have opened; a null item is
                // ignored.
                hideSoftInput(dropDownMenu);
                FireFightingDeviceVO mInfoVO = (FireFightingDeviceVO) parent.getItemAtPosition(position);
                if (mInfoVO == null) return;

                Intent intent = new Intent(mContext, FireFightingDeviceDetailsActivity.class);
                // Passing the VO as an extra requires FireFightingDeviceVO to be Serializable or
                // Parcelable.
                intent.putExtra("extra_data", mInfoVO);
                startActivity(intent);
            }
        });

        // The helper wraps the same swipe layout, so its refresh gesture and the layout's own
        // listener both end up in onRefresh.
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
                FireFightingDeviceActivity.this.loadData(LoadDataType.LOADMORE);
            }
        });

        dropDownMenu = (RFilterQueryDropDownMenu) findViewById(R.id.dropDownMenu);
        dropDownMenu.addMenuSelectListener(onDefultMenuSelectListener);
        dropDownMenu.addMenuToggleListener(onDefultMenuToggleListener);
        dropDownMenu.addConditionsMenuSelectListener(onConditionsMenuSelectListener);
    }

    private void initData() {
        setTitle(R.string.title_menu_index_fun_sheshi);
        // autoRefresh is the only load started during setup; no direct loadData call is made here.
        swipeLayout.autoRefresh();
        initDropDown();
    }

    /**
     * 筛选数据
     */
    private void initDropDown() {
        String[] strSorts = { "默认", "名称", "状态" };
        String[] strMenus = { "排序", "搜索" };
        List<ConditionVo> conditionVos = new ArrayList<ConditionVo>();

        // A single condition with widget type 4 and one "edittext" entry; onConfirmClick checks
        // for exactly this shape to treat a confirmation as a text search.
        ConditionVo temp = new ConditionVo();
        temp.setId(1L);
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("edittext", "搜索");
        temp.setMap(hashMap);
        temp.setWidget(4);
        conditionVos.add(temp);
        dropDownMenu.initViewData(strMenus, strSorts, conditionVos);
    }

    /** 下拉刷新 */
    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * 下拉筛选
     */
    DropDownMenu.OnDefultMenuSelectListener onDefultMenuSelectListener = new DropDownMenu.OnDefultMenuSelectListener() {
        @Override
        public void onSelectDefaultMenu(int firstposition, int secondposition, String showstr) {
            // firstposition 0 is the sort menu, and secondposition indexes strSorts. Cases 1 and 2
            // sort a copy so that datas keeps server order, which lets case 0 restore the default
            // order by showing datas itself.
            if (firstposition == 0) {
                // When nothing has been loaded, the selection is ignored and mSortFlag stays
                // unchanged.
                if (datas == null || datas.size() == 0) return;
                List<FireFightingDeviceVO> tempList = new ArrayList();
                tempList.addAll(datas);
                switch (secondposition) {
                    case 0:
                        mSortFlag = 0;
                        adapter.clearAndAppendData(datas);
                        break;
                    case 1:
                        mSortFlag = 1;
                        Collections.sort(tempList, nameComparatorAsc);
                        adapter.clearAndAppendData(tempList);
                        break;
                    case 2:
                        mSortFlag = 2;
                        Collections.sort(tempList, stateComparatorAsc);
                        adapter.clearAndAppendData(tempList);
                        break;
                }
            }
        }
    };

    /**
     * 下拉状态转变
     */
    DropDownMenu.OnDefultMenuToggleListener onDefultMenuToggleListener = new DropDownMenu.OnDefultMenuToggleListener() {
        @Override
        public void menuToggle(boolean isopen) {
            if (!isopen) {
                hideSoftInput(dropDownMenu);
            }
        }
    };

    /**
     * 下拉筛选 响应数据事件
     */
    RFilterQueryDropDownMenu.OnConditionsMenuSelectListener onConditionsMenuSelectListener = new RFilterQueryDropDownMenu.OnConditionsMenuSelectListener() {
        @Override
        public void onConfirmClick(List<ConditionVo> datas) {
            if (datas != null && datas.size() == 1 && datas.get(0).getWidget() == 4) {
                // Takes the value stored under the map's first key, which is the typed text for
                // the condition built in initDropDown, and filters the adapter's rows with it.
                String[] strs = datas.get(0).getMap().keySet().toArray(new String[datas.get(0).getMap().size()]);
                String filter = datas.get(0).getMap().get(strs[0]);
                adapter.getFilter().filter(filter);
                hideSoftInput(dropDownMenu);
            } else { // 关闭数据重新加载
                if (queryTask != null) queryTask.cancelTasks();
                onRefresh(); // 重新加载数据
            }
        }
    };

    /**
     * 加载设备数据。
     */
    private void loadData(LoadDataType loadDataType) {
        // The busy check only runs once a callback exists. After that, a request made while the
        // task is still running is dropped, so a load-more started during a refresh does nothing.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) return; // 当前线程正在执行，不再继续
        }
        queryDataCallback.setLoadDataType(loadDataType);
        // Load-more takes the next start from pageStartIncreasing and one page's size. A refresh
        // restarts from the initial start with getAllPageSize, so that it can reload as many rows
        // as are already shown.
        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        // The task is created once and bound to the same callback. Because the callback's fields
        // are set just before each execute, doInBackground always reads the latest type and
        // bounds.
        if (queryTask == null) queryTask = new DelegateRespTask(this, queryDataCallback);
        queryTask.execute();
    }

    @Override
    protected void onDestroy() {
        // A pending query is cancelled before the activity is torn down.
        if (queryTask != null) queryTask.cancelTasks();
        super.onDestroy();
    }

    /**
     * 分页查询设备列表的回调
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        /**
         * Set by loadData before each run and read on both the background and UI sides.
         */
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
            PaginationParams params = new PaginationParams(pageStart, pageSize);
            OwnerDepartmentVO ownerDepartmentVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
            if (ownerDepartmentVO != null && ownerDepartmentVO.getOrgId() != null) {
                params.setOrgId(ownerDepartmentVO.getOrgId().toString());
            }
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData resData = okHttpUtil.getResDataCommon(FireFightingDeviceActivity.this, "http://iot-server.example/app/devices", params.toString());
            // Code 201 is treated as success here and in onPostExecute. The parsed rows get their
            // pinyin built off the UI thread and are passed on in transSparams of a new ResData
            // that carries the same code and message.
            if (resData.getCode() == 201) {
                List<FireFightingDeviceVO> list = json4Objs(resData.getData(), FireFightingDeviceVO.class);
                if (list != null && list.size() > 0) {
                    for (FireFightingDeviceVO vo : list) {
                        vo.buildPinyin();
                    }
                }
                ResData transData = new ResData(resData.getCode(), resData.getMessage());
                transData.setTransSparams(list);
                return transData;
            }
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure, a refresh empties the list, while a load-more keeps the rows already
            // shown. Load-more is disabled in both cases.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) adapter.clearDatas();
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            } else {
                // A refresh replaces datas with the response rows; load-more adds the new page to
                // them, so datas holds every loaded row in server order.
                List<FireFightingDeviceVO> page = (List<FireFightingDeviceVO>) resData.getTransSparams();
                // datas is also replaced when it is still null, so a load-more that succeeds
                // before any refresh seeds it.
                if (loadDataType == LoadDataType.REFRESH || datas == null) {
                    datas = page;
                } else if (page != null) {
                    // Copies first so that the earlier page list, which datas may still point to,
                    // is not appended to.
                    datas = new ArrayList<>(datas);
                    datas.addAll(page);
                }
                if (page != null && page.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    List<FireFightingDeviceVO> tempList = new ArrayList<>();
                    if (loadDataType == LoadDataType.REFRESH) {
                        tempList.addAll(datas);
                        if (mSortFlag == 1) {
                            Collections.sort(tempList, nameComparatorAsc);
                        } else if (mSortFlag == 2){
                            Collections.sort(tempList, stateComparatorAsc);
                        }
                        adapter.clearAndAppendData(tempList);
                    } else {
                        // Load-more merges the adapter's current rows with the new page and
                        // re-sorts the whole list, so the chosen order covers every row rather
                        // than each page separately.
                        tempList.addAll(adapter.getDatas());
                        tempList.addAll(page);
                        if (mSortFlag == 1) {
                            Collections.sort(tempList, nameComparatorAsc);
                        } else if (mSortFlag == 2){
                            Collections.sort(tempList, stateComparatorAsc);
                        }
                        adapter.clearAndAppendData(tempList);
                    }
                } else {
                    // An empty or null page on load-more leaves the shown rows and the empty view
                    // as they are.
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        viewDataNull.setVisibility(View.VISIBLE);
                    }
                }
                if (loadDataType == LoadDataType.REFRESH) {
                    // A full page means more rows may exist. For example, with an all-page size of
                    // 20, a refresh returning 20 rows enables load-more, while 15 rows disables
                    // it; load-more applies the same test with the single page size.
                    if (page != null && adapter.getAllPageSize() <= page.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }
                } else {
                    if (page != null && adapter.getPageSize() <= page.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Runs whichever kind of load finished and ends both the refresh and load-more
            // indicators.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    /**
     * 名称升序
     */
    private Comparator<FireFightingDeviceVO> nameComparatorAsc = new Comparator<FireFightingDeviceVO>() {
        @Override
        public int compare(FireFightingDeviceVO o1, FireFightingDeviceVO o2) {
            // A Collator for Locale.CHINA orders names by locale rules rather than raw character
            // codes.
            return Collator.getInstance(Locale.CHINA).compare(o1.getName(), o2.getName());
        }
    };

    /**
     * 状态升序
     */
    private Comparator<FireFightingDeviceVO> stateComparatorAsc = new Comparator<FireFightingDeviceVO>() {
        @Override
        public int compare(FireFightingDeviceVO o1, FireFightingDeviceVO o2) {
            // State codes are compared as numbers, and a blank code counts as 0. For example, ""
            // and "2" compare as 0.0 and 2.0, so a device with no state sorts first.
            return Double.valueOf(StringUtils.isBlank(o1.getServerStateCode()) ? "0" : o1.getServerStateCode())
                    .compareTo(Double.valueOf(StringUtils.isBlank(o2.getServerStateCode()) ?  "0" : o2.getServerStateCode()));
        }
    };
}
