/*
 * Drives a dashboard screen that combines a map page in a WebView, a trend chart shown as a line
 * or a bar chart, a top-five ranking bar chart, a list of units and a row of task statistics, all
 * filled from JSON requests whose responses count as successful only when their code is 201.
 * policeType chooses between alarm data and weekly or monthly safety indexes, and rankingType
 * chooses between area and industry ranking. valueBean filters the trend chart and the list, while
 * downValueBean drives map drill-down. Area selections arrive as sticky AreaEvent messages on the
 * main thread: a plain click filters, and any other click type drills the map one level and pushes
 * the new map data onto areaMapData, which the back button pops. Start-up order matters, because
 * the area-list request loads the map page and only that page's finished load starts the first
 * map-data request.
 */
package com.calratro.iot.admin.fragment.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.CompanyMapDetailsActivity;
import com.calratro.iot.admin.activity.index.InspectionActivity;
import com.calratro.iot.admin.activity.index.NoResponseActivity;
import com.calratro.iot.admin.activity.index.PoliceRankingActivity;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.fragment.index.adapter.NoResponseAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.service.bus.AreaEvent;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.cons.Urls;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.mpchart.MPAndroidBarChartView;
import com.calratro.iot.admin.util.mpchart.MPChartHelper;
import com.calratro.iot.admin.vo.AlarmEventRankingVo;
import com.calratro.iot.admin.vo.AlarmSingleVo;
import com.calratro.iot.admin.vo.AreaCountVo;
import com.calratro.iot.admin.vo.AreaVO;
import com.calratro.iot.admin.vo.DepSafetyIndexVo;
import com.calratro.iot.admin.vo.HostStrategyVo;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.SafetyIndexVo;
import com.calratro.iot.admin.vo.TaskStatisticVo;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.InspectionType;
import com.calratro.iot.admin.vo.params.AreaIndustryParams;
import com.calratro.iot.admin.widget.webobj.AndroidToJs;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All dashboard state lives in fields shared by the click handlers, the event subscriber and the
 * request callbacks; each request callback reads these fields when it runs, so setting a field
 * before calling a request method changes what that request asks for.
 */
public class Fragment_Index_RankingV1 extends BaseFragment implements View.OnClickListener  {
    /**
     * Cached across onCreateView calls, so views, listeners, the EventBus registration and the
     * first requests are set up once per fragment instance rather than on every view recreation.
     */
    View rootView;
    private TextView tvTrendTitle,tvNoResponseTitle;
    private LinearLayout llTrendBarChart;
    private TextView tvNoData1,tvNoData2;
    private LineChart mTrendLineChart;
    private BarChart mRankingdBarChart;

    private Button btnBack;
    private TextView tvPatrolRate,tvTrainRate,tvDrillRate,tvHiddenCount,tvHiddenRate;
    WebView webView;

    private RelativeLayout rlRanking;
    private LinearLayout llRankingLeft,llRankingRight;
    private TextView tvAreaLeft,tvHangYeRight;

    LinearLayout llLookAll,llInspection,llTrain,llDrill,llDangerNum,llDangerhandle;
    TextView tvMore;
    RadioGroup rgType;

    RadioGroup rgTrend;

    RecyclerView recyNoResponse;

    /**
     * Backing list handed to the adapter; later updates go through adapter.replaceData and hold
     * either AreaCountVo rows (item type 0) or DepSafetyIndexVo rows, depending on policeType.
     */
    List<MultiItemEntity> noResponseDatas = new ArrayList<>();
    NoResponseAdapter adapter;

    //区域
    AreaVO downValueBean;//区域下钻  点击选中
    private AreaVO valueBean;//区域一级点击选中
    /**
     * Names from incoming area events are matched against this list; queryArea replaces it and
     * addAreasFormHost appends to it.
     */
    private ArrayList<AreaVO> areas = new ArrayList<>();
    /**
     * position is the name put into the geo file request, taken from the first map response or set
     * directly by a drill-down; areaData is the body of the latest map-data response, paired with
     * the geo file once it arrives.
     */
    String position,areaData;//第一个拿到的数据 保留起来，返回时用

    private int policeType = 0;//0警情，1周安全指数，2月安全指数
    private int rankingType = 0;//警情排行 0区域，1行业

    /**
     * Used as a stack: each entry is a two-string list of [map data, geo json], the top entry is
     * what the map shows, and two or more entries mean there is a level to go back to.
     */
    private List<List<String>> areaMapData = new ArrayList<>();//区域json,的集合 返回键用

