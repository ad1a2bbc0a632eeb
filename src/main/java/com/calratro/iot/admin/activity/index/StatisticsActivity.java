/*
 * Shows a statistics screen for one fixed device type. It holds a searchable device list, three
 * device counts, and two three-column grids of per-type counts, one for "bj" and one for "gz".
 * Each refresh, at creation or on a swipe, starts four background requests through
 * DelegateRespTask: the device list, the device totals, and the safe_operation endpoint once with
 * "bj" and once with "gz". Each callback's onPostExecute writes its result into the views and
 * adapters. The shared fields deviceName and partStateCode, set by search picks and count-row
 * taps, filter the device list query. initView must run before initData, because the refresh
 * callbacks write into the views that initView finds.
 */
package com.calratro.iot.admin.activity.index;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.adapter.StaSeachAdapter;
import com.calratro.iot.admin.activity.index.adapter.StatistiCallAdapter;
import com.calratro.iot.admin.fragment.index.adapter.StaDeviceAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.OperationVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.StaticsVo;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.LastDateParams;
import com.calratro.iot.admin.vo.params.NewFireParams;
import com.calratro.iot.admin.widget.CustomSafePopup;
import com.calratro.iot.admin.widget.CustomStatiPopup;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the swipe layout's refresh listener, the search field's text watcher and the click
 * handler for the count rows, the two popup labels and the cancel icon.
 */
public class StatisticsActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, TextWatcher {

    /**
     * Backs the alarm grid; it is filled by operation("bj") with one OperationVO per type name.
     */
    private StatistiCallAdapter adapter;
    /**
     * Backs the fault grid; it is filled by operation("gz").
     */
    private StatistiCallAdapter faultAdapter;
    /**
     * Shows the device list from the last successful list query in deviceRec.
     */
    private StaDeviceAdapter popDeviceAdapter;
    private RecyclerView deviceRec;
    /**
     * Created lazily on the first loadData call and reused after that; loadData treats its
     * existence as the sign that a query may already be running.
     */
    private QueryDataCallback queryDataCallback;
    private DelegateRespTask queryTask;
    private DelegateRespTask operationStaTask;
    private DelegateRespTask queryStaTask;
    /**
     * Replaced by each successful list query with the parsed list, which may be null or empty.
     */
    private List<OwnerDepartmentVO> ownerDepartments = new ArrayList<>();
    private SwipeRefreshHelper mSwipeRefreshHelper;
    /**
     * Sent as the state filter of the device list query. A null value leaves the list unfiltered.
     */
    private String partStateCode = null;//状态编码
    /**
     * Set only when a suggestion is picked, and cleared when the search text becomes empty.
     */
    private String deviceName = null;//搜索的名称

    private RecyclerView recyclerView;
    private RecyclerView faultRec;
    private TextView tvTotal, tvOnline, tvOff, gzCount, bjCount, tvBj, tvFault;
    private LinearLayout llTotal, llOnline, llOffline;
    private ImageView ivCancel;

    private AutoCompleteTextView searchText;
    private StaSeachAdapter seachCompanyAdapter;

