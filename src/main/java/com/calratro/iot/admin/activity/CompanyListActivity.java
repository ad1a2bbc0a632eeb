/*
 * Shows a paged, searchable list of companies from the server, narrowed by an area drop-down and
 * an industry drop-down. onCreate builds the views and listeners, then initData reads the list
 * mode from the intent, loads the area tree and the industry dictionary into the shared
 * filterBean, and starts the first refresh. Refreshes and load-more pages go through loadData,
 * which reuses one QueryDataCallback and one DelegateRespTask; the callback reads areaId,
 * depTypeId and the search text when it builds each request. Picking a filter updates those
 * fields, reloads the list and fetches counts that are shown in the filter tab titles. Tapping a
 * row either saves the company in the user cache and returns it as the result, or opens the daily
 * report for it.
 */
package com.calratro.iot.admin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.analysis.DailyReportActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.base.listener.IDataNullVisibility;
import com.calratro.iot.admin.adapter.CompanyListAdapter;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.database.vo.UserCacheVo;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.AreaVO;
import com.calratro.iot.admin.vo.DictionaryVO;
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
import java.util.Objects;

/**
 * The list mode comes from the "key_type" extra and decides what a tap does. TYPE_COMM and
 * TYPE_ALONE save and return the company, and TYPE_REPORT opens a report.
 */
public class CompanyListActivity extends BaseCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, OnFilterDoneListener, IDataNullVisibility {

    // 普通查询
    public static final int TYPE_COMM = 0;
    // 独立公司查询
    public static final int TYPE_ALONE = 1;
    // 日报选择公司
    public static final int TYPE_REPORT = 2;

    int currentPage = 0;

    // 刷新
    private ImprovedSwipeLayout swipeLayout;

    // 数据
    private CompanyListAdapter adapter;
    private ListView listView;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private SearchEditText edtSearch;

    // 查询数据回调
    private QueryDataCallback queryDataCallback;
    /**
     * This task is created on the first load and reused after that. loadData checks whether it has
     * finished so that list requests never overlap.
     */
    private DelegateRespTask queryTask;
    private DelegateRespTask queryAreaTask;
    /**
     * The industry dictionary with a "不限" entry (null value) added at index 0, so its positions
     * line up with the entries of the single-list filter.
     */
    private List<DictionaryVO> depTypes;
    private CommRespTask queryDepTask;
    private CommRespTask loadDepCountTask;
    private ImageView viewDataNull;

    // 过滤器
    private DropDownMenu dropDownMenu;
    private DropMenuAdapter dropMenuAdapter;
    /**
     * Shared by the area and industry loads. Each load fills its own part and passes the whole
     * bean to the adapter again, so whichever response arrives second supplies both parts.
     */
    private FilterBean filterBean = new FilterBean();
    /**
     * Matched to types by index: tab 0 is the three-level area list and tab 1 is the single
     * industry list. initFilterCount uses the same tab indexes 0 and 1.
     */
    String[] titles = {"区域", "行业"};// 共两级

    String[] types = {"threeList", "singleList"};
    /**
     * The deepest non-blank value from the three-level area callback, or null when no area is
     * chosen. The list query and the count query both send it.
     */
    private String areaId;
    /**
     * The value of the chosen industry dictionary entry. Choosing "不限" sets it back to null, so no
     * industry filter is sent.
     */
    private String depTypeId;

