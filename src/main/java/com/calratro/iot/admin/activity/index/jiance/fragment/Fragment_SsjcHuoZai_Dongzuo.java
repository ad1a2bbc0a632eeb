/*
 * Shows a paged, pull-to-refresh list of event notifications, filtered by source, time range, host
 * tab and the admin's organisation. Every reload goes through loadData, which builds EventParams
 * from shared fields (transId, beginTime, endTime, id, ownerDepartmentVo) and runs them through a
 * reused CommRespTask. QueryDataCallback then either replaces or extends the adapter's rows,
 * depending on the load type that loadData set just before the request. The source drop-down and
 * the time-range menu only change those shared fields and then trigger a refresh. The view is
 * inflated once and cached, and findIds must run before initDatas because initDatas uses ll and
 * swipeLayout.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.dialog.CommPopMenu2;
import com.calratro.iot.admin.activity.index.dialog.CustomMaintenRiliPopupView;
import com.calratro.iot.admin.adapter.FireMalfunctionShieldListAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.PopMenuVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.FireType;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.EventParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 火警
 */
public class Fragment_SsjcHuoZai_Dongzuo extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Made visible only after a refresh that returns no rows, and hidden again after a refresh
     * that returns rows.
     */
    private View                            viewDataNull;
    private ImprovedSwipeLayout             swipeLayout;
    private ListView                        listView;
    /**
     * Built for FireType.DONGZUO; it also holds the paging values (page start and page sizes) that
     * loadData reads for every request.
     */
    private FireMalfunctionShieldListAdapter adapter;

    private SwipeRefreshHelper mSwipeRefreshHelper;

    /**
     * Created lazily on the first loadData call and reused afterwards; its load type is
     * overwritten before each request.
     */
    private QueryDataCallback queryDataCallback;
    /**
     * Reused across loads; it is only replaced when a refresh cancels an unfinished query and sets
     * this to null.
     */
    private CommRespTask      queryTask;

    private View rootView;

    private LinearLayout ll;
    private TextView tvGatewaySwitch;
    private TextView tvSearch;
    /**
     * Read once in initDatas; when it has an org id, every query is limited to that org.
     */
    private OwnerDepartmentVO ownerDepartmentVo;

    private CommPopMenu2 popMenu;
    private CommPopMenu2 popMenu1;
    /**
     * Tab id from the fragment arguments; when not blank, loadData parses it with Long.parseLong,
     * so it must be numeric.
     */
    private String id;
    private List<PopMenuVO> popMenuVoS = new ArrayList<>();
    private List<PopMenuVO> popMenuVoS1 = new ArrayList<>();
    /**
     * Comma-separated source ids sent as sources; the default joins the ids of both menu entries,
     * "3" and "6,7".
     */
    private String transId = "3,6,7";

    /**
     * Epoch milliseconds set by the time-range menu; 0 means no bound, and loadData sends null in
     * that case.
     */
    private Long beginTime = 0l;
    private Long endTime = 0l;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call and kept for later re-creations, so the list
        // and filters survive being re-attached.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.listview_divider_null_h10_swipe, container, false);
            findIds();
            initDatas();
        }
        // A cached view may still be attached to an old parent, and adding a view that already has
        // a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void findIds() {
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        viewDataNull = rootView.findViewById(R.id.viewDataNull);

        adapter = new FireMalfunctionShieldListAdapter(getActivity(), FireType.DONGZUO);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        // Pull-down on the helper is routed to onRefresh, and load-more is routed to a LOADMORE
        // request that appends the next page.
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
        ll = (LinearLayout) rootView.findViewById(R.id.ll);
        tvGatewaySwitch = (TextView) rootView.findViewById(R.id.tvGatewaySwitch);
        tvGatewaySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showPop registers the item listener again on every click before showing the
                // menu.
                showPop(view);
                tvGatewaySwitch.setBackgroundResource(R.drawable.dropdownmenu_menu_selected_bg);
            }
        });
        tvSearch = (TextView) rootView.findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Attached list of four options: the first three compute a fixed range back from
                // today, and the last opens a calendar popup for a custom range.
                XPopup.get(getContext()).hasShadowBg(false).atView(tvSearch).
                        asAttachList(new String[]{"最近三天", "最近七天", "最近三十天","更多"},
                                null,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        if (text.equals("最近三天")) {
                                            Calendar cal = Calendar.getInstance();
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                                            Date date = null;
                                            try {
                                                // Parsing today's date string without a time part
                                                // gives today's midnight.
                                                date = sdf.parse(DateUtil.getCurrDate());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                Log.d("SSSSSSSSSSS",e.getMessage().toString());
                                            }
                                            // With b = 3, the range starts at midnight three
                                            // calendar days before today and ends now, so it
                                            // covers three whole past days plus today so far.
                                            cal.setTime(new Date(date.getTime()));
                                            int b = 3;
                                            cal.add(Calendar.DATE, -b);
                                            Date newDate = cal.getTime();
                                            beginTime = newDate.getTime();
                                            endTime = System.currentTimeMillis();

                                            tvSearch.setBackgroundResource(R.drawable.dropdownmenu_menu_bg);
                                            loadData(LoadDataType.REFRESH);
                                        } else if (text.equals("最近七天")) {
                                            Calendar cal = Calendar.getInstance();
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            Date date = null;
                                            try {
                                                date = sdf.parse(DateUtil.getCurrDate());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // Same calculation as the three-day branch, but going
                                            // back seven days.
                                            cal.setTime(new Date(date.getTime()));
                                            int b = 7;
                                            cal.add(Calendar.DATE, -b);
                                            Date newDate = cal.getTime();
                                            beginTime = newDate.getTime();
                                            endTime = System.currentTimeMillis();

                                            tvSearch.setBackgroundResource(R.drawable.dropdownmenu_menu_bg);
                                            loadData(LoadDataType.REFRESH);
                                        } else if (text.equals("最近三十天")) {
                                            Calendar cal = Calendar.getInstance();
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            Date date = null;
                                            try {
                                                date = sdf.parse(DateUtil.getCurrDate());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // Same calculation again, going back thirty days.
                                            cal.setTime(new Date(date.getTime()));
                                            int b = 30;
                                            cal.add(Calendar.DATE, -b);
                                            Date newDate = cal.getTime();
                                            beginTime = newDate.getTime();
                                            endTime = System.currentTimeMillis();

                                            tvSearch.setBackgroundResource(R.drawable.dropdownmenu_menu_bg);
                                            loadData(LoadDataType.REFRESH);
                                        }else if (text.equals("更多")){
                                            XPopup.get(getContext())
                                                    .atView(tvSearch)
                                                    .asCustom(
                                                            new CustomMaintenRiliPopupView(getContext(), new CustomMaintenRiliPopupView.SelectedCustomBeginListener() {
                                                                @Override
                                                                public void selectedBegin(String begin, String end) {
                                                                    // Both dates use the date-only pattern, so they
                                                                    // parse as midnight in the device's default time
                                                                    // zone.
                                                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                                                    try {
                                                                        // The begin date parses to midnight of its day and the
                                                                        // end date to the last millisecond of its day. If the
                                                                        // end date fails to parse, beginTime keeps the new
                                                                        // value while endTime keeps the old one, and the
                                                                        // reload still runs.
                                                                        beginTime = sdf.parse(begin).getTime();
                                                                        endTime = sdf.parse(end).getTime() + 24L * 60 * 60 * 1000 - 1;
                                                                        tvSearch.setText(begin+"——"+end);

                                                                    } catch (ParseException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    loadData(LoadDataType.REFRESH);
                                                                }
                                                            })
                                                    ).show();
                                        }
                                    }
                                })
                        .show();
            }
        });

    }
    private void initDatas() {
        // 获取当前管理员部门信息
        ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        // 从参数中获取标签页id
        Bundle bundle = getArguments();
        // The tab id is only taken when the arguments contain the key; otherwise id stays null and
        // no host filter is sent.
        if (bundle != null && bundle.containsKey("key_tab_id")) {
            id = bundle.getString("key_tab_id");
        }

        // Makes the filter bar visible.
        ll.setVisibility(View.VISIBLE);
        PopMenuVO popMenuVo = new PopMenuVO();
        PopMenuVO popMenuVo2 = new PopMenuVO();
        popMenuVo.setName("消防主机");
        popMenuVo.setId("3");
        popMenuVo2.setName("主机点位");
        // One menu entry can carry several source ids as a single comma-separated string, which is
        // passed unchanged as sources.
        popMenuVo2.setId("6,7");
        popMenuVoS.add(popMenuVo);
        popMenuVoS.add(popMenuVo2);
        // The popup menu is anchored to the source label and shows the two entries built above.
        popMenu = new CommPopMenu2(getContext(), popMenuVoS, tvGatewaySwitch);
        //下拉刷新数据
        swipeLayout.autoRefresh();
        onRefresh();
    }

    private void showPop(View anchor) {
        // Picking an entry changes the label and transId, then reloads from the first page with
        // the new source filter.
        popMenu.setOnItemClickListener(new CommPopMenu2.OnItemClickListener() {
            @Override
            public void onItemClick(PopMenuVO popMenuVo, int position) {
                tvGatewaySwitch.setText(popMenuVo.getName());
                transId = popMenuVo.getId();
                loadData(LoadDataType.REFRESH);
            }
        });
        popMenu.show();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadDataType) {
        if (null == queryDataCallback) {
            queryDataCallback = new QueryDataCallback();
        } else {
            // A load-more request is dropped while the previous query is still running, and a
            // refresh cancels it and starts over. The first call always proceeds, because the
            // callback is created in the same pass.
            if (null != queryTask && !queryTask.isFinished()) {
                if (loadDataType != LoadDataType.REFRESH) return;
                queryTask.cancelTasks();
                queryTask = null;
            }
        }
        // The type must be set before execute, because the shared callback reads it in
        // onPostExecute; a dropped load-more returns before this line, so a running refresh keeps
        // its type.
        queryDataCallback.setLoadDataType(loadDataType);
        // A new task is made only on the first load or after a refresh cancelled the previous one;
        // otherwise the finished task is run again.
        if (null == queryTask) {
            queryTask = new CommRespTask(getActivity(), queryDataCallback);
        }

        EventParams params;
        if (loadDataType == LoadDataType.LOADMORE) {
            // Load-more asks the adapter for the next page start and one page of rows; a refresh
            // starts from the initial start and asks for getAllPageSize rows, which the callback
            // later compares against the result count.
            params = new EventParams(adapter.pageStartIncreasing(), adapter.getPageSize());
        } else {
            params = new EventParams(adapter.getPageStartInit(), adapter.getAllPageSize());
        }

        // The org filter is added only when both the department and its org id are present.
        if (ownerDepartmentVo != null && null != ownerDepartmentVo.getOrgId())
            params.setOrgId(ownerDepartmentVo.getOrgId().toString());

        params.setSortFieIds("ctime");

        if (StringUtils.isNotBlank(id)){
            params.setHostId(Long.parseLong(id));
        }
        // Every query sends this fixed type value.
        params.setType(808l);
        params.setSources(transId);
        // A 0 value is mapped to null, so an unset range sends no time bound.
        if (beginTime == 0l) {
            params.setBeginTime(null);
        }else {
            params.setBeginTime(beginTime);
        }
        if (endTime == 0l) {
            params.setEndTime(null);
        }else {
            params.setEndTime(endTime);
        }

        // The request body is the text form of the params.
        queryTask.execute("http://iot.example/app/actions", params.toString());
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending query before the view is destroyed.
        if (null != queryTask) queryTask.cancelTasks();
        super.onDestroyView();
    }

    /**
     * 查询数据回调函数
     */
    class QueryDataCallback implements CommRespCallback {
        /**
         * Set by loadData before each execute and read when the response arrives, so it always
         * matches the most recent request started.
         */
        LoadDataType loadDataType;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Only code 201 is handled as a successful result; any other code shows the server
            // message.
            if (resData.getCode() == 201) {
                List<NotifiesVO> objs = json4Objs(resData.getData(), NotifiesVO.class);
                if (null != objs && objs.size() > 0) {
                    // Uses NotifiesVO's natural ordering before the rows are shown.
                    Collections.sort(objs);

                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(objs);
                        viewDataNull.setVisibility(View.GONE);
                    } else {
                        adapter.appendDatas(objs);
                    }
                } else {
                    // An empty load-more result leaves the list as it was; only an empty refresh
                    // clears it and shows the empty view.
                    if (loadDataType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        viewDataNull.setVisibility(View.VISIBLE);
                    }
                }
                // Load-more stays enabled only when a full page came back. For example, if
                // getAllPageSize returned 20, a refresh with 20 rows enables it and a refresh with
                // 12 rows disables it.
                if (loadDataType == LoadDataType.REFRESH) {
                    if (null != objs && adapter.getAllPageSize() <= objs.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }
                } else {
                    if (null != objs && adapter.getPageSize() <= objs.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }
                }
            } else {
                // On failure, a refresh clears the rows but leaves the empty view as it was, and
                // further loading is turned off.
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            }
        }

        @Override
        public void onFinish() {
            // Runs for both load types, so both the refresh and the load-more indicators are reset
            // after every request.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

}