    private int trendType = 1;//0折线图，1柱状图

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView and initData run only on the first inflation; a recreated view reuses the
        // cached tree, its listeners and the data already shown.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_index_ranking_v1, container, false);
            initView();
            initData();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initView() {
        recyNoResponse = (RecyclerView) rootView.findViewById(R.id.recyNoResponse);
        recyNoResponse.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds the list by reference, so replaceData later swaps rows without
        // building a new adapter.
        adapter = new NoResponseAdapter(noResponseDatas);
        recyNoResponse.setAdapter(adapter);
        // Resolves the tapped row's organisation id by its item type and opens the detail screen
        // with it; the adapter argument here is the callback's own parameter, not the field.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity multiItemEntity = (MultiItemEntity) adapter.getData().get(position);
                if (multiItemEntity == null) {
                    return;
                }
                String Id;//单位的Id
                // Type 0 rows are cast to AreaCountVo and every other type to DepSafetyIndexVo, so
                // the list must hold only these two kinds or the cast throws ClassCastException.
                if (multiItemEntity.getItemType() == 0) {//警情监控  单位集合
                    AreaCountVo vo = (AreaCountVo) multiItemEntity;
                    Id = vo.getOrgId() + "";
                } else {
                    DepSafetyIndexVo vo = (DepSafetyIndexVo) multiItemEntity;
                    Id = vo.getOrgId() + "";
                }
                // Only the llDetails child opens a screen; taps on any other child view fall
                // through the switch and do nothing.
                switch (view.getId()) {
                    case R.id.llDetails: {
                        Intent intent = new Intent(getContext(), CompanyMapDetailsActivity.class);
                        intent.putExtra("key_type", Id);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        tvTrendTitle = (TextView) rootView.findViewById(R.id.tvTrendTitle);
        tvNoResponseTitle = (TextView) rootView.findViewById(R.id.tvNoResponseTitle);
        llTrendBarChart = (LinearLayout) rootView.findViewById(R.id.llTrendBarChart);
        tvNoData1 = (TextView) rootView.findViewById(R.id.tvNoData1);
        tvNoData2 = (TextView) rootView.findViewById(R.id.tvNoData2);
        mTrendLineChart = (LineChart) rootView.findViewById(R.id.mTrendLineChart);
        mRankingdBarChart = (BarChart) rootView.findViewById(R.id.mRankingdBarChart);

        btnBack = (Button) rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        tvPatrolRate = (TextView) rootView.findViewById(R.id.tvPatrolRate);
        tvTrainRate = (TextView) rootView.findViewById(R.id.tvTrainRate);
        tvDrillRate = (TextView) rootView.findViewById(R.id.tvDrillRate);
        tvHiddenCount = (TextView) rootView.findViewById(R.id.tvHiddenCount);
        tvHiddenRate = (TextView) rootView.findViewById(R.id.tvHiddenRate);
        webView = (WebView) rootView.findViewById(R.id.webView);
        // JavaScript must be on, because the map is driven by javascript: URLs that call
        // getReliData in the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        webView.addJavascriptInterface(new AndroidToJs(), "AndroidToJs"); //第二个参数用来控制js调用时候的className,不同重写的方法不能一致
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // This client keeps navigation inside the WebView and, through onPageFinished, starts the
        // first map-data request once the page is ready.
        webView.setWebViewClient(new WebViewClientDemo());//浏览器跳转监听


        rlRanking = (RelativeLayout) rootView.findViewById(R.id.rlRanking);
        // Every clickable view shares this fragment as listener, and onClick tells them apart by
        // view id.
        rlRanking.setOnClickListener(this);
        llRankingLeft = (LinearLayout) rootView.findViewById(R.id.llRankingLeft);
        llRankingRight = (LinearLayout) rootView.findViewById(R.id.llRankingRight);
        tvAreaLeft = (TextView) rootView.findViewById(R.id.tvAreaLeft);
        tvHangYeRight = (TextView) rootView.findViewById(R.id.tvHangYeRight);

        llLookAll = (LinearLayout) rootView.findViewById(R.id.llLookAll);
        llLookAll.setOnClickListener(this);
        llInspection = (LinearLayout) rootView.findViewById(R.id.llInspection);
        llInspection.setOnClickListener(this);
        llTrain = (LinearLayout) rootView.findViewById(R.id.llTrain);
        llTrain.setOnClickListener(this);
        llDrill = (LinearLayout) rootView.findViewById(R.id.llDrill);
        llDrill.setOnClickListener(this);
        llDangerNum = (LinearLayout) rootView.findViewById(R.id.llDangerNum);
        llDangerNum.setOnClickListener(this);
        llDangerhandle = (LinearLayout) rootView.findViewById(R.id.llDangerhandle);
        llDangerhandle.setOnClickListener(this);

        tvMore = (TextView) rootView.findViewById(R.id.tvMore);
        tvMore.setOnClickListener(this);

        rgType = (RadioGroup) rootView.findViewById(R.id.rgType);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch returns early when the chosen type is already active, so re-checking
                // the same button triggers no requests.
                if (checkedId == R.id.rbjingqing) {
                    if (policeType == 0) return;
                    policeType = 0;

                    // Clearing position lets the next map response set it afresh, clearing
                    // downValueBean makes the request cover the top level, and clearing
                    // areaMapData empties the back stack; valueBean is kept, so an active area
                    // filter still applies to titles and lists.
                    position = null;
                    areaData = null;
                    downValueBean = null;
                    areaMapData.clear();

                    hostStrategyAlarmCount();

                } else if (checkedId == R.id.rbzhouanquan) {
                    if (policeType == 1) return;

                    position = null;
                    areaData = null;
                    downValueBean = null;
                    areaMapData.clear();

                    // policeType is set before heatSafetyIndex runs because its request reads the
                    // field to choose week or month.
                    policeType = 1;
                    heatSafetyIndex();
                } else {
                    if (policeType == 2) return;

                    position = null;
                    areaData = null;
                    downValueBean = null;
                    areaMapData.clear();

                    policeType = 2;
                    heatSafetyIndex();
                }

                // Runs after policeType is updated, so it picks the trend and list requests that
                // match the new type.
                upAreasData();
            }
        });

