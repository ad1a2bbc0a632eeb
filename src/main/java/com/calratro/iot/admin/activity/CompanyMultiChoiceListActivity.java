/*
 * Lets the user pick several units from a paged, searchable list filtered by area and industry,
 * and returns the checked ones to the caller as an ExtraListsVo under "extra_datas". onCreate
 * builds the views, then initData reads any preselection, fetches the area tree and industry
 * dictionary for the drop-down menu, and starts the first refresh. Every refresh or load-more goes
 * through loadData, which reuses one QueryDataCallback and one DelegateRespTask. The callback
 * reads the current filters and search text on its worker thread and marks rows whose orgId is in
 * mDepCheckedItems; onPostExecute fills the adapter and switches load-more on or off. Changing a
 * filter also requests counts that are written into the menu's tab titles.
 */
package com.calratro.iot.admin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.base.listener.IDataNullVisibility;
import com.calratro.iot.admin.adapter.CompanyMultiChoiceListAdapter;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.AreaVO;
import com.calratro.iot.admin.vo.DictionaryVO;
import com.calratro.iot.admin.vo.ExtraListsVo;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.CompanyParams;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.SearchEditText;
import com.calratro.iot.filter.DropDownMenu;
import com.calratro.iot.filter.adapter.DropMenuAdapter;
import com.calratro.iot.filter.bean.AreaBean;
import com.calratro.iot.filter.bean.CityBean;
import com.calratro.iot.filter.bean.FilterBean;
import com.calratro.iot.filter.bean.ProvinceBean;
import com.calratro.iot.filter.interfaces.OnFilterDoneListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 单位选择页（多选）
 */
public class CompanyMultiChoiceListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OnFilterDoneListener, IDataNullVisibility {

    /**
     * Pull-to-refresh container. autoRefresh on it starts a reload after start-up and after each
     * filter change; setRefreshing(false) stops its spinner when there is no network.
     */
    private ImprovedSwipeLayout swipeLayout;

    /**
     * Its text is read in doInBackground on the worker thread as the name filter, so the value
     * current when the query runs is what gets sent.
     */
    private SearchEditText edtSearch;

    /**
     * Two-tab menu whose indicator texts carry the chosen filter plus an optional count, rewritten
     * by onFilterDone and initFilterCount.
     */
    private DropDownMenu dropDownMenu;
    private DropMenuAdapter dropMenuAdapter;

    /**
     * Holds the loaded rows and the paging state (start row and page sizes) that loadData reads
     * before each query.
     */
    private CompanyMultiChoiceListAdapter adapter;
    private ListView listView;
    private ImageView viewDataNull;

    int currentPage = 0;

    /**
     * Created on the first loadData and reused. Its loadDataType, pageStart and pageSize are
     * overwritten before each execute, so the fields always describe the latest request.
     */
    private QueryDataCallback queryDataCallback;
    /**
     * The single task for all list queries. loadData returns early while it is unfinished, and
     * onTextChanged and onDestroy cancel it.
     */
    private DelegateRespTask queryTask;

    private SwipeRefreshHelper mSwipeRefreshHelper;

    /**
     * headers and types pair by index: tab 0 is a three-level area list and tab 1 a single
     * industry list. initFilterCount compares the indicator text with these same two header
     * strings.
     */
    String headers[] = {"区域", "行业"};
    String types[] = {"threeList", "singleList"};
    /**
     * Shared by the area and industry requests. Each sets only its own part and passes the whole
     * bean to the menu again, so whichever finishes second keeps the first one's data.
     */
    private FilterBean filterBean = new FilterBean();

    private DelegateRespTask queryAreaTask;
    private CommRespTask queryDepTask;

    // 区域
    private String areaId;
    // 行业
    private String depTypeId;
    /**
     * Industry dictionary with a "不限" entry at index 0, so a menu position is also an index into
     * this list. It stays null until the dictionary request succeeds.
     */
    private List<DictionaryVO> depTypes;

    /**
     * Created on the first loadDepCount and reused for every count request.
     */
    private CommRespTask loadDepCountTask;

    /**
     * Checked units: the preselection from the intent or the saved state, kept in step with the
     * user's toggles. Incoming pages are checked against this list by orgId.
     */
    private List<OwnerDepartmentVO> mDepCheckedItems;

