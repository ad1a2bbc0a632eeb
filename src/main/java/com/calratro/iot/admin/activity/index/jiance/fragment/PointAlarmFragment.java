/*
 * Shows a paged, pull-to-refresh list of records for one device, filtered to a time window the
 * user picks. Fragment arguments supply the device id and a screen type. The type chooses the
 * endpoint and, for the shared actions endpoint, the type filter. initData sets a default
 * three-day window and starts the first load, and the date menu in onClick rewrites beginTime and
 * endTime and reloads. Every load goes through loadData, which fills one reused QueryDataCallback
 * with paging state and runs one reused DelegateRespTask; the callback builds the request, then
 * replaces or appends adapter rows and sets the load-more state.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.dialog.CustomMaintenRiliPopupView;
import com.calratro.iot.admin.activity.index.jiance.ElecOpticalFiberDetailsActivity;
import com.calratro.iot.admin.activity.index.jiance.adapter.PointAlarmAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.ElecTransformerVO;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 电气火灾-点位状态
 */

public class PointAlarmFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * 设备ID
     */
    private int id;
    /**
     * 传递是哪个界面
     */
    private int type;

    /**
     * Anchor view for both the range menu and the custom calendar popup.
     */
    private LinearLayout llSearch;
    /**
     * Shows the active range as "start——end" text, updated together with beginTime and endTime.
     */
    private TextView tv_unit;
    private ImageView imgPicker;

    private View rootView;
    private ImprovedSwipeLayout swipeLayout;
    private RecyclerView recyclerView;
    private View viewDataNull;

    /**
     * The adapter holds the paging counters: the initial page, the next page via
     * pageStartIncreasing, the load-more page size and the larger size used by refreshes
     * (getAllPageSize).
     */
    private PointAlarmAdapter adapter;
    /**
     * Created on the first load and then reused, so it only ever holds the paging state of the
     * latest request.
     */
    private QueryDataCallback queryDataCallback;
    /**
     * Built once and re-executed for every load; loadData skips a new load while this task has not
     * finished.
     */
    private DelegateRespTask<ResData> queryTask;
    /**
     * Read once in initData; when it carries an org id, that id is sent as orgId with every
     * request.
     */
    private OwnerDepartmentVO ownerDepartmentVo;
    /**
     * 默认三天
     */
    private int dayNum = 3;
    /**
     * 开始时间
     */
    private Long beginTime = 0L;
    /**
     * 结束时间
     */
    private Long endTime = 0L;
    /**
     * 上次失败的加载更多页码
     */
    private Integer failedPageStart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once per fragment instance, so a later call keeps
        // the list contents and the chosen range.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_point_alarm, container, false);
            this.initView();
            this.initData();
        }
        // A reused view may still be attached to its previous container, and Android throws
        // IllegalStateException when adding a view that already has a parent, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }
        return rootView;
    }

    private void initView() {
        Bundle arguments = getArguments();
        // Without "extra_ids", id and type stay 0, so requests go to the actions endpoint with the
        // "types" filter and tid 0.
        if (arguments != null && arguments.containsKey("extra_ids")) {
            this.id = arguments.getInt("extra_ids");
            this.type = arguments.getInt("extra_navtype");
        }

        llSearch = rootView.findViewById(R.id.llSearch);
        tv_unit = rootView.findViewById(R.id.tv_unit);
        imgPicker = rootView.findViewById(R.id.imgPicker);
        // Tapping the picker opens the range menu handled in onClick.
        imgPicker.setOnClickListener(this);

        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        adapter = new PointAlarmAdapter(0);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more and pull-to-refresh are kept apart: the pull spinner is cleared here,
                // while onRefresh disables load-more.
                swipeLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                loadData(LoadDataType.LOADMORE);
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ElecTransformerVO obj = (ElecTransformerVO) adapter.getItem(position);
                if (obj != null) {
                    Intent intent = new Intent(getActivity(), ElecOpticalFiberDetailsActivity.class);
                    intent.putExtra("id", obj.getId());
                    intent.putExtra("name", obj.getName());
                    intent.putExtra("state", obj.getState());
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // May be null; doInBackground then leaves orgId out of the request.
        ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        Calendar calendar = Calendar.getInstance();
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        Date afterDate = null;
        try {
            // The current date text parsed with yyyy-MM-dd yields today's local midnight; the same
            // text is shown as the end of the range.
            afterDate = format.parse(DateUtil.getCurrDate());
        } catch (Exception e) {
            e.printStackTrace();
        }

        calendar.setTime(new Date(afterDate.getTime()));
        // Moving back three days gives the midnight three days before today. With endTime set to
        // now, the window covers three whole days plus today so far. Calendar.add keeps wall-clock
        // midnight even across a daylight-saving change.
        calendar.add(Calendar.DAY_OF_YEAR, -3);
        Date date = calendar.getTime();
        beginTime = date.getTime();
        endTime = System.currentTimeMillis();
        tv_unit.setText(format.format(date) + "——" + DateUtil.getCurrDate());


        // Starts the first load through the swipe layout, which initView registered with this
        // fragment as its refresh listener.
        swipeLayout.autoRefresh();

    }

    @Override
    public void onRefresh() {
        // Load-more stays off while a refresh runs, and onFinish turns it back on, so the two
        // never page at the same time.
        adapter.setEnableLoadMore(false);
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadDataType) {
        // The first call only creates the callback. Later calls return early while the previous
        // task is still running, so a load asked for during another one is dropped, not queued.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);

        if (loadDataType == LoadDataType.LOADMORE) {
            // A failed load-more leaves failedPageStart set, so the retry asks for that same page
            // instead of advancing again. For example, if page 2 fails, the next load-more sends 2
            // again rather than 3.
            if (failedPageStart != null) {
                queryDataCallback.setPageStart(failedPageStart);
                failedPageStart = null;
            } else {
                // This is the only place that advances the adapter's page counter.
                queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            }
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            // A refresh restarts at the initial page, asks for getAllPageSize rows and drops any
            // pending retry page.
            failedPageStart = null;
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        // The task is built once, bound to the shared callback, and re-executed on every later
        // load.
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(getContext(), queryDataCallback);
        }
        queryTask.execute();
    }

    @Override
    public void onClick(View v) {
        // Each menu entry resets beginTime, endTime and tv_unit, then reloads from the first page.
        XPopup.get(getContext()).hasShadowBg(false)//隐藏半透明背景
                .atView(llSearch)
                .asAttachList(new String[]{"最近三天", "最近七天", "最近三十天", "更多"},

                        null,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Entries are matched by their displayed label, so renaming one
                                // means changing both the array above and these comparisons.
                                if (text.equals("最近三天")) {
                                    Calendar calendar = Calendar.getInstance();
                                    String pattern = "yyyy-MM-dd";
                                    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                                    Date afterDate = null;
                                    try {
                                        afterDate = format.parse(DateUtil.getCurrDate());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.d("SSSSSSSSSSS", e.getMessage().toString());
                                    }
                                    calendar.setTime(new Date(afterDate.getTime()));
                                    calendar.add(Calendar.DAY_OF_YEAR, -3);
                                    Date date = calendar.getTime();
                                    beginTime = date.getTime();
                                    endTime = System.currentTimeMillis();
                                    tv_unit.setText(format.format(date) + "——" + DateUtil.getCurrDate());
                                    loadData(LoadDataType.REFRESH);
                                } else if (text.equals("最近七天")) {
                                    // Same computation as the three-day entry with a seven-day
                                    // offset: begin is the midnight seven days before today and
                                    // end is the current time.
                                    Calendar calendar = Calendar.getInstance();
                                    String pattern = "yyyy-MM-dd";
                                    SimpleDateFormat format = new SimpleDateFormat(pattern);
                                    Date afterDate = null;
                                    try {
                                        afterDate = format.parse(DateUtil.getCurrDate());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    calendar.setTime(new Date(afterDate.getTime()));
                                    calendar.add(Calendar.DAY_OF_YEAR, -7);
                                    Date date = calendar.getTime();
                                    beginTime = date.getTime();
                                    endTime = System.currentTimeMillis();
                                    tv_unit.setText(format.format(date) + "——" + DateUtil.getCurrDate());
                                    loadData(LoadDataType.REFRESH);
                                } else if (text.equals("最近三十天")) {
                                    // Thirty-day variant: begin is the midnight thirty days before
                                    // today and end is now.
                                    Calendar calendar = Calendar.getInstance();
                                    String pattern = "yyyy-MM-dd";
                                    SimpleDateFormat format = new SimpleDateFormat(pattern);
                                    Date afterDate = null;
                                    try {
                                        afterDate = format.parse(DateUtil.getCurrDate());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    calendar.setTime(new Date(afterDate.getTime()));
                                    calendar.add(Calendar.DAY_OF_YEAR, -30);
                                    Date date = calendar.getTime();
                                    beginTime = date.getTime();
                                    endTime = System.currentTimeMillis();
                                    tv_unit.setText(format.format(date) + "——" + DateUtil.getCurrDate());
                                    loadData(LoadDataType.REFRESH);
                                } else if (text.equals("更多")) {
                                    // Opens a calendar popup where the user picks a custom start
                                    // day and end day.
                                    XPopup.get(getContext())
                                            .atView(llSearch)
                                            .asCustom(new CustomMaintenRiliPopupView(getContext(), new CustomMaintenRiliPopupView.SelectedCustomBeginListener() {
                                                @Override
                                                public void selectedBegin(String beginT, String endT) {
                                                    String pattern = "yyyy-MM-dd";
                                                    SimpleDateFormat format = new SimpleDateFormat(pattern);
                                                    try {
                                                        // A parse failure is only logged. The fields keep
                                                        // whatever values they held when the exception was
                                                        // thrown, and the reload below still runs.
                                                        beginTime = format.parse(beginT).getTime();
                                                        // The end date parses to its own midnight, so
                                                        // endTime is moved to the last millisecond of that day.
                                                        Calendar endCal = Calendar.getInstance();
                                                        endCal.setTime(format.parse(endT));
                                                        endCal.add(Calendar.DAY_OF_YEAR, 1);
                                                        endTime = endCal.getTimeInMillis() - 1;
                                                        tv_unit.setText(beginT + "——" + endT);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Menu reloads call loadData directly rather than
                                                    // onRefresh, so load-more is not disabled first.
                                                    loadData(LoadDataType.REFRESH);
                                                }
                                            }))
                                            .show();
                                }
                            }
                        })
                .show();
    }

    @Override
    public void onDestroy() {
        // queryTask stays null until the first loadData call.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

    /**
     * Holds the request state that loadData sets before each execute. When building the request,
     * it also reads the outer id, type, ownerDepartmentVo, beginTime and endTime.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {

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
            // The parameters are serialized into a JSON body with Gson. currentPage and pageSize
            // come from loadData, and results are sorted by ctime.
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("currentPage", pageStart);
            paramMap.put("pageSize", pageSize);
            paramMap.put("tid", id);
            paramMap.put("sortFields", "ctime");

            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                paramMap.put("orgId", ownerDepartmentVo.getOrgId() + "");
            }
            String url;
            // type 1 uses the alarm endpoint and type 2 the malfunction endpoint; every other
            // value shares the actions endpoint with an extra filter.
            if (type == 1) {
                url = "http://service.example/app/fire/alarm";
            } else if (type == 2) {
                url = "http://service.example/app/fire/malfunction";
            } else {
                url = "http://service.example/app/actions";
                // On the actions endpoint, types 3, 4, 5 and 7 each send a single numeric "type".
                // Any other value, including 0 and 6, sends the comma-separated "types" list
                // instead.
                if (type == 3) {
                    paramMap.put("type", 801);
                } else if (type == 4) {
                    paramMap.put("type", 803);
                } else if (type == 5) {
                    paramMap.put("type", 808);
                } else if (type == 7) {
                    paramMap.put("type", 806);
                } else {
                    paramMap.put("types", "811,812,813");
                }
            }
            // Both bounds are epoch milliseconds. beginTime is local midnight and endTime is
            // either now or the last millisecond of the chosen end day.
            paramMap.put("endTime", endTime);
            paramMap.put("beginTime", beginTime);

            // The response, successful or not, is handed unchanged to onPostExecute.
            return OkHttpUtil.getResDataCommon(getActivity(),url, new Gson().toJson(paramMap));
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Only code 201 counts as success. On any other code the server message is shown; a
            // failed refresh empties the list, while a failed load-more keeps its rows and
            // remembers the page for a retry.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                } else {
                    failedPageStart = pageStart;
                }
                adapter.loadMoreFail();
                return;
            }
            // A non-empty page replaces the rows on refresh and is appended on load-more. An empty
            // refresh clears the rows and shows the placeholder, while an empty load-more leaves
            // both rows and placeholder unchanged.
            List<NotifiesVO> list = json4Objs(resData.getData(), NotifiesVO.class);
            if (list != null && list.size() > 0) {
                viewDataNull.setVisibility(View.GONE);
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
            } else {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
            // A full page means more rows may exist. With a page size of 10, for example, 10
            // returned rows keep load-more available, while 7 rows, an empty page or a null list
            // end it.
            if (loadDataType == LoadDataType.REFRESH) {
                if (list != null && adapter.getAllPageSize() <= list.size()) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            } else {
                if (list != null && adapter.getPageSize() <= list.size()) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Re-enables load-more that onRefresh switched off and stops the pull spinner started
            // by a refresh.
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }
    }
}