    private ImprovedSwipeLayout swipeLayout;
    /**
     * Alarm type names that always appear in the alarm grid, with value "0" when the server omits
     * them; filled in initData.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Fault type names that always appear in the fault grid, in the same way.
     */
    private List<String> stringList2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view with
        // findViewById.
        setContentView(R.layout.activity_statistics);
        initView(true);
        initData();
    }


    @Override
    protected void initView(boolean backMenu) {
        super.initView(backMenu);
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        // The helper's refresh callback runs the same four requests as onRefresh. Only the list
        // and totals tasks call refreshComplete; the two operation tasks do not.
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                loadData();
                querySta();
                operation("bj");
                operation("gz");
            }
        });
        // Loading more calls the same loadData, whose query always asks for page 1 with a page
        // size of 5000.
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData();
            }
        });

        // The screen height caps each popup at two thirds of it. Integer division runs first, so
        // 1920 px gives 640 * 2 = 1280, and 1000 px gives 333 * 2 = 666.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        final int heightPixels = metric.heightPixels;


        /**
         报警情况
         */
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new StatistiCallAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Tapping an alarm cell opens the "bj" popup for that cell's type name.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OperationVO data = (OperationVO) adapter.getData().get(position);
                XPopup.get(StatisticsActivity.this)
                        .hasShadowBg(false)
                        .maxWidthAndHeight(0, heightPixels / 3 * 2)
                        .moveUpToKeyboard(false)
                        .asCustom(new CustomSafePopup(StatisticsActivity.this, "bj", data.getTypeName()))
                        .show();
            }
        });

        /**
         故障情况
         */
        faultRec = findViewById(R.id.faultRec);
        faultAdapter = new StatistiCallAdapter();
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 3);
        gridLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);
        faultRec.setLayoutManager(gridLayoutManager2);
        faultRec.setAdapter(faultAdapter);
        // Tapping a fault cell opens the "gz" popup for that cell's type name.
        faultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OperationVO data = (OperationVO) adapter.getData().get(position);
                XPopup.get(StatisticsActivity.this)
                        .hasShadowBg(false)
                        .maxWidthAndHeight(0, heightPixels / 3 * 2)
                        .moveUpToKeyboard(false)
                        .asCustom(new CustomSafePopup(StatisticsActivity.this, "gz", data.getTypeName()))
                        .show();
            }
        });

        tvTotal = findViewById(R.id.tvTotal);
        tvOnline = findViewById(R.id.tvOnline);
        tvOff = findViewById(R.id.tvOff);
        gzCount = findViewById(R.id.gzCount);
        bjCount = findViewById(R.id.bjCount);
        tvBj = findViewById(R.id.tvBj);
        tvFault = findViewById(R.id.tvFault);

        llTotal = findViewById(R.id.llTotal);
        llOnline = findViewById(R.id.llOnline);
        llOffline = findViewById(R.id.llOffline);
        llTotal.setOnClickListener(this);
        llOnline.setOnClickListener(this);
        llOffline.setOnClickListener(this);
        tvBj.setOnClickListener(this);
        tvFault.setOnClickListener(this);

        ivCancel = findViewById(R.id.ivCancel);
        ivCancel.setOnClickListener(this);
        searchText = (AutoCompleteTextView) findViewById(R.id.searchText);
        seachCompanyAdapter = new StaSeachAdapter(this);
        searchText.setAdapter(seachCompanyAdapter);
        searchText.addTextChangedListener(this);
        // Picking a suggestion fills the field and reloads the list filtered by that name. Any
        // exception thrown during this is caught and ignored.
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OwnerDepartmentVO vo = seachCompanyAdapter.getDatas().get(position);
                if (vo == null) {
                    return;
                }
                try {
                    // setText fires onTextChanged first, which refilters the suggestions.
                    // deviceName is assigned afterwards, so the picked name stays set even if the
                    // text path cleared it.
                    searchText.setText(vo.getDeviceName());
                    deviceName = vo.getDeviceName();
                    loadData();
                } catch (Exception e) {
                }
            }
        });

        deviceRec = findViewById(R.id.deviceRec);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceRec.setLayoutManager(linearLayoutManager);
        popDeviceAdapter = new StaDeviceAdapter();
        deviceRec.setAdapter(popDeviceAdapter);
    }

    /**
     * Fills the fixed type-name lists before the first refresh, so the grids can add zero rows for
     * types the server omits.
     */
    private void initData() {
        stringList.add("低报警");
        stringList.add("漏水报警");
        stringList.add("出水报警");
        stringList.add("撞击报警");
        stringList.add("开盖报警");

        stringList2.add("出水传感器故障");
        stringList2.add("撞击传感器故障");
        stringList2.add("电池电压低故障");

        setTitle("统计");
        // Starts the first round of the four requests.
        onRefresh();
    }

    @Override
    public void onClick(View view) {
        // Repeats the two-thirds height cap used in initView for every popup opened here.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        final int heightPixels = metric.heightPixels;
        switch (view.getId()) {
            // Each count row stores its state code in partStateCode before opening the popup. The
            // value stays set, so later list queries from loadData are filtered by the last row
            // tapped: null for total, "5" for online, "1" for offline.
            case R.id.llTotal:
                partStateCode = null;
                XPopup.get(this)
                        .hasShadowBg(false)
                        .maxWidthAndHeight(0, heightPixels / 3 * 2)
                        .moveUpToKeyboard(false)
                        .asCustom(new CustomStatiPopup(this, partStateCode))
                        .show();
                break;
            case R.id.llOnline:
                partStateCode = "5";
                XPopup.get(this)
                        .hasShadowBg(false)
                        .maxWidthAndHeight(0, heightPixels / 3 * 2)
                        .moveUpToKeyboard(false)
                        .asCustom(new CustomStatiPopup(this, partStateCode))
                        .show();
                break;
            case R.id.llOffline:
                partStateCode = "1";
                XPopup.get(this)
                        .hasShadowBg(false)
                        .maxWidthAndHeight(0, heightPixels / 3 * 2)
                        .moveUpToKeyboard(false)
                        .asCustom(new CustomStatiPopup(this, partStateCode))
                        .show();
                break;
            // The two labels open the popup for the whole category with no type name, "gz" for
            // faults and "bj" for alarms.
            case R.id.tvFault:
                XPopup.get(this)
                        .hasShadowBg(false)
                        .maxWidthAndHeight(0, heightPixels / 3 * 2)
                        .moveUpToKeyboard(false)
                        .asCustom(new CustomSafePopup(this, "gz"))
                        .show();
                break;
            case R.id.tvBj:
                XPopup.get(this)
                        .hasShadowBg(false)
                        .maxWidthAndHeight(0, heightPixels / 3 * 2)
                        .moveUpToKeyboard(false)
                        .asCustom(new CustomSafePopup(this, "bj"))
                        .show();
                break;
            case R.id.ivCancel:
                // Clearing the text fires onTextChanged, which restores the search icon.
                // deviceName is cleared as well.
                searchText.setText("");
                deviceName = null;
                break;
        }
    }

    /**
     * The first call only creates the callback and skips the busy check. Later calls return early
     * while the previous list query is unfinished, so overlapping list queries are not started.
     * The same task object is then executed again.
     */
    private void loadData() {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask(this, queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    public void onRefresh() {
        loadData();
        querySta();
        operation("bj");
        operation("gz");
    }

    /**
     * 执行查询
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        public QueryDataCallback() {
        }

        @Override
        public ResData doInBackground() {
            // The request always asks for page 1 with up to 5000 rows, and uses the current name
            // and state filters.
            NewFireParams newFireParams = new NewFireParams();
            newFireParams.setDeviceName(deviceName);
            newFireParams.setCurrentPage("1");
            newFireParams.setPageSize("5000");
            newFireParams.setDeviceTypeSids("36540113");
            newFireParams.setPartStateCode(partStateCode);
            UserVO userVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
            if (null != userVO) {
                userVO.getOrgId();
            }
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            ResData responseInfo = okHttpUtil.getResDataCommon(StatisticsActivity.this, "http://iot.example/mcaw/hydrant", newFireParams.toString());
            // Any code other than 201 is handed back unchanged, so onPostExecute can show its
            // message.
            if (responseInfo.getCode() != 201) {
                return responseInfo;
            }
            // Each parsed item builds its pinyin data on the background thread before the list
            // reaches the UI.
            List<OwnerDepartmentVO> newpins = json4Objs(responseInfo.getData(), OwnerDepartmentVO.class);
            if (null != newpins && newpins.size() > 0) {
                for (OwnerDepartmentVO pinsVO : newpins) {
                    pinsVO.buildPinyin();
                }
            }
            // The result is wrapped in a new ResData carrying the same code and message, with the
            // list stored in transSparams for onPostExecute to read.
            ResData resData = new ResData(responseInfo.getCode(), responseInfo.getMessage());
            resData.setTransSparams(newpins);
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Only code 201 counts as success here, matching the check in doInBackground.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
            } else {
                // The field is replaced even when the list is empty. An empty or null result
                // clears both adapters.
                ownerDepartments = (List<OwnerDepartmentVO>) resData.getTransSparams();
                if (null != ownerDepartments && ownerDepartments.size() > 0) {
                    popDeviceAdapter.setNewData(ownerDepartments);
                    seachCompanyAdapter.clearAndAppendData(ownerDepartments);
                } else {
                    popDeviceAdapter.setNewData(new ArrayList<OwnerDepartmentVO>());
                    seachCompanyAdapter.clearAndAppendData(new ArrayList<OwnerDepartmentVO>());
                }
            }
        }

        @Override
        public void onFinish() {
            // Ends the swipe spinner whether the query succeeded or failed.
            mSwipeRefreshHelper.refreshComplete();
        }
    }


    /**
     * Fetches the device totals without any name or state filter, so the three counts always cover
     * the whole device type. The task and its callback are created once and kept in queryStaTask.
     */
    private void querySta() {
        if (queryStaTask == null) {
            queryStaTask = new DelegateRespTask(this, new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    NewFireParams newFireParams = new NewFireParams();
                    newFireParams.setDeviceName(null);
                    newFireParams.setCurrentPage("1");
                    newFireParams.setPageSize("5000");
                    newFireParams.setDeviceTypeSids("36540113");
                    newFireParams.setPartStateCode(null);
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    ResData responseInfo = okHttpUtil.getResDataCommon(StatisticsActivity.this, "http://iot.example/mcaw/hydrant/device_statistics", newFireParams.toString());
                    return responseInfo;
                }

                @Override
                public void onPostExecute(ResData resData) {
                    if (resData.getCode() != 201) {
                        showSnackToast(resData.getMessage());
                    } else {
                        // The total, online and offline counts are read from the deviceStatistics
                        // part of the parsed StaticsVo.
                        StaticsVo staticsVo = json4Obj(resData.getData(), StaticsVo.class);
                        tvTotal.setText(staticsVo.getDeviceStatistics().getSum());
                        tvOnline.setText(staticsVo.getDeviceStatistics().getOnLine());
                        tvOff.setText(staticsVo.getDeviceStatistics().getOffLine());
                    }
                }

                @Override
                public void onFinish() {
                    // Ends the swipe spinner, as the list task also does, so whichever finishes
                    // first stops it.
                    mSwipeRefreshHelper.refreshComplete();
                }
            });
        }
        // The same statistics task runs again on every call.
        queryStaTask.execute();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The icon and suggestion filter follow every edit. An empty field shows the search icon and
     * also drops the device name filter for the next list query.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String search = s.toString();
        if (search != null && search.length() > 0) {
            ivCancel.setImageResource(R.drawable.ic_cancel_black_25dp);
        } else {
            ivCancel.setImageResource(R.mipmap.ic_search_black);
            deviceName = null;
        }
        // Filtering runs through the adapter's Filter, which updates the dropdown suggestions.
        seachCompanyAdapter.getFilter().filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Each call builds a new task and stores it in operationStaTask, replacing the previous one.
     * Calling it for "bj" and then "gz" therefore runs two separate requests, each holding its own
     * final fireType.
     */
    private void operation(final String fireType) {
        operationStaTask = new DelegateRespTask(this, new DelegateRespCallback<ResData>() {
            @Override
            public ResData doInBackground() {

                LastDateParams lastDateParams = new LastDateParams();
                lastDateParams.setFireType(fireType);
                // The user's orgId is sent only when both the stored user and its orgId are
                // non-null; otherwise the request has no orgId.
                UserVO userVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                if (null != userVO) {
                    Long orgId = userVO.getOrgId();
                    if (null != orgId) {
                        lastDateParams.setOrgId(orgId.toString());
                    }
                }
                OkHttpUtil okHttpUtil = new OkHttpUtil();

                ResData resData = okHttpUtil.getResDataCommon(StatisticsActivity.this, "http://iot.example/mcaw/hydrant/safe_operation", lastDateParams.toString());
                return resData;
            }

            @Override
            public void onPostExecute(ResData resData) {
                if (resData.getCode() != 201) {
                    showSnackToast(resData.getMessage());
                } else {
                    List<OperationVO> operationVOS = json4Objs(resData.getData(), OperationVO.class);
                    // Any fireType other than "bj" is handled as the fault case.
                    if (fireType.equals("bj")) {
                        List<String> list = new ArrayList<>();
                        // Server rows are kept in server order, and each fixed alarm name missing
                        // from them is added after them with value "0". For example, if the server
                        // returns only "漏水报警", the grid shows that row followed by zero rows for
                        // the other four names in stringList order.
                        if (operationVOS.size() > 0) {
                            for (int i = 0; i < operationVOS.size(); i++) {
                                list.add(operationVOS.get(i).getTypeName());
                            }
                            for (String name : stringList) {
                                if (!list.contains(name)) {
                                    OperationVO operationVO = new OperationVO();
                                    operationVO.setTypeName(name);
                                    operationVO.setValue("0");
                                    operationVOS.add(operationVO);
                                }
                            }
                        } else {
                            // With an empty server list, the grid shows all five fixed alarm names
                            // with value "0".
                            for (int i = 0; i < stringList.size(); i++) {
                                OperationVO operationVO = new OperationVO();
                                operationVO.setTypeName(stringList.get(i));
                                operationVO.setValue("0");
                                operationVOS.add(operationVO);
                            }
                        }

                        adapter.setNewData(operationVOS);
                        // The header count comes from resData's total count, not from the number
                        // of grid rows, which includes the added zero rows.
                        bjCount.setText(String.valueOf(resData.getTotalCount()));
                    } else {
                        List<String> list = new ArrayList<>();
                        // This is the same fill-in as the alarm case, using the three fault names
                        // in stringList2.
                        if (operationVOS.size() > 0) {
                            for (int i = 0; i < operationVOS.size(); i++) {
                                list.add(operationVOS.get(i).getTypeName());
                            }
                            for (String name : stringList2) {
                                if (!list.contains(name)) {
                                    OperationVO operationVO = new OperationVO();
                                    operationVO.setTypeName(name);
                                    operationVO.setValue("0");
                                    operationVOS.add(operationVO);
                                }
                            }
                        } else {
                            for (int i = 0; i < stringList2.size(); i++) {
                                OperationVO operationVO = new OperationVO();
                                operationVO.setTypeName(stringList2.get(i));
                                operationVO.setValue("0");
                                operationVOS.add(operationVO);
                            }
                        }

                        faultAdapter.setNewData(operationVOS);
                        // The fault header count also comes from resData's total count.
                        gzCount.setText(String.valueOf(resData.getTotalCount()));
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
        operationStaTask.execute();
    }
}