    // 列表类型,0为普通查询,1为独立公司查询,2为日报选择公司
    private int type = TYPE_COMM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this call must stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_company);
        // Must run before initData, which uses swipeLayout and dropMenuAdapter created in
        // initView.
        initView(true);
        initData();
    }

    /**
     * <p>
     * 用户界面布局初始化
     * </p>
     *
     */
    @Override
    protected void initView(boolean bindBackKey) {
        super.initView(bindBackKey);
        // 刷新
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(
                R.color.blue,
                R.color.nred,
                R.color.green);

        // 搜索
        edtSearch = (SearchEditText) findViewById(R.id.edtSearch);

        // 过滤
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        // The last argument is this activity as the OnFilterDoneListener, so the drop-down menu
        // reports finished selections to onFilterDone.
        dropMenuAdapter = new DropMenuAdapter(this, titles, types, this);
        dropDownMenu.setMenuAdapter(dropMenuAdapter);

        // 数据
        adapter = new CompanyListAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        viewDataNull = (ImageView) findViewById(R.id.viewDataNull);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard first, because every branch below can close the screen or
                // leave it.
                hideSoftInput(edtSearch);
                OwnerDepartmentVO departmentVO = (OwnerDepartmentVO) parent
                        .getItemAtPosition(position);
                // A position with no OwnerDepartmentVO does nothing.
                if (departmentVO == null) {
                    return;
                }
                // The company is compared with the one cached for the current "accName" account.
                // If it is the same, the result is RESULT_CANCELED. Otherwise the cache row is
                // updated or inserted, a broadcast is sent, and the company is returned.
                if (type == TYPE_COMM) {
                    String accName = getPreferUtil().getString("accName", "");
                    CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                    OwnerDepartmentVO company = null;
                    // The cached content is parsed back with json4Obj, so the string that
                    // update/insert stores below is what this comparison reads on the next tap.
                    UserCacheVo userCacheVo = cacheDao.getUserCache(accName, UserCacheType.COMPANY);
                    if (userCacheVo != null) {
                        company = (OwnerDepartmentVO) json4Obj(userCacheVo.getContent(), OwnerDepartmentVO.class);
                    }
                    // The selection counts as unchanged only when the orgIds are equal and name,
                    // address and position are all non-blank and equal. For example, the same
                    // orgId with a blank address fails the test, so the cache is rewritten and
                    // RESULT_OK is returned.
                    if (company != null) {
                        // 判断是否与之前的公司相同
                        if (Objects.equals(company.getOrgId(), departmentVO.getOrgId())
                                && StringUtils.isNotBlank(departmentVO.getOrgName()) && departmentVO.getOrgName().equals(company.getOrgName())
                                && StringUtils.isNotBlank(departmentVO.getAddress()) && departmentVO.getAddress().equals(company.getAddress())
                                && StringUtils.isNotBlank(departmentVO.getPosition()) && departmentVO.getPosition().equals(company.getPosition())) {
                            // 设置结果并关闭
                            setResult(RESULT_CANCELED);
                            finish();
                            return;
                        }
                        // 保存当前公司
                        cacheDao.update(accName, UserCacheType.COMPANY, departmentVO.toString());
                    } else {
                        // 保存当前公司
                        cacheDao.insert(accName, UserCacheType.COMPANY, departmentVO.toString());
                    }
                    //发送更新公司信息的广播
                    sendBroadcast(new Intent("com.calratro.iot.admin.update.company"));
                    // The broadcast has already been sent by this point. The caller gets the
                    // chosen department under "extra_data" together with RESULT_OK.
                    Intent data = new Intent();
                    // 返回公司信息
                    data.putExtra("extra_data", departmentVO);
                    // 设置结果
                    setResult(RESULT_OK, data);
                    // 关闭
                    finish();
                } else if (type == TYPE_ALONE) {
                    // Performs the same cache comparison, cache write, broadcast and result as the
                    // TYPE_COMM branch.
                    String accName = getPreferUtil().getString("accName", "");
                    CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                    OwnerDepartmentVO company = null;
                    UserCacheVo userCacheVo = cacheDao.getUserCache(accName, UserCacheType.COMPANY);
                    if (userCacheVo != null) {
                        company = (OwnerDepartmentVO) json4Obj(userCacheVo.getContent(), OwnerDepartmentVO.class);
                    }
                    if (company != null) {
                        // 判断是否与之前的公司相同
                        if (Objects.equals(company.getOrgId(), departmentVO.getOrgId())
                                && StringUtils.isNotBlank(departmentVO.getOrgName()) && departmentVO.getOrgName().equals(company.getOrgName())
                                && StringUtils.isNotBlank(departmentVO.getAddress()) && departmentVO.getAddress().equals(company.getAddress())
                                && StringUtils.isNotBlank(departmentVO.getPosition()) && departmentVO.getPosition().equals(company.getPosition())) {
                            // 设置结果并关闭
                            setResult(RESULT_CANCELED);
                            finish();
                            return;
                        }
                        // 保存当前公司
                        cacheDao.update(accName, UserCacheType.COMPANY, departmentVO.toString());
                    } else {
                        // 保存当前公司
                        cacheDao.insert(accName, UserCacheType.COMPANY, departmentVO.toString());
                    }
                    //发送更新公司信息的广播
                    sendBroadcast(new Intent("com.calratro.iot.admin.update.company"));
                    Intent data = new Intent();
                    // 返回公司信息
                    data.putExtra("extra_data", departmentVO);
                    // 设置结果
                    setResult(RESULT_OK, data);
                    // 关闭
                    finish();
                } else if (type == TYPE_REPORT) {
                    // Report mode keeps this screen open and opens the report only when the caller
                    // passed "extra_type". The REPORT_DAY default is used only if that extra is
                    // not an int.
                    Intent intent = getIntent();
                    if (intent.hasExtra("extra_type")) {
                        int reportType = intent.getIntExtra("extra_type",
                                DailyReportActivity.QueryType.REPORT_DAY.getType());
                        // 跳转到日报
                        DailyReportActivity.actionStart(mContext, departmentVO, reportType);
                    }
                }
            }
        });
        // 文本输入监听
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts a refresh. A query still running for older text is
                // cancelled first, else loadData would drop this refresh.
                if (queryTask != null) queryTask.cancelTasks();
                onRefresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 上拉刷新/加载更多

        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // The helper's own refresh gesture goes to the same onRefresh as the swipe layout and the
        // search box, so all of them share loadData's overlap check.
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });

        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more asks loadData for the next page. loadData ignores the request if a
                // query is still running.
                loadData(LoadDataType.LOADMORE);
            }
        });
        dropMenuAdapter.setOnThreeListCallbackListener(new DropMenuAdapter.OnThreeListCallbackListener() {
            @Override
            public void onTLCallbackListener(String province, String city, String county) {
                // The deepest non-blank level wins. For example, province "A", city "B" and county
                // "" give areaId "B", and all three blank clear the area filter.
                if (StringUtils.isNotBlank(county)) {
                    areaId = county;
                } else if (StringUtils.isNotBlank(city)) {
                    areaId = city;
                } else if (StringUtils.isNotBlank(province)) {
                    areaId = province;
                } else {
                    areaId = null;
                }
                // The list reload and the count query both pick up the areaId that was just set.
                swipeLayout.autoRefresh();
                loadDepCount();
            }
        });
        dropMenuAdapter.setOnSingleListCallbackListener(new DropMenuAdapter.OnSingleListCallbackListener() {
            @Override
            public void onSingleListCallbackListener(int position) {
                // If the industry list has not loaded yet, depTypeId keeps its previous value.
                if (depTypes != null) {
                    // Position 0 is the "不限" entry with a null value, which clears the industry
                    // filter.
                    depTypeId = depTypes.get(position).getValue();
                }
                swipeLayout.autoRefresh();
                loadDepCount();
            }
        });

    }

    /**
     * 加载数据
     */
    private void initData() {
        setTitle(R.string.title_activity_company);
        Intent intent = getIntent();
        // Without this extra the screen stays in TYPE_COMM.
        if (intent.hasExtra("key_type")) {
            type = intent.getIntExtra("key_type", TYPE_COMM);
        }
        if (type == TYPE_REPORT) {
            setTitle(R.string.title_activity_choice_company);
        }
        // With no network the area tree, the industry list and the first page are all skipped.
        // Later refreshes check the network again in loadData, but the filters are loaded only
        // here.
        if (!DeviceUtil.checkNetWorkStatus(this)) {
            showSnackToast("没有检测到可用网络，请检查网络是否开启！");
            return;
        }
        // 加载区域
        queryArea();
        // 加载行业
        queryDepType();
        // 首次加载数据
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * 加载数据
     */
    private void loadData(LoadDataType loadDataType) {
        // The refresh spinner is turned off here because no task runs, so
        // QueryDataCallback.onFinish will not end it.
        if (!DeviceUtil.checkNetWorkStatus(this)) {
            showSnackToast("没有检测到可用网络，请检查网络是否开启！");
            // 隐藏刷新进度条
            swipeLayout.setRefreshing(false);
            return;
        }
        // One callback and one task are reused for every load. A new request is dropped while the
        // previous one is unfinished, so pulls during a query start nothing; the search box
        // cancels the query first.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }

        // The callback's fields are set before execute because doInBackground reads them to build
        // the request.
        queryDataCallback.setLoadDataType(loadDataType);
        // Load-more takes the next start from pageStartIncreasing and a single page size. A
        // refresh resets to the initial start and asks for getAllPageSize rows, and onPostExecute
        // compares that same size with the count returned.
        if (loadDataType == LoadDataType.LOADMORE) {
            // 设置分页查询参数
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            // 设置分页查询参数
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        // The task is created once around the shared callback, so each later call runs the same
        // task with the callback's current settings.
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(this, queryDataCallback);
        }
        queryTask.execute();

    }

    /**
     * 加载统计数据
     */
    private void loadDepCount() {
        // The count task and its callback are created once and reused on each filter change.
        if (loadDepCountTask == null) {
            loadDepCountTask = new CommRespTask(mContext, new CommRespCallback() {
                @Override
                public void onPostExecute(ResData rd) {
                    // Only code 201 counts as success. Any other response leaves the tab titles as
                    // they are.
                    if (rd.getCode() != 201) {
                        return;
                    }

                    // 单个对象
                    OwnerDepartmentVO departmentVO =
                            (OwnerDepartmentVO) json4Obj(rd.getData(), OwnerDepartmentVO.class);
                    // A count of "0" becomes an empty string, so a filtered tab reads "Name（）"
                    // instead of "Name（0）".
                    if (departmentVO != null) {
                        String areaCount = "0".equals(departmentVO.getAreaCount()) ? "" : departmentVO.getAreaCount();
                        String industryCount = "0".equals(departmentVO.getIndustryCount()) ? "" : departmentVO.getIndustryCount();
                        initFilterCount(areaCount, industryCount);
                    }

                }

                @Override
                public void onFinish() {

                }
            });
        }

        // Counts are filtered by area and industry only. The search text is not sent.
        CompanyParams params = new CompanyParams();
        if (StringUtils.isNotBlank(areaId)) {
            params.setAreaSid(areaId);
        }
        if (StringUtils.isNotBlank(depTypeId)) {
            params.setIndustryCategory(depTypeId);
        }
        loadDepCountTask.execute("http://server.example/api/departments/count",
                params.toString());
    }

    /**
     * 网络请求获取区域相关数据
     */
    private void queryArea() {
        if (queryAreaTask == null) {
            queryAreaTask = new DelegateRespTask<>(mContext, new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    // Asks for page 1 with 5000 rows so the whole area list comes back in one
                    // request.
                    PaginationParams params = new PaginationParams(1, 5000);
                    // 设置应用编码
                    params.setUseAppCode("monitorCenterApp");
                    OkHttpUtil httpUtil = new OkHttpUtil();
                    ResData rd = httpUtil.getResDataCommon(mContext, "http://server.example/api/areas", params.toString());
                    // A failed response is returned as it is, and onPostExecute's code check then
                    // stops there.
                    if (rd.getCode() != 201) {
                        return rd;
                    }
                    // The province/city/county tree is built here, off the result handler, and
                    // carried to onPostExecute through setTransSparams.
                    List list = initAreaData(rd);
                    ResData rrd = new ResData(rd.getCode(), rd.getMessage());
                    rrd.setTransSparams(list);
                    return rrd;
                }

                @Override
                public void onPostExecute(ResData rd) {
                    if (rd.getCode() != 201) {
                        return;
                    }
                    // The list holds the ProvinceBean tree from initAreaData, with "不限" first.
                    ArrayList<ProvinceBean> list = (ArrayList<ProvinceBean>) rd.getTransSparams();
                    filterBean.setArea(list);
                    dropMenuAdapter.setFilterBean(filterBean);
                }

                @Override
                public void onFinish() {

                }
            });
        }
        queryAreaTask.execute();
    }

    // 把区域相关数据展开
    private List<ProvinceBean> initAreaData(ResData rd) {// 这里是将准备好的城市数据转化为Bean类
        // Parses the flat area list. The tree below is built from each entry's level and parent
        // sid.
        List<AreaVO> areaVOs = (List<AreaVO>) json4Objs(rd.getData(), AreaVO.class);
        List<AreaVO> areas = new ArrayList<>();
        List<AreaVO> city = new ArrayList<>();
        List<AreaVO> county = new ArrayList<>();
        List<ProvinceBean> options1Items = new ArrayList<>();

        // 不限
        ProvinceBean all = new ProvinceBean();
        all.setName("不限");
        all.setId(0);
        options1Items.add(all);
        if (areaVOs != null) {
            // 找出最小的level
            int level = 3;
            for (int i = 0; i < areaVOs.size(); i++) {
                AreaVO areaVO = areaVOs.get(i);
                if (areaVO != null) {
                    int lv = Integer.parseInt(areaVO.getLevel());
                    if (level > lv) {
                        level = lv;
                    }
                }
            }
            // For a lowest level of 0 or 1, levels 1, 2 and 3 fill the three tiers. Level-0
            // entries match no case and are left out.
            if (level == 1 || level == 0) {
                for (int i = 0; i < areaVOs.size(); i++) {
                    AreaVO areaVO = areaVOs.get(i);
                    switch (areaVO.getLevel()) {
                        case "1":
                            areas.add(areaVO);
                            break;
                        case "2":
                            city.add(areaVO);
                            break;
                        case "3":
                            county.add(areaVO);
                            break;
                    }
                }
            } else if (level == 2) {
                for (int i = 0; i < areaVOs.size(); i++) {
                    AreaVO moduleVO = areaVOs.get(i);
                    switch (moduleVO.getLevel()) {
                        case "2":
                            areas.add(moduleVO);
                            break;
                        case "3":
                            city.add(moduleVO);
                            break;
                    }
                }
            } else if (level == 3) {
                // When only level 3 is present, its entries form a flat top tier and their child
                // lists are empty.
                for (int i = 0; i < areaVOs.size(); i++) {
                    AreaVO moduleVO = areaVOs.get(i);
                    if (moduleVO.getLevel().equals("3")) {
                        areas.add(moduleVO);
                    }
                }
            }
            // Children are linked by matching parentSid to the parent's sid. Each city scans all
            // counties, so the cost grows with provinces×cities plus cities×counties.
            for (int i = 0; i < areas.size(); i++) {// 遍历省份--1
                AreaVO province = areas.get(i);
                ProvinceBean provinceBean = new ProvinceBean();
                provinceBean.setId(province.getId());
                provinceBean.setName(province.getName());
                provinceBean.setSid(province.getSid());
                // Each tier stores the parent id as a string, which requires getParentId() to be
                // non-null.
                provinceBean.setPid(province.getParentId().toString());
                ArrayList<CityBean> cityList = new ArrayList<>();
                for (int j = 0; j < city.size(); j++) {// 遍历市的数据--2
                    AreaVO cityVO = city.get(j);
                    if (province.getSid().equals(cityVO.getParentSid())) {
                        CityBean cityBean = new CityBean();
                        cityBean.setId(cityVO.getId());
                        cityBean.setName(cityVO.getName());
                        cityBean.setSid(cityVO.getSid());
                        cityBean.setPid(cityVO.getParentId().toString());
                        ArrayList<AreaBean> areaBeans = new ArrayList<>();
                        for (int k = 0; k < county.size(); k++) {// 遍历区的数据--3
                            AreaVO countyVO = county.get(k);
                            if (cityVO.getSid().equals(countyVO.getParentSid())) {
                                AreaBean areaBean = new AreaBean();
                                areaBean.setId(countyVO.getId());
                                areaBean.setName(countyVO.getName());
                                areaBean.setSid(countyVO.getSid());
                                areaBean.setPid(countyVO.getParentId().toString());
                                areaBeans.add(areaBean);
                            }
                        }
                        // A city with no matching counties still gets an empty child list rather
                        // than null.
                        cityBean.setChild(areaBeans);
                        cityList.add(cityBean);
                    }
                }
                provinceBean.setChild(cityList);
                options1Items.add(provinceBean);
            }
        }
        return options1Items;
    }

    /**
     * 网络请求获取行业相关数据
     */
    private void queryDepType() {
        if (queryDepTask == null) {
            queryDepTask = new CommRespTask(mContext, new CommRespCallback() {
                @Override
                public void onPostExecute(ResData rd) {
                    if (rd.getCode() != 201) {
                        return;
                    }
                    // 列表对象
                    depTypes = (List<DictionaryVO>) json4Objs(rd.getData(), DictionaryVO.class);
                    // A null parse result becomes an empty list, so the filter still offers "不限".
                    if (depTypes == null) {
                        depTypes = new ArrayList<>();
                    }
                    // 不限
                    DictionaryVO all = new DictionaryVO();
                    // The null value lets onSingleListCallbackListener clear depTypeId when
                    // position 0 is chosen.
                    all.setValue(null);
                    all.setName("不限");
                    depTypes.add(0, all);
                    List<String> list = new ArrayList<>();
                    // Names are added in depTypes order, so a filter position maps directly to a
                    // depTypes index.
                    for (DictionaryVO vo : depTypes) {
                        list.add(vo.getName());
                    }
                    filterBean.setSingle(list);
                    dropMenuAdapter.setFilterBean(filterBean);
                }

                @Override
                public void onFinish() {

                }
            });
        }
        queryDepTask.execute("http://server.example/api/dictionary_datas/industryCategory/data");

    }

    /**
     * 解析数据
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        // 数据加载类型
        LoadDataType loadDataType;

        // 分页参数
        int pageStart;
        /**
         * Set by loadData before each run. LOADMORE uses a single page size and REFRESH uses the
         * adapter's all-page size.
         */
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
            // The request reads the area, industry and search text at the moment it runs, not when
            // the load was asked for.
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
            OkHttpUtil httpUtil = new OkHttpUtil();
            ResData rd = httpUtil.getResDataCommon(CompanyListActivity.this, "http://server.example/api/departments",
                    params.toString());

            if (rd.getCode() != 201) {
                return rd;
            }
            // Pinyin is built for each item here in doInBackground, before the list reaches the
            // adapter.
            List list = json4Objs(rd.getData(), OwnerDepartmentVO.class);
            if (list != null && list.size() > 0) {
                List<OwnerDepartmentVO> departmentVOS = (List<OwnerDepartmentVO>) list;
                // 设置搜索中英文字符串
                for (OwnerDepartmentVO departmentVO : departmentVOS) {
                    // 构建汉字拼音
                    departmentVO.buildPinyin();
                }
            }
            // The parsed list, which may be null or empty, is sent on in a new ResData that keeps
            // the original code and message.
            ResData rrd = new ResData(rd.getCode(), rd.getMessage());
            rrd.setTransSparams(list);
            return rrd;
        }

        @Override
        public void onPostExecute(ResData rd) {
            // On an error a refresh empties the list, while a failed load-more keeps the rows
            // already shown. Either way, load-more is turned off until a later success turns it on
            // again.
            if (rd.getCode() != 201) {
                showSnackToast(rd.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                //是否能上拉加载更多
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }

            // Non-empty results replace the list on refresh or are appended on load-more.
            List list = (List) rd.getTransSparams();
            if (list != null && list.size() > 0) {
                //隐藏数据为空图片
                setDataNullVisible(false);
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(list);
                } else {
                    adapter.appendDatas(list);
                }
            } else {
                // An empty load-more result keeps the existing rows and does not show the empty
                // image.
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    //显示数据为空图片
                    setDataNullVisible(true);
                }
            }
            // More pages are assumed only if the result filled the requested size. For example,
            // with a page size of 20, a load-more returning 20 rows keeps load-more on, and one
            // returning 7 turns it off.
            if (loadDataType == LoadDataType.REFRESH) {
                if (list == null || adapter.getAllPageSize() > list.size()) {
                    //是否能上拉加载更多
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    //是否能上拉加载更多
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            } else {
                if (list == null || adapter.getPageSize() > list.size()) {
                    //是否能上拉加载更多
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    //是否能上拉加载更多
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }
        }

        /**
         * Runs after both success and error, and ends both the refresh indicator and the load-more
         * indicator.
         */
        @Override
        public void onFinish() {
            //刷新完成
            mSwipeRefreshHelper.refreshComplete();
            //加载更多完成
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    /*
     * 初始化筛选后的数量
     */
    private void initFilterCount(String areaCount, String industryCount) {
        if (dropDownMenu == null) {
            return;
        }
        // The current tab texts are read back and cut at "（" so counts never pile up. For example,
        // "Name（5）" becomes "Name" before the new count is added.
        String areaFilter = dropDownMenu.getPositionIndicatorText(0);
        String industryFilter = dropDownMenu.getPositionIndicatorText(1);
        String areaFilterTitle = StringUtils.substringBefore(areaFilter, "（");
        String industryFilterTitle = StringUtils.substringBefore(industryFilter, "（");
        // When a tab still shows its default title ("区域" or "行业"), it is shown with no count.
        if (!"区域".equals(areaFilterTitle)) {
            dropDownMenu.setPositionIndicatorText(0,
                    MessageFormat.format("{0}（{1}）", areaFilterTitle, areaCount));
        } else {
            dropDownMenu.setPositionIndicatorText(0, areaFilterTitle);
        }
        if (!"行业".equals(industryFilterTitle)) {
            dropDownMenu.setPositionIndicatorText(1,
                    MessageFormat.format("{0}（{1}）", industryFilterTitle, industryCount));
        } else {
            dropDownMenu.setPositionIndicatorText(1, industryFilterTitle);
        }
    }

    /**
     * 过滤完成监听
     */
    @Override
    public void onFilterDone(int position, String f_text, String s_text) {
        // Shows the chosen text on the tab and closes the menu. The count suffix is added later by
        // initFilterCount once the count response arrives.
        dropDownMenu.setPositionIndicatorText(position, f_text);
        dropDownMenu.close();
    }

    @Override
    protected void onDestroy() {
        // Cancels each of the four tasks that has been created, so their callbacks do not touch
        // this activity's views after destroy.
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
        // The view is checked for null so this is a no-op when the layout has no viewDataNull
        // view.
        if (viewDataNull != null) {
            if (visible) {
                viewDataNull.setVisibility(View.VISIBLE);
            } else {
                viewDataNull.setVisibility(View.GONE);
            }
        }
    }

}