    private int type;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty selection is saved. It includes the user's toggles, which the list
        // follows.
        if (mDepCheckedItems != null && mDepCheckedItems.size() > 0) {
            // The same key and wrapper type as the intent extra, so restore and initData read one
            // shape.
            outState.putSerializable("extra_datas", new ExtraListsVo<>(mDepCheckedItems));
        }
    }

    /**
     * Android calls this after onCreate, so a saved selection replaces any that initData took from
     * the intent. If the key is missing, the current value stays.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_datas")) {
            ExtraListsVo extraListsVo = (ExtraListsVo) savedInstanceState.getSerializable("extra_datas");
            // A missing wrapper sets the selection to null, which doInBackground treats like no
            // selection.
            mDepCheckedItems = extraListsVo == null ? null : (List<OwnerDepartmentVO>) extraListsVo.getDatas();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, because Android refuses window
        // features requested after the content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_company);
        // initView must come first: initData uses swipeLayout and queries whose results are handed
        // to dropMenuAdapter.
        this.initView(true);
        this.initData();
    }

    @Override
    protected void initView(boolean initStatus) {
        super.initView(initStatus);
        swipeLayout = (ImprovedSwipeLayout) this.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        edtSearch = (SearchEditText) findViewById(R.id.edtSearch);

        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        // Passing this as the listener sends each item choice to onFilterDone, which updates the
        // tab title and closes the menu.
        dropMenuAdapter = new DropMenuAdapter(this, headers, types, this);
        dropDownMenu.setMenuAdapter(dropMenuAdapter);

        adapter = new CompanyMultiChoiceListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        viewDataNull = (ImageView) findViewById(R.id.viewDataNull);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInput(edtSearch);
                OwnerDepartmentVO choiceItem = (OwnerDepartmentVO) parent.getItemAtPosition(position);
                // A null item is ignored, with no toggle and no redraw.
                if (choiceItem == null) return;
                // The complete action collects the item's flag from the adapter. mDepCheckedItems
                // follows it, so a refresh keeps the toggle; a new list is assigned because a
                // running query reads the old one on its worker thread.
                choiceItem.setChecked(!choiceItem.isChecked());
                List<OwnerDepartmentVO> checkedItems = mDepCheckedItems == null ? new ArrayList<OwnerDepartmentVO>() : new ArrayList<>(mDepCheckedItems);
                if (choiceItem.isChecked()) {
                    checkedItems.add(choiceItem);
                } else {
                    // The loop walks backwards so that removing index i does not shift entries
                    // still to be checked. Every entry with the same orgId goes, duplicates
                    // included; an item with a null orgId removes nothing.
                    for (int i = checkedItems.size() - 1; i >= 0; i--) {
                        if (choiceItem.getOrgId() != null && choiceItem.getOrgId().equals(checkedItems.get(i).getOrgId())) {
                            checkedItems.remove(i);
                        }
                    }
                }
                mDepCheckedItems = checkedItems;
                // Redraws the rows so the toggled checkbox shows.
                adapter.notifyDataSetChanged();
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a refresh. A query still running for older text is
                // cancelled first, else loadData would drop this refresh.
                if (queryTask != null) queryTask.cancelTasks();
                onRefresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Wraps the same swipeLayout. A pull-down calls onRefresh, and reaching the bottom calls
        // loadData(LOADMORE); onPostExecute enables or disables that path with setLoadMoreEnable.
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

        dropMenuAdapter.setOnThreeListCallbackListener(new DropMenuAdapter.OnThreeListCallbackListener() {
            @Override
            public void onTLCallbackListener(String text1, String text2, String text3) {
                // The deepest non-blank level wins. ("p1", "c5", "") gives areaId "c5", and three
                // blanks clear the area filter. Counts are then refreshed and the list reloaded.
                if (StringUtils.isNotBlank(text3)) {
                    areaId = text3;
                } else if (StringUtils.isNotBlank(text2)) {
                    areaId = text2;
                } else if (StringUtils.isNotBlank(text1)) {
                    areaId = text1;
                } else {
                    areaId = null;
                }
                loadDepCount();
                swipeLayout.autoRefresh();
            }
        });

        dropMenuAdapter.setOnSingleListCallbackListener(new DropMenuAdapter.OnSingleListCallbackListener() {
            @Override
            public void onSingleListCallbackListener(int position) {
                // position indexes depTypes. Position 0 is "不限" with a null value, so choosing it
                // clears depTypeId and drops the industry filter. While depTypes is still null,
                // the old depTypeId is kept.
                if (depTypes != null) {
                    depTypeId = depTypes.get(position).getValue();
                }
                loadDepCount();
                swipeLayout.autoRefresh();
            }
        });
    }

    private void initData() {
        setTitle(R.string.title_activity_choice_company);
        // Without network only the title is set. No preselection is read, the menu gets no data
        // and no first refresh runs.
        if (!DeviceUtil.checkNetWorkStatus(this)) {
            showSnackToast("没有检测到可用网络，请检查网络是否开启！");
            return;
        }
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("extra_datas")) {
            ExtraListsVo extraObjsVO = (ExtraListsVo) intent.getSerializableExtra("extra_datas");
            // An empty preselection leaves mDepCheckedItems as it was, which is null on a fresh
            // start.
            if (extraObjsVO.getSize() > 0) {
                mDepCheckedItems = extraObjsVO.getDatas();
            }
        }
        // Three independent requests. The area and industry results each fill their own part of
        // filterBean, and the refresh fills the list.
        queryArea();
        queryDepType();
        swipeLayout.autoRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_complete) {
            // 单位集合
            List<OwnerDepartmentVO> choiceItems = new ArrayList<OwnerDepartmentVO>();
            // The result is built in adapter order from the rows whose checked flag is set. With
            // nothing checked, an empty list is still returned with RESULT_OK.
            for (int i = 0; i < adapter.getCount(); i++) {
                OwnerDepartmentVO ownerDepartmentVO = adapter.getItem(i);
                if (ownerDepartmentVO.isChecked()) {
                    choiceItems.add(ownerDepartmentVO);
                }
            }
            Intent data = new Intent();
            data.putExtra("extra_datas", new ExtraListsVo(choiceItems));
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 返回可选择的菜单（子类可以继承）
     *
     * @return 默认：R.menu.menu_complete
     */
    @Override
    protected int getOptionsMenuResId() {
        return R.menu.menu_complete;
    }

    @Override
    public void onRefresh() {
        // The one refresh entry, used by pull-down, typing in the search box, the swipe helper and
        // autoRefresh.
        loadData(LoadDataType.REFRESH);
    }

    //-----------------------分页查询数据---------------------------
    private void loadData(LoadDataType type) {
        // Offline: a message is shown and the spinner stopped, and no request is sent.
        if (!DeviceUtil.checkNetWorkStatus(this)) {
            showSnackToast("没有检测到可用网络，请检查网络是否开启！");
            swipeLayout.setRefreshing(false);
            return;
        }
        // The first call only creates the callback. Later calls are dropped while the shared task
        // runs, so a load-more during a refresh, or the reverse, is ignored rather than queued.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) { // 如果不为空并且没有结束
            return;
        }
        queryDataCallback.setLoadDataType(type);
        // Load-more asks the adapter to advance its start row by one page and requests getPageSize
        // rows. A refresh resets the start and requests getAllPageSize rows, which covers
        // everything loaded so far.
        if (type == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing()); // 自增获取下一页第一条数据的行号
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        if (queryTask == null) {
            // Created once with the shared callback; each later load calls execute on this same
            // instance.
            queryTask = new DelegateRespTask<ResData>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * 分页参数回调实现
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
        /**
         * Set by loadData on the UI thread just before execute; doInBackground and onPostExecute
         * read them for that run.
         */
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
            // Filters are read here when the task runs, not when loadData was called. Blank area,
            // industry or search text is left out of the parameters.
            CompanyParams params = new CompanyParams(pageStart, pageSize);
            if (StringUtils.isNotBlank(areaId)) {
                params.setAreaSid(areaId);
            }
            if (StringUtils.isNotBlank(depTypeId)) {
                params.setIndustryCategory(depTypeId);
            }
            if (StringUtils.isNotBlank(edtSearch.getText().toString())) {
                params.setName(edtSearch.getText().toString());
            }
            ResData resData = new OkHttpUtil().getResDataCommon(CompanyMultiChoiceListActivity.this, "http://api.iot-service.example/mcaw/departments", params.toString());
            // A response whose code is not 201 is returned unchanged, so onPostExecute shows its
            // message.
            if (resData.getCode() != 201) return resData;
            List<OwnerDepartmentVO> items = json4Objs(resData.getData(), OwnerDepartmentVO.class);
            // Each row gets buildPinyin. When a selection exists, a row is marked checked if any
            // selected entry has the same non-null orgId; setChecked(false) is never called, so
            // other rows keep the flag the parsed JSON gave them.
            if (items != null && items.size() > 0) {
                // 已有勾选的单位
                if (mDepCheckedItems != null && mDepCheckedItems.size() != 0) {
                    // 判断该位置是否已经选过了
                    for (OwnerDepartmentVO itemsBean : items) {
                        // 筛选结果
                        itemsBean.buildPinyin();
                        // 已勾选
                        for (OwnerDepartmentVO itemBean : mDepCheckedItems) {
                            // orgIds are compared by their long values, and a null on either side
                            // never matches.
                            if (itemBean.getOrgId() != null && itemsBean.getOrgId() != null && itemsBean.getOrgId().longValue() == itemBean.getOrgId().longValue()) {
                                itemsBean.setChecked(true);
                                break;
                            }
                        }
                    }
                } else {
                    for (OwnerDepartmentVO itemsBean : items) {
                        // 筛选结果
                        itemsBean.buildPinyin();
                    }
                }
            }

            // A new ResData carries the code, the message and the parsed list; onPostExecute reads
            // the rows from getTransSparams, not from the raw data.
            ResData result = new ResData(resData.getCode(), resData.getMessage());
            result.setTransSparams(items);
            return result;
        }

        @Override
        public void onPostExecute(ResData result) {
            // On failure a refresh empties the list while a load-more keeps the loaded rows.
            // Load-more is turned off either way, and the empty-data image is left as it was.
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<OwnerDepartmentVO> items = result.getTransSparams();
            // Rows are appended on load-more and replace the list on refresh. An empty refresh
            // clears the list and shows the empty image; an empty load-more changes no rows.
            if (items != null && items.size() > 0) {
                setDataNullVisible(false);
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(items);
                } else {
                    adapter.appendDatas(items);
                }
            } else if (loadDataType == LoadDataType.REFRESH) {
                adapter.clearDatas();
                setDataNullVisible(true);
            }

            // Load-more stays on only when a full page came back. For example, if getAllPageSize
            // were 40, a refresh returning 40 rows enables it and one returning 39 disables it;
            // load-more pages are compared with getPageSize instead.
            if (loadDataType == LoadDataType.REFRESH) {
                if (items != null && adapter.getAllPageSize() <= items.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            } else {
                if (items != null && adapter.getPageSize() <= items.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void onFinish() {
            // Runs after both kinds of load, so both the refresh spinner and the load-more footer
            // are reset.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }


    //-------------------查询区域---------------------
    private void queryArea() {
        // Created on the first call and reused. The area tree is built on the worker thread, so
        // onPostExecute only hands it to the menu.
        if (queryAreaTask == null) {
            queryAreaTask = new DelegateRespTask<ResData>(mContext, new DelegateRespCallback<ResData>() {

                @Override
                public ResData doInBackground() {
                    PaginationParams params = new PaginationParams(1, 5000);
                    params.setUseAppCode("monitorCenterApp");
                    ResData resData = OkHttpUtil.getResDataCommon(mContext, "http://api.iot-service.example/mcaw/areas", params.toString());
                    if (resData.getCode() != 201) return resData;

                    List<ProvinceBean> items = initAreaData(resData);

                    ResData result = new ResData(resData.getCode(), resData.getMessage());
                    result.setTransSparams(items);
                    return result;
                }

                @Override
                public void onPostExecute(ResData result) {
                    // On failure the area tab gets no entries from this request.
                    if (result.getCode() != 201) return;
                    // initAreaData always returns an ArrayList, so this cast holds.
                    ArrayList<ProvinceBean> items = (ArrayList<ProvinceBean>) result.getTransSparams();

                    //添加地址筛选条件
                    filterBean.setArea(items);
                    dropMenuAdapter.setFilterBean(filterBean);
                }

                @Override
                public void onFinish() {

                }
            });
        }
        queryAreaTask.execute();
    }

    /**
     * 处理区域数据
     *
     * @param areaResData
     * @return
     */
    private List<ProvinceBean> initAreaData(ResData areaResData) {
        // Levels arrive as strings and are parsed as ints. The smallest level present decides how
        // the flat list maps onto the menu's three tiers.
        List<AreaVO> items = json4Objs(areaResData.getData(), AreaVO.class);

        //按返回数据中的最小层级划分省、市、区
        List<AreaVO> provinces = new ArrayList<>();
        List<AreaVO> citys = new ArrayList<>();
        List<AreaVO> areas = new ArrayList<>();
        List<ProvinceBean> provinceBeanList = new ArrayList<ProvinceBean>();

        //添加不限筛选选项
        ProvinceBean provinceBean = new ProvinceBean();
        // "不限" with id 0 is always the first entry, even when parsing yields null, so the menu has
        // at least this one choice.
        provinceBean.setName("不限");
        provinceBean.setId(0);
        provinceBeanList.add(provinceBean);

        if (items != null) {
            // The search starts at 3, so only smaller levels lower it. Levels {2, 3, 3} give 2,
            // and levels above 3 leave it at 3.
            int areaLevel = 3;
            for (int i = 0; i < items.size(); i++) {
                AreaVO areaBean = items.get(i);
                if (areaBean != null) {
                    int level = Integer.parseInt(areaBean.getLevel());
                    if (areaLevel > level) {
                        areaLevel = level;
                    }
                }
            }

            // Smallest level 0 or 1: level "1" becomes the top tier, "2" the cities and "3" the
            // districts. Entries of level "0" are placed in no tier.
            if (areaLevel == 1 || areaLevel == 0) { //服务器返回三层
                for (int i = 0; i < items.size(); i++) {
                    AreaVO areaBean = items.get(i);
                    if (areaBean.getLevel().equals("1")) {
                        provinces.add(areaBean);
                    } else if (areaBean.getLevel().equals("2")) {
                        citys.add(areaBean);
                    } else if (areaBean.getLevel().equals("3")) {
                        areas.add(areaBean);
                    }
                }
            } else if (areaLevel == 2) {//服务器返回两层
                for (int i = 0; i < items.size(); i++) {
                    AreaVO areaBean = items.get(i);
                    if (areaBean.getLevel().equals("2")) {
                        provinces.add(areaBean);
                    } else if (areaBean.getLevel().equals("3")) {
                        citys.add(areaBean);
                    }
                }
            } else if (areaLevel == 3) {//服务器返回一层
                for (int i = 0; i < items.size(); i++) {
                    AreaVO areaBean = items.get(i);
                    if (areaBean.getLevel().equals("3")) {
                        provinces.add(areaBean);
                    }
                }
            }


            //把查到的加到现在的集合里
            for (int i = 0; i < provinces.size(); i++) {
                AreaVO areaBean = provinces.get(i);
                ProvinceBean provinceBean1 = new ProvinceBean();
                provinceBean1.setId(areaBean.getId());
                provinceBean1.setName(areaBean.getName());
                provinceBean1.setSid(areaBean.getSid());
                provinceBean1.setPid(areaBean.getParentId().toString());
                ArrayList<CityBean> cityBeanList = new ArrayList<>();
                for (int j = 0; j < citys.size(); j++) {
                    AreaVO city = citys.get(j);
                    if (areaBean.getSid().equals(city.getParentSid())) {
                        CityBean city1 = new CityBean();
                        city1.setId(city.getId());
                        city1.setName(city.getName());
                        city1.setSid(city.getSid());
                        city1.setPid(city.getParentId().toString());
                        ArrayList<AreaBean> area1 = new ArrayList<>();
                        for (int k = 0; k < areas.size(); k++) {
                            AreaVO area = areas.get(k);
                            if (city.getSid().equals(area.getParentSid())) {
                                AreaBean area2 = new AreaBean();
                                area2.setId(area.getId());
                                area2.setName(area.getName());
                                area2.setSid(area.getSid());
                                area2.setPid(area.getParentId().toString());
                                area1.add(area2);
                            }
                        }
                        city1.setChild(area1);
                        cityBeanList.add(city1);
                    }
                }
                provinceBean1.setChild(cityBeanList);
                provinceBeanList.add(provinceBean1);
            }
            return provinceBeanList;
        }
        return provinceBeanList;
    }

    //-----------------------查询行业-----------------------
    private void queryDepType() {
        // Created on the first call and reused. The dictionary URL is passed at execute time.
        if (queryDepTask == null) {
            queryDepTask = new CommRespTask(mContext, new CommRespCallback() {
                @Override
                public void onPostExecute(ResData result) {
                    if (result.getCode() != 201) return;
                    // A null parse becomes an empty list, so "不限" still appears as the only
                    // choice.
                    depTypes = json4Objs(result.getData(), DictionaryVO.class);
                    if (depTypes == null) {
                        depTypes = new ArrayList<>();
                    }
                    // 单位类型
                    DictionaryVO dictionaryVO = new DictionaryVO();
                    dictionaryVO.setValue(null);
                    dictionaryVO.setName("不限");
                    // Inserted at index 0 with a null value, so choosing menu position 0 clears
                    // the industry filter.
                    depTypes.add(0, dictionaryVO);
                    // Names are added in depTypes order, which keeps each menu position equal to
                    // its depTypes index.
                    List<String> items = new ArrayList<String>();
                    for (DictionaryVO item : depTypes) {
                        items.add(item.getName());
                    }
                    //添加行业筛选条件
                    filterBean.setSingle(items);
                    dropMenuAdapter.setFilterBean(filterBean);
                }

                @Override
                public void onFinish() {

                }
            });
        }
        String url = "http://api.iot-service.example/mcaw/dictionary_datas/industryCategory/data";
        queryDepTask.execute(url);
    }

    //----------------统计筛选条件数量-----------------------
    private void loadDepCount() {
        // The counts reflect the current area and industry but not the search text. areaCount and
        // industryCount from the response go to initFilterCount.
        if (loadDepCountTask == null) {
            loadDepCountTask = new CommRespTask(mContext, new CommRespCallback() {
                @Override
                public void onPostExecute(ResData result) {
                    if (result.getCode() != 201) return;
                    OwnerDepartmentVO dep = json4Obj(result.getData(), OwnerDepartmentVO.class);
                    if (dep != null) {
                        //更新筛选条件数量
                        initFilterCount(dep.getAreaCount(), dep.getIndustryCount());
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
        CompanyParams params = new CompanyParams();
        if (StringUtils.isNotBlank(areaId)) {
            params.setAreaSid(areaId);
        }
        if (StringUtils.isNotBlank(depTypeId)) {
            params.setIndustryCategory(depTypeId);
        }
        loadDepCountTask.execute("http://api.iot-service.example/mcaw/departments/count", params.toString());
    }

    //----------更新筛选条件数量-------------
    private void initFilterCount(String areaCount, String industryCount) {
        // A count is shown as a full-width "（n）" suffix, and the text before "（" is taken as the
        // bare title. An area indicator "X（12）" with areaCount "15" becomes "X（15）". While a tab
        // still reads its header, "区域" or "行业", it is set back to the plain header with no count.
        if (dropDownMenu == null) return;
        String areaStr, industryStr, areaFilterStr, industryFilterStr;
        areaStr = dropDownMenu.getPositionIndicatorText(0);
        industryStr = dropDownMenu.getPositionIndicatorText(1);
        areaFilterStr = StringUtils.substringBefore(areaStr, "（");
        industryFilterStr = StringUtils.substringBefore(industryStr, "（");
        if (!"区域".equals(areaFilterStr)) {
            dropDownMenu.setPositionIndicatorText(0, MessageFormat.format("{0}（{1}）", areaFilterStr, areaCount));
        } else {
            dropDownMenu.setPositionIndicatorText(0, areaFilterStr);
        }
        if (!"行业".equals(industryFilterStr)) {
            dropDownMenu.setPositionIndicatorText(1, MessageFormat.format("{0}（{1}）", industryFilterStr, industryCount));
        } else {
            dropDownMenu.setPositionIndicatorText(1, industryFilterStr);
        }
    }

    /**
     * 点击popwindow子条目回调
     */
    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        // positionTitle replaces the whole indicator, so any count suffix is gone until
        // initFilterCount runs again.
        dropDownMenu.setPositionIndicatorText(position, positionTitle);

        dropDownMenu.close();
    }

    @Override
    protected void onDestroy() {
        // Each of the four reusable tasks that was created is cancelled, so none is left running
        // for this activity.
        super.onDestroy();
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        if (queryAreaTask != null) {
            queryAreaTask.cancelTasks();
        }
        if (queryDepTask != null) {
            queryDepTask.cancelTasks();
        }
        if (loadDepCountTask != null) {
            loadDepCountTask.cancelTasks();
        }
    }

    @Override
    public void setDataNullVisible(boolean visible) {
        // The guard covers calls made before initView has found the view. GONE rather than
        // INVISIBLE frees the image's layout space while rows are shown.
        if (viewDataNull == null) {
            return;
        }
        if (visible) {
            viewDataNull.setVisibility(View.VISIBLE);
        } else {
            viewDataNull.setVisibility(View.GONE);
        }
    }

}
