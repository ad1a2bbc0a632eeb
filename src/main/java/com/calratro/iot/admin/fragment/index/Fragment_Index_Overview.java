/*
 * Shows the home page overview: five event categories (火警, 报警, 预警, 故障, 隐患) as a bar chart header
 * above a list, reloaded for whichever statistics period is current. Pull-to-refresh, load-more
 * and EventBus String messages all go through loadData, which sends the paging parameters, the
 * user's org id and dateType to one endpoint. The single QueryDataCallback then fills the chart
 * and the adapter. Tapping a bar or a row opens OverviewListActivity with the category code and
 * dateType. The chart entries and the rows share the codes "0" to "4", so both routes open the
 * same list.
 */
package com.calratro.iot.admin.fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.overview.OverviewListActivity;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.fragment.index.adapter.IndexOverviewAdapter;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.mpchart.MPChartHelper;
import com.calratro.iot.admin.vo.ChainVO;
import com.calratro.iot.admin.vo.HomeIndexVo;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页-概况
 */
public class Fragment_Index_Overview extends BaseFragment implements AdapterView.OnItemClickListener
        , SwipeRefreshLayout.OnRefreshListener {
    /**
     * 根视图
     */
    private View rootView;
    /**
     * 表头视图
     */
    private View headerView;
    /**
     * 列表控件
     */
    private ListView listView;
    /**
     * 柱状图控件
     */
    private BarChart viewOverviewHeader;
    /**
     * 刷新控件
     */
    private ImprovedSwipeLayout swipeLayout;
    /**
     * 无数据提示
     */
    private View viewDataNull;
    /**
     * 适配器
     */
    private IndexOverviewAdapter adapter;
    /**
     * 查询数据任务
     */
    private CommRespTask queryTask;
    /**
     * 查询数据回调
     */
    private QueryDataCallback queryDataCallback;
    /**
     * 统计时间类型
     */
    private String dateType = "thisDay";

    /**
     * 刷新布局
     */
    private SwipeRefreshHelper mSwipeRefreshHelper;


    /**
     * The inflated rootView is kept across view recreations, so initView and initData run only for
     * the first creation; later calls reuse the same widgets and loaded data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index_overview, container, false);
            initView();
            initData();
        }
        // Registration here is paired with the unregister in onDestroyView, so each view lifetime
        // registers exactly once.
        EventBus.getDefault().register(this);
        // A cached rootView can still be attached to the container of a previous view; Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The header is inflated without a parent because it is only attached to the ListView
        // after a successful refresh, in onPostExecute.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_index_overview_header, null);
        viewOverviewHeader = (BarChart) headerView.findViewById(R.id.pieChart);
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        adapter = new IndexOverviewAdapter(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        //初始化刷新布局
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // Both the helper's swipe callback and the layout's own listener lead to onRefresh, so
        // either gesture path issues a REFRESH load.
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
        // Load-more requests the next page through the adapter's increasing page start; the helper
        // enables it only after a result fills a whole page.
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(LoadDataType.LOADMORE);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // onRefresh is called directly after autoRefresh so the first request starts as the view
        // is built.
        swipeLayout.autoRefresh();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Any posted object reaches this subscriber; only Strings are taken as a new dateType, and
     * POSTING runs it on the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(Object o) {
        //切换统计时间类型后重新加载
        if (o != null && o instanceof String) {
            dateType = (String) o;
            // The running task is cancelled and dropped so that loadData's busy guard lets the
            // request for the new period through instead of returning early.
            if (queryTask != null) {
                queryTask.cancelTasks();
                queryTask = null;
            }
            swipeLayout.autoRefresh();
            onRefresh();
        }
    }

    /**
     * 加载数据
     */
    private void loadData(LoadDataType loadDataType) {
        // The first call only creates the shared callback; later calls return at once while a task
        // is still running, so at most one query is in flight and overlapping swipes are ignored.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        // The load type is stored on the shared callback before execute, because onPostExecute
        // reads it to decide between replacing and appending rows.
        queryDataCallback.setLoadDataType(loadDataType);
        if (queryTask == null) {
            queryTask = new CommRespTask(getActivity(), queryDataCallback);
        }
        PaginationParams params;
        // A REFRESH asks from the initial page start with the adapter's full page size; LOADMORE
        // advances the start and asks for one normal page.
        if (loadDataType == LoadDataType.LOADMORE) {
            params = new PaginationParams(adapter.pageStartIncreasing(), adapter.getPageSize());
        } else {
            params = new PaginationParams(adapter.getPageStartInit(), adapter.getAllPageSize());
        }

        // The org filter is added only when a stored user with a non-null org id exists; otherwise
        // the request goes without it.
        UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        if (userVo != null && userVo.getOrgId() != null) {
            params.setOrgId(userVo.getOrgId().toString());
        }

        // dateType starts as "thisDay" and changes only through onMessageEvent, so the refreshed
        // counts always match the period last posted.
        params.setDateType(dateType);
        queryTask.execute("http://mcaw.example/mcaw/dep_stats/event/count", params.toString());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row's chain flag is reset to 0.0 and the tapped row is set to 1.0, so exactly one
        // row is marked before the adapter redraws.
        for (ChainVO chainVO : adapter.getDatas()) {
            chainVO.setChain(0.0);
        }
        // The header view added on refresh takes list position 0, so position - 1 is the index in
        // the adapter's data.
        adapter.getDatas().get(position - 1).setChain(1.0);
        adapter.notifyDataSetChanged();

        String type = adapter.getDatas().get(position - 1).getType();

        // The row's type code and the current dateType are passed so the detail list shows the
        // same category and period.
        Intent intent = new Intent(getActivity(), OverviewListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("dateType", dateType);
        getActivity().startActivity(intent);

    }

    @Override
    public void onDestroyView() {
        // Unregistering and cancelling the query here stop events and results from reaching views
        // that are being torn down.
        EventBus.getDefault().unregister(this);
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroyView();
    }

    /**
     * 查询数据回调
     */
    class QueryDataCallback implements CommRespCallback {
        /**
         * 数据加载类型
         */
        LoadDataType loadDataType;

        /**
         * Called by loadData before every execute; the value decides how onPostExecute treats the
         * result.
         */
        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Any code other than 201 counts as failure: the message is shown, a REFRESH empties
            // the list and hides the chart, and load-more is turned off whatever the load type.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    viewOverviewHeader.setVisibility(View.GONE);
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }

            // A null parse result leaves the current data in place for LOADMORE; for REFRESH it
            // empties the list and shows the no-data view.
            HomeIndexVo homeIndexVo = json4Obj(resData.getData(), HomeIndexVo.class);
            if (homeIndexVo == null) {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                    viewOverviewHeader.setVisibility(View.GONE);
                }
                return;
            }
            List<ChainVO> datas = new ArrayList<ChainVO>();
            // Five rows are always built in a fixed order with chain 0.0 and type codes "0" to
            // "4"; the codes match the bar x positions below.
            datas.add(new ChainVO(homeIndexVo.getFlamingFire().getCount(), homeIndexVo.getFlamingFire().getUntreated(), 0.0, "0"));
            datas.add(new ChainVO(homeIndexVo.getFire().getCount(), homeIndexVo.getFire().getUntreated(), 0.0, "1"));
            datas.add(new ChainVO(homeIndexVo.getWarn().getCount(), homeIndexVo.getWarn().getUntreated(), 0.0, "2"));
            datas.add(new ChainVO(homeIndexVo.getFault().getCount(), homeIndexVo.getFault().getUntreated(), 0.0, "3"));
            datas.add(new ChainVO(homeIndexVo.getHiddenHazard().getCount(), homeIndexVo.getHiddenHazard().getUntreated(), 0.0, "4"));
            if (datas.size() > 0) {
                if (loadDataType == LoadDataType.REFRESH) {
                    viewOverviewHeader.setVisibility(View.VISIBLE);
                    List<String> names = new ArrayList<>();
                    List<BarEntry> values = new ArrayList<>();

                    // Each label is added with a BarEntry at x 0 to 4 in the same order, so
                    // names.get(i) labels the bar at x = i and the bar height is that category's
                    // count as an int.
                    names.add("火警");
                    values.add(new BarEntry(0, homeIndexVo.getFlamingFire().getCount().intValue()));

                    names.add("报警");
                    values.add(new BarEntry(1, homeIndexVo.getFire().getCount().intValue()));

                    names.add("预警");
                    values.add(new BarEntry(2, homeIndexVo.getWarn().getCount().intValue()));

                    names.add("故障");
                    values.add(new BarEntry(3, homeIndexVo.getFault().getCount().intValue()));

                    names.add("隐患");
                    values.add(new BarEntry(4, homeIndexVo.getHiddenHazard().getCount().intValue()));

                    MPChartHelper.setTrendBarChart(viewOverviewHeader, names, values, null, "#ffffff");

                    // A tapped bar sends its x as the type, e.g. the 故障 bar at x 3 sends "3", the
                    // same code its list row carries.
                    viewOverviewHeader.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, Highlight h) {
                            Intent intent = new Intent(getActivity(), OverviewListActivity.class);
                            intent.putExtra("type", "" + (int) e.getX());
                            intent.putExtra("dateType", dateType);
                            getActivity().startActivity(intent);
                        }

                        @Override
                        public void onNothingSelected() {

                        }
                    });

                    // Removing the header before adding it keeps repeated refreshes from stacking
                    // duplicate chart headers on the list.
                    listView.removeHeaderView(headerView);
                    listView.addHeaderView(headerView);
                    adapter.clearAndAppendData(datas);
                    viewDataNull.setVisibility(View.GONE);
                } else {
                    adapter.appendDatas(datas);
                }
            } else {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                    viewOverviewHeader.setVisibility(View.GONE);
                }
            }

            // Load-more stays on only when the rows received fill the requested size: five rows
            // against a hypothetical getAllPageSize() of 10 turn it off, while a size of 5 or less
            // keeps it on.
            if (loadDataType == LoadDataType.REFRESH) {
                if (adapter.getAllPageSize() > datas.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            } else {
                if (adapter.getPageSize() > datas.size()) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Both indicators are stopped whatever the load type, since either kind of request may
            // have started them.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }
}
