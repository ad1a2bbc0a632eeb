/*
 * Shows a paged, pull-to-refresh list of records for one OverviewType and organisation, with
 * spinners for the date range and sort field and a tap toggle for sort direction. The type,
 * organisation id and date come from the arguments or from saved state. Each filter change stores
 * its value in a field and reloads with REFRESH. loadData builds OverviewParams2 from those fields
 * and from paging figures held by the adapter, then runs the one shared CommRespTask. The shared
 * QueryDataCallback replaces or appends rows, shows the empty image and turns load-more on or off.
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

import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.jiance.GSYVideoMonitorActivity;
import com.calratro.iot.admin.activity.messagecenter.position.OpenInstallPositionUtil;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.util.ProcessCallback;
import com.calratro.iot.admin.activity.overview.OverviewDetailAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.enums.OverviewType;
import com.calratro.iot.admin.vo.params.OverviewParams2;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 总览-详情
 */
public class Fragment_Overview_Detail extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;

    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private SwipeRefreshHelper mSwipeRefreshHelper;

    /**
     * These defaults apply when neither the arguments nor saved state supply values. They line up
     * with the first spinner entries and with the up-arrow layout shown at start.
     */
    private OverviewType mOverviewType = OverviewType.FLAMINGFIRE;
    private String currentDateValue = "thisDay";
    private String currentSortField = "state";
    private String currentSortType = "asc";
    private String orgId;
    private OverviewDetailAdapter adapter;
    private QueryDataCallback queryDataCallback;
    private CommRespTask queryTask;
    private ImageView viewDataNull;
    private TextView sortType;

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Reads the same keys that onSaveState writes, so the type and organisation survive
        // recreation; the date, sort field and direction are not saved.
        if (savedInstanceState.containsKey("extra_data")) {
            mOverviewType = OverviewType.getType(savedInstanceState.getInt("extra_data"));
        }
        if(savedInstanceState.containsKey("dep")) {
            orgId = savedInstanceState.getString("dep");
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        if (mOverviewType != null) {
            outState.putInt("extra_data", mOverviewType.getType());
        }
        if(orgId !=null) {
            outState.putString("dep", orgId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is built only once, so the arguments are read and initView and initData run on
        // the first call only; later calls reuse the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.listview_divider_null_h10_2, container, false);
            Bundle bundle = getArguments();
            if (bundle != null && bundle.containsKey("extra_data")) {
                mOverviewType = OverviewType.getType(bundle.getInt("extra_data"));
            }
            // The date argument is read only when an organisation id is also passed.
            if(bundle != null && bundle.containsKey("dep")) {
                orgId = bundle.getString("dep");
                currentDateValue = bundle.getString("date");
            }
            initView();
            initData();
        }
        // A kept view may still be attached to an earlier container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        viewDataNull = (ImageView)rootView.findViewById(R.id.viewDataNull);

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        adapter = new OverviewDetailAdapter(getActivity(), mOverviewType);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        // obj lets the anonymous ProcessCallback below reach the fragment's dialog and snackbar
        // methods.
        final Fragment_Overview_Detail obj = this;
        adapter.setOnAlarmButtonClickListener((view, vo) -> {
            if(view.getId() == R.id.btnVideo) {
                if(StringUtils.isNotBlank(vo.getHlsAddr())){
                    Intent it = new Intent(getActivity(), GSYVideoMonitorActivity.class);
                    it.putExtra("extra_data", vo.getHlsAddr());
                    startActivity(it);
                }
            } else if(view.getId() == R.id.btnPosition) {
                // The position lookup reports back through the callback: it shows a loading dialog
                // before the lookup, a snackbar for any message, and closes the dialog at the end.
                OpenInstallPositionUtil.openInstallPosition(getActivity(), vo.getDeviceId(), new ProcessCallback() {
                    @Override
                    public void onPreExecute() {
                        obj.updateProgressDialog("加载中···");
                    }

                    @Override
                    public void showToast(String s) {
                        obj.showSnackToast(s);
                    }

                    @Override
                    public void onFinish() {
                        obj.closeProgressDialog();
                    }
                });
            }
        });

        // A pull-down goes to onRefresh, and reaching the end asks for more rows with LOADMORE.
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(() -> obj.onRefresh());
        mSwipeRefreshHelper.setOnLoadMoreListener(() -> obj.loadData(LoadDataType.LOADMORE));

        Spinner dateSpinner = (Spinner) rootView.findViewById(R.id.sp_date);
        //创建ArrayAdapter
        ArrayAdapter<CharSequence> dateAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.time_filter_array, R.layout.fragment_overview_spinner_blacktv);
        //为spinner设置下拉框样式
        dateAdapter.setDropDownViewResource(R.layout.toolbar_item_spinner_drop);
        dateSpinner.setAdapter(dateAdapter);

        // The spinner is placed on the entry that matches the date value before its listener is
        // set. Any value other than thisDay or thisWeek selects the third entry.
        if(currentDateValue.equals("thisDay")) {
            dateSpinner.setSelection(0);
        } else if(currentDateValue.equals("thisWeek")) {
            dateSpinner.setSelection(1);
        } else {
            dateSpinner.setSelection(2);
        }

        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if(position == 0) {
                    currentDateValue = "thisDay";
                } else if(position == 1) {
                    currentDateValue = "thisWeek";
                } else if(position == 2) {
                    currentDateValue = "thisMonth";
                }
                loadData(LoadDataType.REFRESH);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Spinner txtSpinner = (Spinner) rootView.findViewById(R.id.sp_txt);
        ArrayAdapter<CharSequence> txtAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.param_filter_array, R.layout.fragment_overview_spinner_blacktv);
        txtAdapter.setDropDownViewResource(R.layout.toolbar_item_spinner_drop);
        txtSpinner.setAdapter(txtAdapter);

        txtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Choosing the field already in use does nothing. Because the field starts as
                // state, this also absorbs the selection event the spinner fires on its first
                // layout.
                if(position == 0 && currentSortField.equals("state")) {
                    return;
                }
                if(position == 1 && currentSortField.equals("ctime")) {
                    return;
                }
                if(position == 0) {
                    currentSortField = "state";
                } else if(position == 1) {
                    // Hidden-hazard records sort on createTime, and every other type sorts on
                    // ctime.
                    if(mOverviewType == OverviewType.HIDDENHAZARD){
                        currentSortField = "createTime";
                    } else {
                        currentSortField = "ctime";
                    }
                }
                loadData(LoadDataType.REFRESH);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final LinearLayout upLayout = (LinearLayout) rootView.findViewById(R.id.ll_up);
        final LinearLayout downLayout = (LinearLayout) rootView.findViewById(R.id.ll_down);
        upLayout.setVisibility(View.VISIBLE);
        downLayout.setVisibility(View.GONE);

        sortType = (TextView) rootView.findViewById(R.id.sortType);
        // Each tap flips the direction between asc and desc, updates the label, shows the matching
        // arrow layout and then reloads with REFRESH.
        sortType.setOnClickListener((view) -> {
            if(currentSortType.equals("desc")) {
                currentSortType = "asc";
                sortType.setText("升序");
                upLayout.setVisibility(View.VISIBLE);
                downLayout.setVisibility(View.GONE);
            } else {
                currentSortType = "desc";
                sortType.setText("降序");
                upLayout.setVisibility(View.GONE);
                downLayout.setVisibility(View.VISIBLE);
            }
            loadData(LoadDataType.REFRESH);
        });
    }

    /**
     * 状态改变时候刷新数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView has built the list and adapter, so a refresh
        // runs only once both exist and the page is visible.
        if (isVisibleToUser && listView != null && adapter != null) {
            onRefresh();
        }
    }

    public void initData() {
        //预览列表刷新
        swipeLayout.autoRefresh();
        this.onRefresh();
    }


    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }


    /**
     * 调用后台接口获取数据
     */
    private void loadData(LoadDataType loadDataType) {
        // The callback is created on the first call only. On any later call, a request that is
        // still running makes this one return without sending anything. A filter change made
        // during that time is therefore not sent.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        // The one shared callback is told the mode before each run, so the result handler knows
        // whether to replace or append rows.
        queryDataCallback.setLoadDataType(loadDataType);
        if (queryTask == null) {
            queryTask = new CommRespTask(getActivity(), queryDataCallback);
        }
        OverviewParams2 overviewParams2;
        // Load-more takes its start from pageStartIncreasing with the normal page size. A refresh
        // starts from the adapter's initial start with getAllPageSize, the same figure the
        // callback compares against when deciding on load-more.
        if (loadDataType == LoadDataType.LOADMORE) {
            overviewParams2 = new OverviewParams2(adapter.pageStartIncreasing(), adapter.getPageSize());
        } else {
            overviewParams2 = new OverviewParams2(adapter.getPageStartInit(), adapter.getAllPageSize());
        }

        overviewParams2.setOrgId(orgId);
        overviewParams2.setDateType(currentDateValue);
        overviewParams2.setSortType(currentSortType);
        overviewParams2.setSortFields(currentSortField);

        // Flaming-fire and fire use one endpoint, and flaming-fire adds a sources filter. A type
        // not listed here sends no request, but the parameters are still logged.
        if (mOverviewType == OverviewType.FLAMINGFIRE) {//火警详情列表
            overviewParams2.setSources("3,6,7");
            queryTask.execute("http://iot-server.example/mcaw/message_center/fire_record", overviewParams2.toString());
        } else if (mOverviewType == OverviewType.FIRE) {//报警详情列表
           queryTask.execute("http://iot-server.example/mcaw/message_center/fire_record", overviewParams2.toString());
        } else if (mOverviewType == OverviewType.WARN) {//预警详情列表
            queryTask.execute("http://iot-server.example/mcaw/message_center/event_record", overviewParams2.toString());
        } else if (mOverviewType == OverviewType.FAULT) {//故障详情列表
            queryTask.execute("http://iot-server.example/mcaw/message_center/fault_record", overviewParams2.toString());
        } else if(mOverviewType == OverviewType.HIDDENHAZARD) {
            queryTask.execute("http://iot-server.example/mcaw/hidden_hazards", overviewParams2.toString());
        }
        Logger.w("==== overviewParams2="+overviewParams2.toString());
    }

    @Override
    public void onDestroyView() {
        // The shared task's pending work is cancelled before the views that its callback updates
        // are released.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroyView();
    }

    class QueryDataCallback implements CommRespCallback {

        LoadDataType loadDataType;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData response) {
            // Only code 201 counts as success. Anything else shows the server message, empties the
            // list on a refresh (a failed load-more keeps the rows), shows the empty image and
            // turns load-more off.
            if (response.getCode() != 201) {
                showSnackToast(response.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                viewDataNull.setVisibility(View.VISIBLE);
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<NotifiesVO> list = json4Objs(response.getData(), NotifiesVO.class);
            // A refresh replaces all rows and a load-more appends them. An empty or missing result
            // clears the list on a refresh; on a load-more the old rows stay, but the empty image
            // is still shown.
            if (list != null && list.size() > 0) {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(list);
                } else {
                    adapter.appendDatas(list);
                }
                viewDataNull.setVisibility(View.GONE);
            } else {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                viewDataNull.setVisibility(View.VISIBLE);
            }
            int size = list == null ? 0 : list.size();
            // Load-more stays on only when a full page came back. With an all-page size of 20, a
            // refresh returning 12 rows turns it off and one returning 20 keeps it on. Load-more
            // pages are checked against getPageSize in the same way.
            if (loadDataType == LoadDataType.REFRESH) {
                if (adapter.getAllPageSize() > size) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            } else {
                if (adapter.getPageSize() > size) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Ends both the pull-down and the load-more indicators, whichever mode the request
            // used.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }
}