        rgTrend = (RadioGroup) rootView.findViewById(R.id.rgTrend);
        rgTrend.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbLineChats) {
                    trendType = 0;
                } else {
                    trendType = 1;
                }
                // While the no-data label is showing, only trendType is stored; the next
                // successful load reads it to pick which chart to show.
                if (tvNoData1.getVisibility() == View.VISIBLE) return;

                if (trendType == 0) {
                    mTrendLineChart.setVisibility(View.VISIBLE);
                    llTrendBarChart.setVisibility(View.GONE);
                } else {
                    llTrendBarChart.setVisibility(View.VISIBLE);
                    mTrendLineChart.setVisibility(View.GONE);
                }

            }
        });
        // Registration happens once, together with the first inflation, after the views exist (a
        // sticky event is delivered during register), and is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        // Three independent requests start here; the map data is not requested here but after the
        // page loaded by queryArea finishes.
        queryArea();
        alarmEventRanking();
        taskStatistic();
    }



    private void queryArea() {
        if(queryAreaTask == null){
            queryAreaTask = new DelegateRespTask<ResData>(getContext(),new DelegateRespCallback<ResData>(){

                @Override
                public ResData doInBackground() {
                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                    String id = "";
                    // Without a user organisation id the path segment is empty, so the request
                    // goes to the bare areas path.
                    if(userVo != null && userVo.getOrgId() != null){
                        id = userVo.getOrgId().toString();
                    }
                    String url = String.format(Locale.CHINA,"http://api.example/mcaw/areas/%1$s",id);
                    return OkHttpUtil.getResDataCommon(getContext(),url,Urls.DEFAULT_MINUTE * 10);
                }

                @Override
                public void onPostExecute(ResData data) {
                    // The page is loaded before the code check, so the map page appears even when
                    // the area request fails, and its finished load still starts
                    // hostStrategyAlarmCount.
                    webView.loadUrl("file:///android_asset/echarts.html");
                    if(data.getCode() != 201){
                        showSnackToast(data.getMessage());
                        return;
                    }
                    // Replaces the whole list, dropping any areas addAreasFormHost appended
                    // earlier, then refreshes the charts and list for the current policeType and
                    // filter.
                    areas = (ArrayList<AreaVO>) json4Objs(data.getData(), AreaVO.class);

                    upAreasData();
                }

                @Override
                public void onFinish() {
                }
            });
        }
        queryAreaTask.execute();
    }

    /**
     * Each task is built on first use and then reused; its callback reads the fragment's current
     * fields every time execute runs, so it always sends the present selection.
     */
    private DelegateRespTask queryAreaTask;
    private DelegateRespTask queryHeatSafetyIndexTask;
    private DelegateRespTask querydepSafetyIndexTask;
    private DelegateRespTask querySafetyIndexTask;
    private DelegateRespTask queryhostStrategyAlarmCountTask;
    private DelegateRespTask queryMapJsonTask;
    private DelegateRespTask queryTaskStatisticTask;
    private DelegateRespTask queryAlarmEventTask;
    private DelegateRespTask queryAreaCountTask;
    private DelegateRespTask queryGraphAlarmSingleTask;


    private void heatSafetyIndex() {
        if(queryHeatSafetyIndexTask == null){
            queryHeatSafetyIndexTask = new DelegateRespTask<ResData>(getContext(),new DelegateRespCallback<ResData>(){

                @Override
                public ResData doInBackground() {
                    AreaIndustryParams params = new AreaIndustryParams();
                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                    if(userVo != null && userVo.getOrgId() != null){
                        params.setMonitorId(userVo.getOrgId().toString());
                    }
                    // Callers run this only when policeType is 1 or 2, so 1 sends week and 2 sends
                    // month.
                    if(policeType == 1){
                        params.setDataType("week");
                    }else{
                        params.setDataType("month");
                    }
                    // A null downValueBean sends an empty sid, asking for the top level; after a
                    // drill-down the drilled area's sid is sent.
                    if(downValueBean == null){
                        params.setAreaSid("");
                    }else{
                        params.setAreaSid( downValueBean.getSid() );
                    }
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    return OkHttpUtil.getResDataCommon(getContext(),"http://api.example/mcaw/departments/heat_safety_index",params.toString());
                }

                @Override
                public void onPostExecute(ResData data) {
                    if(data.getCode() != 201){
                        showSnackToast(data.getMessage());
                        return;
                    }
                    HostStrategyVo vo = json4Obj(data.getData(), HostStrategyVo.class);
                    if(vo != null) {
                        // position is kept from the first response, so later responses at the same
                        // level reuse it; a drill-down sets it before the request instead.
                        // getMapJson then fetches the geo file for position, and addAreasFormHost
                        // adds the response's areas so later events can match their names.
                        if(position == null) position = vo.getPosition();
                        areaData = data.getData();
                        getMapJson();
                        addAreasFormHost(vo.getValue());
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
        queryHeatSafetyIndexTask.execute();
    }

    private void upAreasData() {
        if(policeType == 0) {
            graphAlarmSingle();
            areaCount();//未响应警情
            // The title uses the filtered area's name when one is set; with valueBean named X the
            // trend title becomes X followed by the thirty-day suffix, and without a filter the
            // default prefix is used.
            tvTrendTitle.setText((valueBean != null ? valueBean.getName() : "区域") +"近三十天警情趋势");
            tvNoResponseTitle.setText((valueBean != null ? valueBean.getName() : "区域") + "超时未响应警情");
        }else{
            // Both safety requests read policeType, so the week or month choice must already be
            // set when this runs.
            safetyIndex();
            depSafetyIndex();
            if(policeType == 1){
                tvTrendTitle.setText((valueBean != null ? valueBean.getName() : "区域") +"周安全指数趋势");
                tvNoResponseTitle.setText((valueBean != null ? valueBean.getName() : "区域") +"周安全指数");
            }else{
                tvTrendTitle.setText((valueBean != null ? valueBean.getName() : "区域") +"月安全指数趋势");
                tvNoResponseTitle.setText((valueBean != null ? valueBean.getName() : "区域") +"月安全指数");
            }
        }
    }

    private void depSafetyIndex() {
        if(querydepSafetyIndexTask == null){
            querydepSafetyIndexTask = new DelegateRespTask<ResData>(getContext(),new DelegateRespCallback<ResData>(){

                @Override
                public ResData doInBackground() {
                    AreaIndustryParams params = new AreaIndustryParams();
                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                    if(userVo != null && userVo.getOrgId() != null){
                        params.setMonitorId(userVo.getOrgId().toString());
                    }
                    // This request sets dateType with thisWeek or thisMonth, while the trend
                    // request sets dataType with week or month.
                    if(policeType == 1){
                        params.setDateType("thisWeek");
                    }else{
                        params.setDateType("thisMonth");
                    }
                    params.setSort("desc");
                    if(valueBean != null){
                        params.setAreaSid(valueBean.getSid());
                    }else{
                        params.setAreaSid("");
                    }

                    params.setSize("100");
                    params.setPageSize("50");
                    params.setCurrentPage("1");
                    params.setTarget("2");
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    return OkHttpUtil.getResDataCommon(getContext(),"http://api.example/mcaw/risk_report/dep_safety_index",params.toString());
                }

                @Override
                public void onPostExecute(ResData data) {
                    // A failed response clears the list; a null parse result returns without
                    // touching it, so the previous rows stay.
                    if(data.getCode() != 201){
                        adapter.replaceData(new ArrayList<MultiItemEntity>());
                        return;
                    }
                    List<DepSafetyIndexVo> list = json4Objs(data.getData(), DepSafetyIndexVo.class);
                    if(list != null) {
                        // Sorts by alarm count, highest first: counts 2, 9, 5 are shown as 9, 5,
                        // 2.
                        Collections.sort(list, new Comparator<DepSafetyIndexVo>() {
                            @Override
                            public int compare(DepSafetyIndexVo o1, DepSafetyIndexVo o2) {
                                return o2.getAlarmCount() - o1.getAlarmCount();
                            }
                        });
                        adapter.replaceData(list);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
        querydepSafetyIndexTask.execute();
    }

    private void safetyIndex() {
        if(querySafetyIndexTask == null){
            querySafetyIndexTask = new DelegateRespTask<ResData>(getContext(),new DelegateRespCallback<ResData>(){

                @Override
                public ResData doInBackground() {
                    AreaIndustryParams params = new AreaIndustryParams();
                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                    if(userVo != null && userVo.getOrgId() != null){
                        params.setMonitorId(userVo.getOrgId().toString());
                    }
                    if(policeType == 1){
                        params.setDataType("week");
                    }else{
                        params.setDataType("month");
                    }
                    if(valueBean != null){
                        params.setAreaSid(valueBean.getSid());
                    }else{
                        params.setAreaSid("");
                    }
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    return OkHttpUtil.getResDataCommon(getContext(),"http://api.example/mcaw/departments/heat_safety_index_week",params.toString());
                }

                @Override
                public void onPostExecute(ResData data) {
                    // On failure the no-data label replaces both charts, and a later switch of the
                    // trend radio buttons stores trendType without showing a chart.
                    if(data.getCode() != 201){
                        tvNoData1.setVisibility(View.VISIBLE);
                        llTrendBarChart.setVisibility(View.GONE);
                        mTrendLineChart.setVisibility(View.GONE);
                        return;
                    }
                    SafetyIndexVo vo = json4Obj(data.getData(), SafetyIndexVo.class);
                    // Data is drawn only when the times list is non-empty; each count at index i
                    // becomes the entry with x = i, so counts 4 and 9 give points (0, 4) and (1,
                    // 9), lined up with times[0] and times[1].
                    if(vo != null && vo.getTimes() != null && vo.getTimes().size() > 0){
                        List<String> times = vo.getTimes();

                        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
                        ArrayList<Entry> entries = new ArrayList<Entry>();
                        for(int i = 0;i < vo.getCounts().size();i ++){
                            barEntries.add(new BarEntry(i,vo.getCounts().get(i)));
                            entries.add(new Entry(i,vo.getCounts().get(i)));
                        }

                        // A fresh bar chart view is built each time and removeAllViews drops the
                        // old one, so the container holds at most one chart; the line chart is
                        // reused in place.
                        MPAndroidBarChartView mBarChartView = new MPAndroidBarChartView(getContext());
                        ViewGroup.LayoutParams viewParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        llTrendBarChart.removeAllViews();
                        MPChartHelper.setTrendBarChart(mBarChartView,times, barEntries,"#41A4F9",null);
                        llTrendBarChart.addView(mBarChartView,viewParam);
                        MPChartHelper.setLinesChart(mTrendLineChart, times, entries);

                        tvNoData1.setVisibility(View.GONE);
                        // Exactly one of the two charts is made visible, chosen by trendType.
                        if(trendType == 0){
                            mTrendLineChart.setVisibility(View.VISIBLE);
                            llTrendBarChart.setVisibility(View.GONE);
                        }else{
                            llTrendBarChart.setVisibility(View.VISIBLE);
                            mTrendLineChart.setVisibility(View.GONE);
                        }
                    }else{
                        tvNoData1.setVisibility(View.VISIBLE);
                        llTrendBarChart.setVisibility(View.GONE);
                        mTrendLineChart.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
        querySafetyIndexTask.execute();
    }

    private void hostStrategyAlarmCount() {
        if(queryhostStrategyAlarmCountTask == null){
            queryhostStrategyAlarmCountTask = new DelegateRespTask<ResData>(getContext(),new DelegateRespCallback<ResData>(){

                @Override
                public ResData doInBackground() {
                    AreaIndustryParams params = new AreaIndustryParams();
                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                    if(userVo != null && userVo.getOrgId() != null){
                        params.setMonitorId(userVo.getOrgId().toString());
                    }
                    // The map alarm counts follow downValueBean, so a drill-down narrows this
                    // request to the drilled area's sid.
                    if(downValueBean == null){
                        params.setAreaSid("");
                    }else{
                        params.setAreaSid( downValueBean.getSid() );
                    }
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    return OkHttpUtil.getResDataCommon(getContext(),"http://api.example/mcaw/alarm_overtime_handle/host_strategy_alarm_count",params.toString());
                }

                @Override
                public void onPostExecute(ResData data) {
                    // A failed response returns quietly, leaving the map, position and the back
                    // stack as they were.
                    if(data.getCode() != 201){
                        return;
                    }
                    HostStrategyVo vo = json4Obj(data.getData(), HostStrategyVo.class);
                    if(vo != null) {
                        if(position == null) position = vo.getPosition();
                        areaData = data.getData();
                        getMapJson();
                        addAreasFormHost(vo.getValue());
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
        queryhostStrategyAlarmCountTask.execute();
    }

    /**
     * Appends every area from a map response whose sid is not yet in areas, so later area events
     * can find it by name. Each candidate is checked only against areas as it stood before the
     * call: sids A and B already present and a response of B, C gives areas A, B, C, and a
     * response holding C twice adds C twice.
     */
    private void addAreasFormHost(List<HostStrategyVo.ValueBean> valueBeanList) {
        List<AreaVO> areaVos = new ArrayList<>();
        for(int i = 0;i < valueBeanList.size();i ++){
            HostStrategyVo.ValueBean valueBean = valueBeanList.get(i);
            boolean isHave = false;
            for(int k = 0;k < areas.size();k ++){
                if(areas.get(k).getSid().equals(valueBean.getSid())){
                    isHave = true;
                    break;
                }
            }
            if(!isHave){
                AreaVO areaVO = new AreaVO();
                areaVO.setName(valueBean.getName());
                areaVO.setSid(valueBean.getSid());
                areaVos.add(areaVO);
            }
        }
        areas.addAll(areaVos);
    }

    /**
     * Fetches the geo file named after position, pairs it with the latest areaData, pushes the
     * pair onto areaMapData and hands both to the page.
     */
    private void getMapJson(){
        if(queryMapJsonTask == null){
            queryMapJsonTask = new DelegateRespTask<String>(getContext(),new DelegateRespCallback(){

                @Override
                public String doInBackground() {
                    try{
                        return OkHttpUtil.getStringFromServer(String.format(Locale.CHINA,"http://geo.example/province/%1$s",position + ".json"));
                    }catch (Exception e){
                        return null;
                    }
                }

                @Override
                public void onPostExecute(Object o) {
                    String data = (String) o;
                    if(data == null){
                        return;
                    }
                    // The pair is pushed only when areaData is set; both map-data callbacks set
                    // areaData before calling getMapJson.
                    if (areaData != null) {
                        List<String> mapData = new ArrayList<>();
                        mapData.add(areaData);
                        mapData.add(data);
                        areaMapData.add(mapData);
                        // Both strings go through jsString so they can sit inside single-quoted
                        // JavaScript literals in the javascript: URL.
                        webView.loadUrl("javascript:getReliData('"+jsString(areaData)+"','"+jsString(data)+"')");

                        initMapBack();
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
        queryMapJsonTask.execute();
    }

    private static String jsString(String value) {
        if (value == null) return "";
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            boolean escape;
            if (c < 0x80) {
                // In ASCII only letters, digits, space and the listed punctuation pass through
                // unchanged; the double quote is kept because the literal is single-quoted, and
                // everything else, including quotes, backslashes and control characters, is
                // escaped.
                escape = !((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                        || " ,.:_-[]{}\"".indexOf(c) >= 0);
            } else {
                // Characters above ASCII pass through except U+2028 and U+2029, which end a line
                // inside a JavaScript string literal.
                escape = c == 0x2028 || c == 0x2029;
            }
            if (escape) {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void initMapBack() {
        // With one entry the map is at its first level and has nothing to return to, so the back
        // button shows only from two entries up.
        if (areaMapData.size() >= 2) {
            btnBack.setVisibility(View.VISIBLE);
        } else {
            btnBack.setVisibility(View.GONE);
        }
    }

    private void taskStatistic() {
        if(queryTaskStatisticTask == null){
            queryTaskStatisticTask = new DelegateRespTask<ResData>(getContext(),new DelegateRespCallback<ResData>(){

                @Override
                public ResData doInBackground() {
                    AreaIndustryParams params = new AreaIndustryParams();
                    // Empty area and industry values ask for statistics without an area or
                    // industry filter, unlike the other requests.
                    params.setAreaSid("");
                    params.setIndustryCategory("");
                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                    if(userVo != null && userVo.getOrgId() != null){
                        params.setMonitorId(userVo.getOrgId().toString());
                    }

                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    return OkHttpUtil.getResDataCommon(getContext(),"http://api.example/mcaw/task_statistic",params.toString());
                }

                @Override
                public void onPostExecute(ResData data) {
                    // On failure or an empty parse, each rate shows 0% and the hidden count shows
                    // 0, so no stale figures stay on screen.
                    if(data.getCode() != 201){
                        tvPatrolRate.setText("0%");
                        tvTrainRate.setText("0%");
                        tvDrillRate.setText("0%");

                        tvHiddenCount.setText("0");
                        tvHiddenRate.setText("0%");
                        return;
                    }
                    TaskStatisticVo vo = json4Obj(data.getData(), TaskStatisticVo.class);

                    if(vo != null){
                        // Each field falls back separately, so one missing value shows its default
                        // while the others keep their server text.
                        tvPatrolRate.setText(vo.getPatrolRate() != null ? vo.getPatrolRate() : "0%");
                        tvTrainRate.setText(vo.getTrainRate() != null ? vo.getTrainRate() : "0%");
                        tvDrillRate.setText(vo.getDrillRate() != null ? vo.getDrillRate() : "0%");

                        tvHiddenCount.setText(vo.getHiddenCount() != null ? vo.getHiddenCount() : "0");
                        tvHiddenRate.setText(vo.getHiddenRate() != null ? vo.getHiddenRate() : "0%");
                    }else{
                        tvPatrolRate.setText("0%");
                        tvTrainRate.setText("0%");
                        tvDrillRate.setText("0%");

                        tvHiddenCount.setText("0");
                        tvHiddenRate.setText("0%");
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
        queryTaskStatisticTask.execute();
    }

    private void alarmEventRanking() {
        if(queryAlarmEventTask == null){
            queryAlarmEventTask = new DelegateRespTask<ResData>(getContext(),new DelegateRespCallback<ResData>(){

                @Override
                public ResData doInBackground() {
                    AreaIndustryParams params = new AreaIndustryParams();
                    // rankingType is read at run time, so onClick toggles it before calling this
                    // method to fetch the other ranking.
                    if(rankingType == 0){
                        params.setType("area");
                    }else{
                        params.setType("industry");
                    }
                    params.setAreaSid("");
                    params.setIndustryCategory("");
                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                    if(userVo != null && userVo.getOrgId() != null){
                        params.setMonitorId(userVo.getOrgId().toString());
                    }

                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    return OkHttpUtil.getResDataCommon(getContext(),"http://api.example/mcaw/alarm_event_ranking",params.toString());
                }

                @Override
                public void onPostExecute(ResData data) {
                    if(data.getCode() != 201){
                        showSnackToast(data.getMessage());
                        return;
                    }
                    List<AlarmEventRankingVo> list = json4Objs(data.getData(), AlarmEventRankingVo.class);

                    if(list != null && list.size() > 0){
                        // Sorted by count, highest first, so the loop below keeps the five largest
                        // entries.
                        Collections.sort(list, new Comparator<AlarmEventRankingVo>() {
                            @Override
                            public int compare(AlarmEventRankingVo o1, AlarmEventRankingVo o2) {
                                return o2.getCount() - o1.getCount();
                            }
                        });
                        List<String> names = new ArrayList<>();
                        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
                        for(int i = 0;i < list.size();i ++){
                            AlarmEventRankingVo vo = list.get(i);
                            names.add(vo.getName());
                            entries.add(new BarEntry(i,vo.getCount()));
                            // Stops after index 4, giving at most five bars; a list of eight keeps
                            // its top five, and a list of three gives three bars.
                            if(i == 4) break;//只取五个数据展示
                        }

                        mRankingdBarChart.setVisibility(View.VISIBLE);
                        tvNoData2.setVisibility(View.GONE);
                        MPChartHelper.setTrendBarChart(mRankingdBarChart,names, entries,"#FF6861",null);
                    }else{
                        mRankingdBarChart.setVisibility(View.GONE);
                        tvNoData2.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
        queryAlarmEventTask.execute();
    }

    private void areaCount() {
        if(queryAreaCountTask == null){
            queryAreaCountTask = new DelegateRespTask<ResData>(getContext(),new DelegateRespCallback<ResData>(){

                @Override
                public ResData doInBackground() {
                    AreaIndustryParams params = new AreaIndustryParams();
                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                    if(userVo != null && userVo.getOrgId() != null){
                        params.setMonitorId(userVo.getOrgId().toString());
                    }
                    params.setPageSize("50");
                    params.setCurrentPage("1");
                    params.setSize("100");
                    // The unresponded-alarm list follows valueBean, the click filter, not the map
                    // drill-down.
                    if(valueBean == null){
                        params.setAreaSid("");
                    }else{
                        params.setAreaSid(valueBean.getSid());
                    }
                    params.setDateType("month");
                    params.setOrderType("desc");
                    params.setTarget("2");

                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    return OkHttpUtil.getResDataCommon(getContext(),"http://api.example/mcaw/alarm_overtime_handle/area_count",params.toString());
                }

                @Override
                public void onPostExecute(ResData data) {
                    if(data.getCode() != 201){
                        // Unlike depSafetyIndex, this callback clears the list both on failure and
                        // on a null parse result.
                        adapter.replaceData(new ArrayList<MultiItemEntity>());
                        return;
                    }
                    List<AreaCountVo> list = json4Objs(data.getData(), AreaCountVo.class);
                    if(list != null) {
                        Collections.sort(list, new Comparator<AreaCountVo>() {
                            @Override
                            public int compare(AreaCountVo o1, AreaCountVo o2) {
                                // Sorted by alarm count, highest first, before replacing the list
                                // rows.
                                return o2.getCountAlarms() - o1.getCountAlarms();
                            }
                        });
                        adapter.replaceData(list);
                    }else{
                        adapter.replaceData(new ArrayList<MultiItemEntity>());
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
        queryAreaCountTask.execute();
    }

    private void graphAlarmSingle() {
        if(queryGraphAlarmSingleTask == null){
            queryGraphAlarmSingleTask = new DelegateRespTask<ResData>(getContext(),new DelegateRespCallback<ResData>(){

                @Override
                public ResData doInBackground() {
                    AreaIndustryParams params = new AreaIndustryParams();
                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                    if(userVo != null && userVo.getOrgId() != null){
                        params.setMonitorId(userVo.getOrgId().toString());
                    }
                    // The thirty-day alarm trend follows valueBean, so a plain area click narrows
                    // it.
                    if(valueBean != null){
                        params.setAreaSid(valueBean.getSid());
                    }else{
                        params.setAreaSid("");
                    }
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    ResData resData = OkHttpUtil.getResDataCommon(getContext(),"http://api.example/mcaw/graph/alarm_single",params.toString());
                    if(resData.getCode() != 201){
                        return resData;
                    }
                    return resData;
                }

                @Override
                public void onPostExecute(ResData data) {
                    if(data.getCode() != 201){
                        showSnackToast(data.getMessage());
                        return;
                    }
                    AlarmSingleVo vo = json4Obj(data.getData(), AlarmSingleVo.class);
                    if(vo != null) {
                        if(vo.getTimes() != null && vo.getTimes().size() > 0){
                            List<String> times = new ArrayList<>();
                            ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
                            ArrayList<Entry> lineEntries = new ArrayList<Entry>();

                            for (int i = 0; i < vo.getTimes().size(); i++) {
                                String s = vo.getTimes().get(i);
                                // Each label drops its first five characters, so every label must
                                // be at least five characters long; a ten-character label keeps
                                // its last five.
                                times.add(s.substring(5, s.length()));
                            }

                            // Entries are built from counts, separately from the labels; entry i
                            // has x = i and so sits under label i.
                            for(int i = 0;i < vo.getCounts().size();i ++){
                                entries.add(new BarEntry(i,vo.getCounts().get(i)));
                                lineEntries.add(new Entry(i,vo.getCounts().get(i)));
                            }
                            MPAndroidBarChartView mBarChartView = new MPAndroidBarChartView(getContext());
                            ViewGroup.LayoutParams viewParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            llTrendBarChart.removeAllViews();
                            MPChartHelper.setTrendBarChart(mBarChartView,times, entries,"#41A4F9",null);
                            llTrendBarChart.addView(mBarChartView,viewParam);
                            MPChartHelper.setLinesChart(mTrendLineChart, times, lineEntries);

                            tvNoData1.setVisibility(View.GONE);

                            if(trendType == 0){
                                mTrendLineChart.setVisibility(View.VISIBLE);
                                llTrendBarChart.setVisibility(View.GONE);
                            }else{
                                llTrendBarChart.setVisibility(View.VISIBLE);
                                mTrendLineChart.setVisibility(View.GONE);
                            }
                        }else{
                            llTrendBarChart.setVisibility(View.GONE);
                            mTrendLineChart.setVisibility(View.GONE);
                            tvNoData1.setVisibility(View.VISIBLE);
                        }
                    }else{
                        llTrendBarChart.setVisibility(View.GONE);
                        mTrendLineChart.setVisibility(View.GONE);
                        tvNoData1.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
        queryGraphAlarmSingleTask.execute();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // Pops the current level and redraws the one below; with three entries it removes
                // the third and shows the second. Only the map is redrawn, and position and
                // downValueBean keep their drilled values.
                if (areaMapData.size() >= 2) {
                    areaMapData.remove(areaMapData.size() - 1);
                    List<String> datas = areaMapData.get(areaMapData.size() - 1);
                    webView.loadUrl("javascript:getReliData('" + jsString(datas.get(0)) + "','" + jsString(datas.get(1)) + "')");

                    initMapBack();
                }
                break;
            case R.id.llLookAll:{
                Intent intent = new Intent(getContext(), NoResponseActivity.class);
                // Passes the active data type and the current area filter, which may be null when
                // no area is selected.
                intent.putExtra("key_type",policeType);
                intent.putExtra("extra_data",valueBean);
                startActivity(intent);
                break;
            }
            case R.id.rlRanking: {
                // Flips between area and industry ranking, refetches the chart for the new type
                // and swaps the highlighted half of the switch.
                if (rankingType == 0) {
                    rankingType = 1;
                    alarmEventRanking();

                    llRankingLeft.setBackground(null);
                    llRankingRight.setBackgroundResource(R.drawable.switch_ranking);
                    tvAreaLeft.setTextColor(Color.parseColor("#939192"));
                    tvHangYeRight.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    rankingType = 0;
                    alarmEventRanking();
                    llRankingLeft.setBackgroundResource(R.drawable.switch_ranking);
                    llRankingRight.setBackground(null);
                    tvAreaLeft.setTextColor(Color.parseColor("#FFFFFF"));
                    tvHangYeRight.setTextColor(Color.parseColor("#939192"));
                }


                break;
            }

            case R.id.llInspection:
                // Each statistic tile opens the same activity and passes a different
                // InspectionType int as key_type.
                startInspectionActivity(InspectionType.INSPECTION.getTypeInt());
                break;
            case R.id.llTrain:
                startInspectionActivity(InspectionType.TRAIN.getTypeInt());
                break;
            case R.id.llDrill:
                startInspectionActivity(InspectionType.DRILL.getTypeInt());
                break;
            case R.id.llDangerNum:
                startInspectionActivity(InspectionType.DANGERNUM.getTypeInt());
                break;
            case R.id.llDangerhandle:
                startInspectionActivity(InspectionType.DANGERHANDLE.getTypeInt());
                break;
            case R.id.tvMore:{
                Intent intent = new Intent(getContext(), PoliceRankingActivity.class);
                // The detail screen receives the ranking type currently shown, area (0) or
                // industry (1).
                intent.putExtra("key_type",rankingType);
                startActivity(intent);
                break;
            }

        }
    }

    private void startInspectionActivity(int type) {
        Intent intent = new Intent(getContext(), InspectionActivity.class);
        intent.putExtra("key_type", type);
        startActivity(intent);
    }

    /**
     * Sticky, so an event posted before registration is still delivered when register runs; it is
     * handled on the main thread because it touches views.
     */
    @Subscribe(sticky = true , threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AreaEvent areaEvent){
        // Events missing a name or a click type are ignored.
        if(areaEvent == null) return;
        String areaName = areaEvent.getAreaName();
        String clickType = areaEvent.getClickType();
        if(areaName == null || clickType == null) return;

        screenAreaForName(areaName,clickType);
    }

    private void screenAreaForName(String areaName,String clickType) {
        AreaVO tempBean = null;
        if(areas != null){
            for(int i = 0;i < areas.size();i ++){
                AreaVO areaVO = areas.get(i);
                // Takes the first area whose name equals the event's name exactly.
                if(areaVO.getName().equals(areaName)){
                    tempBean = areaVO;
                    break;
                }
            }
        }
        if(tempBean != null){
            // A click sets the filter and refreshes trend and list; any other click type drills
            // the map into that area, using its name as position and its sid for the next map
            // request.
            if(clickType.equals("click")){//区域筛选
                valueBean = tempBean;
                upAreasData();
            }else{
                position = tempBean.getName();

                downValueBean = tempBean;//全局数据
                if(policeType == 0){
                    hostStrategyAlarmCount();
                }else{
                    heatSafetyIndex();
                }
            }
        }else{
            // An unknown name is ignored for drill-down, while an unknown click clears the filter.
            if(!clickType.equals("click")){
                return;
            }

            // Clearing the filter resets titles to the default prefix and shows empty charts and
            // list without sending any request; the data reloads on the next filter or type
            // change.
            valueBean = null;

            if(policeType == 0){
                tvTrendTitle.setText("区域近三十天警情趋势");
                tvNoResponseTitle.setText("区域超时未响应警情");
            }else if(policeType == 1){
                tvTrendTitle.setText("区域周安全指数趋势");
                tvNoResponseTitle.setText("区域周安全指数");
            }else{
                tvTrendTitle.setText("区域月安全指数趋势");
                tvNoResponseTitle.setText("区域月安全指数");
            }
            llTrendBarChart.setVisibility(View.GONE);
            mTrendLineChart.setVisibility(View.GONE);
            tvNoData1.setVisibility(View.VISIBLE);
            adapter.replaceData(new ArrayList<MultiItemEntity>());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the single register call in initView, so the subscription ends when the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Keeps every navigation inside this WebView and starts map data when a page finishes loading.
     */
    class WebViewClientDemo extends WebViewClient {
        //view.loadUrl(url);return true;是在本WebView显示跳转页
        //return false;点击超链接，系统会启动外部浏览器或者提供一个Chooser来让用户设置。
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps navigation inside this view, so no
            // external browser or chooser is started.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Runs on every finished page load and always asks for alarm counts, whatever
            // policeType is, so the page gets its first map data once its script is ready.
            hostStrategyAlarmCount();
        }
    }

}
