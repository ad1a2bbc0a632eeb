/*
 * Shows a pull-to-refresh list of per-organisation event counts for one overview type, sorted by a
 * chosen field and direction, and opens a detail screen for a tapped row. The view is inflated
 * once and kept in rootView, and arguments or saved state set the type, organisation and date
 * range. A date change, sort field, sort direction, page visibility or pull gesture each leads
 * into loadData. loadData builds OverviewParams from the current fields and runs the shared
 * CommRespTask. Its QueryDataCallback replaces the adapter contents or shows the empty-data image,
 * then ends the refresh animation; date changes arrive as sticky DateTypeMessage events.
 */
package com.calratro.iot.admin.activity.overview.frgment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.overview.OverviewDetailActivity;
import com.calratro.iot.admin.activity.overview.OverviewListAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.vo.DateTypeMessage;
import com.calratro.iot.admin.vo.OverviewListVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.enums.OverviewType;
import com.calratro.iot.admin.vo.params.OverviewParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_Overview_List extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
                                                                AdapterView.OnItemClickListener
{
    /**
     * Inflated layout kept across onCreateView calls, so listeners and loaded rows survive when
     * the host asks for the view again.
     */
    private View rootView;
    
    // 消防类型
    private OverviewType              mOverviewType = null;
    // 时间
    private String                    currentDateValue;
    // 机构Id
    private String                    orgId;
    // 日期类型
    private String                    dateType;
    
    /**
     * Wraps swipeLayout; QueryDataCallback.onFinish calls it after each query to stop the refresh
     * indicator.
     */
    private SwipeRefreshHelper        mSwipeRefreshHelper;
    private ListView                  listView;
    private OverviewListAdapter       adapter;
    private ImprovedSwipeLayout       swipeLayout;
    /**
     * Created on the first load and reused; loadData sets its load type before each query.
     */
    private QueryDataCallback         queryDataCallback;
    /**
     * Created on the first load and reused for every later query; onDestroyView cancels its tasks.
     */
    private CommRespTask              queryTask;
    // 空数据显示View
    private ImageView                 viewDataNull;
    
    /**
     * Label toggled between 升序 and 降序; tapping it flips currentSortType and reloads.
     */
    private TextView sortType;
    /** 当前排序字段：value值、untreated未处理、rate处理率 */
    private String                    currentSortField = "value";
    /** 当前排序类型：DESC降序、ASC升序 */
    private String                    currentSortType  = "DESC";

    /**
     * Starts as FLAMINGFIRE with the "thisDay" range, sorted by value descending, until arguments,
     * saved state or a date message override these.
     */
    public Fragment_Overview_List(){
        this.mOverviewType = OverviewType.FLAMINGFIRE;
        this.currentDateValue = "thisDay";
        this.currentSortField = "value";
        this.currentSortType = "DESC";
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here, after onCreateView has built the list and adapter, because the sticky
        // subscription delivers the last DateTypeMessage at once and that calls loadData. The
        // isRegistered check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration spans the fragment's whole lifetime, not just its view's, so date messages
        // are received while the view is detached.
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Sticky with POSTING, so it runs on the poster's thread and also once on registration with
     * the latest message; each message replaces the date range and reloads from scratch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onMessageEvent(DateTypeMessage message) {
        Logger.w("=== onMessageEvent =" + message.getValue());
        currentDateValue = message.getValue();
        // 获取数据列表
        loadData(LoadDataType.REFRESH);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Reads the same keys onCreateView reads from arguments; a restored dateType also becomes
        // the active date range.
        if(savedInstanceState.containsKey("extra_data")) {
            mOverviewType = OverviewType.getType(savedInstanceState.getInt("extra_data"));
        }
        if (savedInstanceState.containsKey("dep")) {
            orgId = savedInstanceState.getString("dep");
        }
        if (savedInstanceState.containsKey("dateType")) {
            dateType = savedInstanceState.getString("dateType");
            currentDateValue = dateType;
        }
    }
    
    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        if(mOverviewType!=null) outState.putInt("extra_data", mOverviewType.getType());
        if (orgId != null) outState.putString("dep", orgId);
        // Saved only when a dateType came from arguments or saved state, and it stores
        // currentDateValue, so a date picked later through a DateTypeMessage is kept under the
        // dateType key.
        if (dateType != null) outState.putString("dateType", currentDateValue);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // 界面布局
        if(rootView==null) {
            // Arguments are read only on this first inflation; later calls reuse the existing view
            // and fields.
            rootView = inflater.inflate(R.layout.listview_divider_null_h10_1, container, false);
            // 取得传递过来的参数值
            Bundle bundle = getArguments();
            if(bundle!=null&&bundle.containsKey("extra_data")) {
                mOverviewType = OverviewType.getType(bundle.getInt("extra_data"));
            }
            if(bundle != null && bundle.containsKey("dep")) {
                orgId = bundle.getString("dep");
            }
            if (bundle != null && bundle.containsKey("dateType")) {
                dateType = bundle.getString("dateType");
                currentDateValue = dateType;
            }
            // 初始化界面
            initView();
            // 数据加载
            initData();
        }
        // 防止ViewPager重复添加页面
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached view may still be attached to the previous container, and a view can have only
        // one parent, so it is detached before being returned.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    
    // 初始化界面
    private void initView() {
        // 空数据显示
        viewDataNull = (ImageView) rootView.findViewById(R.id.viewDataNull);
        // 下拉刷新控件
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        // Both this listener and the helper's listener below lead to onRefresh.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        //展开页面是可选条件布局
        Spinner spinner1 = (Spinner) rootView.findViewById(R.id.sp_txt);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(getActivity(), R.array.state_filter_array, R.layout.fragment_overview_spinner_blacktv);
        adapter1.setDropDownViewResource(R.layout.toolbar_item_spinner_drop);
        spinner1.setAdapter(adapter1);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner positions 0, 1 and 2 map to value, untreated and rate. Reselecting the
                // active field returns early, which also absorbs the initial position-0 selection
                // a Spinner reports after setAdapter, so no duplicate query is sent.
                if ((i == 0 && currentSortField.equals("value")) || (i == 1 && currentSortField.equals("untreated")) || (i == 2 && currentSortField.equals("rate"))) {
                    return;
                }
                if (i == 0) {
                    currentSortField = "value";
                } else if (i == 1) {
                    currentSortField = "untreated";
                } else {
                    currentSortField = "rate";
                }
                loadData(LoadDataType.REFRESH);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }});//spinner1初始化

        adapter = new OverviewListAdapter(getActivity(), mOverviewType);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        LinearLayout lL_up = (LinearLayout) rootView.findViewById(R.id.ll_up);
        LinearLayout lL_down = (LinearLayout) rootView.findViewById(R.id.ll_down);
        // The down arrow is shown first to match the default DESC order.
        lL_up.setVisibility(View.GONE);
        lL_down.setVisibility(View.VISIBLE);
        sortType = (TextView) rootView.findViewById(R.id.sortType);
        sortType.setOnClickListener(view -> {
            // Flips the direction, e.g. DESC becomes ASC with label 升序 and the up arrow shown,
            // then reloads with the new order.
            if (currentSortType.equals("DESC")) {                                   //按照文本内容设置升序或者降序
                currentSortType = "ASC";
                sortType.setText("升序");
                lL_up.setVisibility(View.VISIBLE);
                lL_down.setVisibility(View.GONE);
            } else {
                currentSortType = "DESC";
                sortType.setText("降序");
                lL_up.setVisibility(View.GONE);
                lL_down.setVisibility(View.VISIBLE);
            }
            loadData(LoadDataType.REFRESH);
        });
        // 下拉刷新、加载更多帮助类
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // Pull gestures seen by the helper also go to onRefresh, so every reload path runs through
        // loadData.
        mSwipeRefreshHelper.setOnSwipeRefreshListener(() -> {
            onRefresh();
        });
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // This can be called before onCreateView; the null checks skip the reload until the
            // list exists, and after that each time the page becomes visible it reloads.
            if(listView!=null && adapter!=null) {
                onRefresh();
            }
        }
    }

    /**
     * 初始化数据，仅记录当前日期类型
     */
    public void initData() {
        Logger.w("=== initData dateType = "+currentDateValue);
    }
    
    @Override
    public void onRefresh() {
        // 获取数据列表
        loadData(LoadDataType.REFRESH);
    }
    
    /**
     * Builds parameters from the current type, date range, sort field and direction and runs the
     * shared task; the result comes back through QueryDataCallback.
     */
    private void loadData(LoadDataType tag) {
        // 查询任务回调
        if(queryDataCallback==null){
            queryDataCallback = new QueryDataCallback();
        }
        queryDataCallback.setLoadDataType(tag);
        // 查询任务
        if(queryTask==null){
            queryTask = new CommRespTask(getActivity(), queryDataCallback);
        }
        // 查询参数
        OverviewParams overviewParams = new OverviewParams();
        overviewParams.setDateType(this.currentDateValue);
        // Maps the overview type to the string sent as type; a type outside these five leaves it
        // unset.
        if(mOverviewType==OverviewType.FLAMINGFIRE){
            overviewParams.setType("flamingFire");
        }else if(mOverviewType==OverviewType.FIRE){
            overviewParams.setType("fire");
        }else if(mOverviewType==OverviewType.WARN){
            overviewParams.setType("warn");
        }else if (mOverviewType == OverviewType.FAULT) {
            overviewParams.setType("fault");
        }else if (mOverviewType == OverviewType.HIDDENHAZARD) {
            overviewParams.setType("hiddenHazard");
        }
        overviewParams.setSortType(currentSortType);
        overviewParams.setSortFields(currentSortField);

        Logger.w("===== overviewParams = " + overviewParams.toString());
        // The parameters are sent in their toString form.
        queryTask.execute("http://api.example/mcaw/dep_stats/event/state_count", overviewParams.toString());
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), OverviewDetailActivity.class);
        // The click position indexes the adapter's data list directly, which holds OverviewListVO
        // rows from the last successful query.
        intent.putExtra("name", ((OverviewListVO) adapter.getDatas().get(position)).getName());
        intent.putExtra("key_type", mOverviewType.getType());
        intent.putExtra("date", currentDateValue);
        // Concatenating with an empty string passes the organisation id as a String extra whatever
        // its type.
        intent.putExtra("dep", ""+((OverviewListVO) adapter.getDatas().get(position)).getOrgId());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Cancels the task's work before the view is torn down; the task is null if no load ever
        // ran.
        if(queryTask!=null) {
            queryTask.cancelTasks();
        }
        super.onDestroyView();
    }

    /**
     * Receives every query's result and updates views owned by the enclosing fragment.
     */
    class QueryDataCallback implements CommRespCallback{
        LoadDataType loadDataType;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Only code 201 counts as success; any other code shows the server message and the
            // empty image but leaves the previous rows in the adapter.
            if (resData.getCode()!= 201) {
                showSnackToast(resData.getMessage());
                 viewDataNull.setVisibility(View.VISIBLE);
                return;
            }
            // Rows are replaced, not appended, so each load shows only the latest result.
            adapter.clearDatas();
            // 查询列表
            List<OverviewListVO> list = json4Objs(resData.getData(), OverviewListVO.class);
            if(list!=null&&list.size()>0) {
                viewDataNull.setVisibility(View.GONE);
                adapter.appendDatas(list);
            } else {
               viewDataNull.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            // 刷新完成标志
            mSwipeRefreshHelper.refreshComplete();
            // Runs after each query whatever its result, ending the refresh indicator and
            // resetting the load-more state.
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }
}
