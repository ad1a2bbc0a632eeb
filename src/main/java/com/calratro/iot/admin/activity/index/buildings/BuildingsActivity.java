/*
 * Shows a paginated list of buildings fetched from a server, with pull-to-refresh, load-more, a
 * local text filter and client-side sorting. Swipe gestures and the dropdown's confirm action both
 * lead into loadData. loadData reuses a single QueryDataCallback and DelegateRespTask, and it
 * drops the call while a previous task is unfinished. The callback fetches one page, then
 * onPostExecute merges it into the datas field (rows in server order) and hands the adapter a copy
 * sorted according to mSortFlag. The sort tab reorders that same datas list, and mSortFlag is kept
 * in the saved instance state so later loads keep the chosen order.
 */
package com.calratro.iot.admin.activity.index.buildings;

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
import com.calratro.iot.admin.activity.index.adapter.BuildingsListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.cons.Urls;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.BuildingVO;
import com.calratro.iot.admin.vo.ConditionVo;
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

/**
 * Also serves as the swipe layout's refresh listener, so onRefresh is the one entry point for
 * reloading from the first page.
 */
public class BuildingsActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Current sort: 0 keeps server order, 1 sorts by name, 2 by resist-fire code. It matches
     * positionInTab of the sort tab and is reapplied after every load.
     */
    private int mSortFlag = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under SortType so a recreated activity keeps the chosen order for its next load.
        outState.putInt("SortType", mSortFlag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only overwritten when the key is present; otherwise the default of 0 stays.
        if (savedInstanceState.containsKey("SortType")) {
            mSortFlag = savedInstanceState.getInt("SortType");
        }
    }

    private ImprovedSwipeLayout swipeLayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private View viewDataNull;
    private ListView    listView;
    private BuildingsListAdapter adapter;
    private List<BuildingVO> datas;
    private RFilterQueryDropDownMenu dropDownMenu;
    /**
     * Handles the sort tab, which is tab 0. Other tabs fall through without effect.
     */
    DropDownMenu.OnDefultMenuSelectListener onDefultMenuSelectListener = new DropDownMenu.OnDefultMenuSelectListener() {

        @Override
        public void onSelectDefaultMenu(int tabPosition, int positionInTab, String positionTxt) {
            switch (tabPosition) {
                case 0:{
                    // With nothing loaded, the click is ignored and mSortFlag keeps its previous
                    // value.
                    if(datas==null||datas.size()==0){
                        return;
                    }
                    // Sorting works on a copy so datas stays in server order, which is what
                    // position 0 restores.
                    List<BuildingVO> list = new ArrayList<>();
                    list.addAll(datas);
                    switch (positionInTab){
                        case 0: {
                            //默认排序
                            mSortFlag = 0;
                            // Passes datas itself, which holds rows in the order the pages
                            // arrived.
                            adapter.clearAndAppendData(datas);
                        }
                        break;
                        case 1: {
                            //按名称
                            mSortFlag = 1;
                            Collections.sort(list,nameComparatorAsc);
                            adapter.clearAndAppendData(list);
                        }
                        break;
                        case 2: {
                            //耐火等级
                            mSortFlag = 2;
                            // Blank codes count as 0, so buildings without a code come first.
                            Collections.sort(list,levelComparatorAsc);
                            adapter.clearAndAppendData(list);
                        }
                        break;
                        default:break;
                    }
                }
                break;
                default:break;
            }
        }
    };

    DropDownMenu.OnDefultMenuToggleListener onDefultMenuToggleListener = new DropDownMenu.OnDefultMenuToggleListener() {

        @Override
        public void menuToggle(boolean isOpenMenu) {
            if (!isOpenMenu){
                // Closing the menu hides the keyboard that the search field may have opened.
                hideSoftInput(dropDownMenu);
            }
        }
    };

    RFilterQueryDropDownMenu.OnConditionsMenuSelectListener onConditionsMenuSelectListener = new RFilterQueryDropDownMenu.OnConditionsMenuSelectListener() {

        public void onConfirmClick(List<ConditionVo> resultList) {
            // widget 4 is the text-input search condition: filter locally instead of reloading
            if(resultList!=null&&resultList.size()==1&&resultList.get(0).getWidget()==4){
                // The search value is read from the first key of the condition's map. With the map
                // built in initDropDown, that is the edittext entry.
                String[] keys = resultList.get(0).getMap().keySet().toArray(new String[resultList.get(0).getMap().size()]);
                String value = (String) resultList.get(0).getMap().get(keys[0]);
                // Filtering happens inside the adapter over its current rows; no request is sent.
                adapter.getFilter().filter(value);
                hideSoftInput(dropDownMenu);
                return;
            }
            // A running task would make loadData return early, so it is cancelled first to let
            // this refresh go through.
            if (queryTask != null) {
                queryTask.cancelTasks();
            }
            onRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features must be set before content is
        // added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10_filterquery);
        // initView runs first because initData and initDropDown use swipeLayout and dropDownMenu.
        this.initView(true);
        this.initData();
    }

    @Override
    protected void initView(boolean isInitToolbar) {
        super.initView(isInitToolbar);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        viewDataNull = findViewById(R.id.viewDataNull);
        adapter = new BuildingsListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInput(dropDownMenu);
                // The item comes from the adapter view, so it is the row as currently shown after
                // any sort or filter.
                BuildingVO vo = (BuildingVO) parent.getItemAtPosition(position);
                if(vo==null){
                    return;
                }
                Intent intent = new Intent(mContext, BuildingDetailsActivity.class);
                // The chosen building is passed whole under extra_data for the details screen.
                intent.putExtra("extra_data", vo);
                startActivity(intent);
            }
        });
        // The helper wraps the swipe layout and supplies both the pull-to-refresh and load-more
        // callbacks, and both end in loadData.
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
        dropDownMenu = (RFilterQueryDropDownMenu) findViewById(R.id.dropDownMenu);
        dropDownMenu.addMenuSelectListener(onDefultMenuSelectListener);
        dropDownMenu.addMenuToggleListener(onDefultMenuToggleListener);
        dropDownMenu.addConditionsMenuSelectListener(onConditionsMenuSelectListener);
    }

    private void initData(){
        setTitle(R.string.title_menu_index_fun_jianzhu);
        swipeLayout.autoRefresh();
        this.initDropDown();
    }

    private void initDropDown(){
        String[] sortdatas = {"默认","名称","耐火等级"};
        String[] headerdatas = {"排序","搜索"};
        // A single widget-4 condition keyed edittext forms the search box. onConfirmClick
        // recognises exactly this shape and filters locally.
        List<ConditionVo> conditions = new ArrayList();
        ConditionVo filterSearchCondition = new ConditionVo();
        filterSearchCondition.setId(1L);
        HashMap<String,String> map = null;
        map = new HashMap<>();
        map.put("edittext","搜索");//设置key
        filterSearchCondition.setMap(map);
        filterSearchCondition.setWidget(4);
        conditions.add(filterSearchCondition);
        dropDownMenu.initViewData(headerdatas,sortdatas,conditions);
    }

    @Override
    public void onRefresh() {
        this.loadData(LoadDataType.REFRESH);
    }

    private QueryDataCallback queryDataCallback;
    private DelegateRespTask queryTask;

    /**
     * Only one request runs at a time. Once the callback exists, a call made while queryTask is
     * unfinished is dropped, so callers that must reload cancel first, as onConfirmClick does.
     */
    private void loadData(LoadDataType loadDataType){
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        queryDataCallback.setLoadDataType(loadDataType);
        // Load-more advances the adapter's page start and asks for one page. Refresh restarts from
        // the initial page start and asks for the adapter's all-page size.
        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        // The task is created once and reused, and it holds the same callback whose fields were
        // just updated.
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Any running request is cancelled as the activity is torn down.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

    /**
     * Holds the parameters of the current request. loadData sets them before each execute, and the
     * same instance serves every request.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData>{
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
            // pageStart and pageSize come from loadData. The org id is added only when the stored
            // owner department has one.
            PaginationParams params = new PaginationParams(pageStart,pageSize);
            OwnerDepartmentVO vo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
            if(vo!=null&&vo.getOrgId()!=null){
                params.setOrgId(vo.getOrgId().toString());
            }
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData resData = okHttpUtil.getResDataCommon(BuildingsActivity.this,"http://iot-server.example/mcaw/buildings",params.toString(),Urls.DEFAULT_MINUTE*10);
            // 201 is treated as success throughout. Any other response is returned unchanged, and
            // its message is shown in onPostExecute.
            if(resData.getCode()!=201){
                return resData;
            }
            List<BuildingVO> list = null;
            list = json4Objs(resData.getData(),BuildingVO.class);
            if(list!=null&&list.size()>0){
                for (BuildingVO vo2 :
                        list) {
                    // Each parsed building gets its pinyin built here, before the list reaches the
                    // adapter.
                    vo2.buildPinyin();
                }
            }
            // A new ResData keeps the code and message and carries the parsed list in its trans
            // params in place of the raw data.
            resData = new ResData(resData.getCode(),resData.getMessage());
            resData.setTransSparams(list);
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            if (resData.getCode() == 201) {
                List<BuildingVO> page = (List<BuildingVO>) resData.getTransSparams();
                // Refresh replaces datas with the page, even when it is null. Load-more appends a
                // non-null page into a new list rather than changing the old one.
                if (loadDataType == LoadDataType.REFRESH) {
                    datas = page;
                } else if (page != null) {
                    List<BuildingVO> all = new ArrayList<>();
                    if (datas != null) {
                        all.addAll(datas);
                    }
                    all.addAll(page);
                    datas = all;
                }
                // For a non-empty page, the adapter gets a sorted copy and never datas itself.
                if (page != null && page.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    List<BuildingVO> list = new ArrayList<>();
                    if (loadDataType == LoadDataType.REFRESH) {
                        list.addAll(datas);
                        if(mSortFlag==1){
                            Collections.sort(list,nameComparatorAsc);
                        }else if(mSortFlag==2){
                            Collections.sort(list,levelComparatorAsc);
                        }
                        adapter.clearAndAppendData(list);
                    } else {
                        // Load-more starts from the adapter's current rows plus the new page. For
                        // example, with 20 rows shown and 10 arriving, 30 rows are sorted and
                        // shown.
                        list = new ArrayList<>(adapter.getDatas());
                        list.addAll(page);
                        if(mSortFlag==1){
                            Collections.sort(list,nameComparatorAsc);
                        }else if(mSortFlag==2){
                            Collections.sort(list,levelComparatorAsc);
                        }
                        adapter.clearAndAppendData(list);
                    }
                } else {
                    // An empty load-more leaves the list as it is. Only an empty refresh clears
                    // the list and shows the empty view.
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        viewDataNull.setVisibility(View.VISIBLE);
                    }
                }
                if (loadDataType == LoadDataType.REFRESH) {
                    // A short response means there are no more pages. For example, if
                    // getAllPageSize were 20 and 15 rows came back, load-more is turned off; 20 or
                    // more keeps it on.
                    if (datas == null || adapter.getAllPageSize() > datas.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                } else {
                    // Same rule for load-more, measured against one page: a page smaller than
                    // getPageSize ends paging.
                    if (page == null || adapter.getPageSize() > page.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
                }
            } else {
                // On failure the message is shown, a refresh clears the list, and load-more stays
                // off until a later successful response turns it back on.
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            }
        }

        @Override
        public void onFinish() {
            // Both indicators are ended, whichever kind of load ran.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    private Comparator<BuildingVO> nameComparatorAsc = new Comparator<BuildingVO>(){
        @Override
        public int compare(BuildingVO o1, BuildingVO o2) {
            // Names are compared with the collation rules of Locale.CHINA rather than by raw char
            // codes.
            Comparator<Object> comparator = Collator.getInstance(Locale.CHINA);
            return comparator.compare(o1.getName(), o2.getName());
        }
    };

    private Comparator<BuildingVO> levelComparatorAsc = new Comparator<BuildingVO>(){
        @Override
        public int compare(BuildingVO o1, BuildingVO o2) {
            // Codes are parsed as decimals, and blank ones count as 0. For example, "2" against a
            // blank code gives 2.0 against 0.0, so the blank one sorts first.
            Double l2 = Double.valueOf(StringUtils.isBlank(o1.getBuildingResistFireCode())?"0":o1.getBuildingResistFireCode());
            Double l3 = Double.valueOf(StringUtils.isBlank(o2.getBuildingResistFireCode())?"0":o2.getBuildingResistFireCode());
            return l2.compareTo(l3);
        }
    };
}
