/*
 * Shows a searchable, letter-indexed list of devices that are loaded page by page from a server,
 * and opens a patrol record screen when a device is tapped. Pull-to-refresh, the helper's
 * load-more callback and department-change events all go through loadData. loadData sets the page
 * window on one reused QueryDataCallback and runs one reused DelegateRespTask. The callback
 * fetches and parses devices in doInBackground; onPostExecute sorts them, rebuilds the side bar's
 * letters and hands the list to the adapter; onFinish closes the spinners and reapplies the search
 * text. The side bar, the scroll listener and the floating catalog header all read sections from
 * the same adapter, which keeps the header letter in step with the list.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.index.jiance.PatrolRecordActivity;
import com.calratro.iot.admin.activity.index.jiance.adapter.SortGroupMemberAdapter;
import com.calratro.iot.admin.adapter.listener.OnDeviceFilterListener1;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.DeviceVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.ArchivesType;
import com.calratro.iot.admin.vo.enums.DevicesNaviType;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.TypePaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.SearchEditText;
import com.calratro.iot.admin.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_DevicesList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Kept across view re-creation so the widgets, adapter and loaded rows survive; onCreateView
     * only inflates while it is still null.
     */
    View rootView;
    private ImprovedSwipeLayout swipeLayout;
    private SearchEditText edtSearch;
    private View viewDataNull;
    private ListView listView;
    private SideBar sideBar;
    private TextView dialog;
    private LinearLayout titleLayout;
    private TextView tvCatalog;
    private SortGroupMemberAdapter adapter;//【装配器】
    /**
     * Scopes each query by its org id; it is set from preferences in initData and replaced by
     * "dep" events.
     */
    private OwnerDepartmentVO ownerDepartmentVo;

    /**
     * loadData creates both lazily and then reuses them for every later load, so the callback's
     * page fields are overwritten per request and an unfinished queryTask blocks new loads.
     */
    private QueryDataCallback queryDataCallback;
    private DelegateRespTask queryTask;

    private SwipeRefreshHelper mSwipeRefreshHelper;
    private DevicesNaviType devicesNaviType;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The inflated view is cached, so initView and initData run once per fragment instance. A
        // later call registers for events again (onDestroyView unregisters) and detaches the view
        // from its old parent so it can be returned again.
        if (null == rootView) {
            rootView = layoutInflater.inflate(R.layout.activity_maintain_devices, viewGroup, false);
            initView();
            initData();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        rootView.findViewById(R.id.view_toobar).setVisibility(View.GONE);

        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        edtSearch = (SearchEditText) rootView.findViewById(R.id.edtSearch);
        viewDataNull = rootView.findViewById(R.id.viewDataNull);

        adapter = new SortGroupMemberAdapter(getActivity());
        // Runs when the search filter publishes its rows: with no match the side bar and header
        // are hidden, otherwise the header shows the upper-cased first character of the first
        // row's sort key. The listener reads sideBar and tvCatalog, which are only assigned below,
        // but it fires only after a filter has run.
        adapter.setOnFilterListener(new OnDeviceFilterListener1() {

            @Override
            public void publishResults(List<DeviceVO> datas) {
                if (null == datas || datas.size() == 0) {
                    sideBar.setVisibility(View.GONE);
                    tvCatalog.setVisibility(View.GONE);
                } else {
                    sideBar.setVisibility(View.VISIBLE);
                    tvCatalog.setVisibility(View.VISIBLE);

                    DeviceVO vo =datas.get(0);
                    if (null != vo && StringUtils.isNotBlank(vo.getSortKey())) {
                        //得到第一个字母
                        try {
                            String firstPinyin = vo.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                            Log.d("device_catalog", "publishResults--" + firstPinyin);
                            tvCatalog.setText(firstPinyin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        tvCatalog = (TextView) rootView.findViewById(R.id.tvCatalog);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialog = (TextView) rootView.findViewById(R.id.dialog);

        sideBar.setTextView(dialog);
        // The side bar stays hidden until a load returns rows.
        sideBar.setVisibility(View.GONE);//off
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            // Blank letters are ignored; getPositionForSection returns -1 when no row falls under
            // that letter, and the list then stays where it is.
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (StringUtils.isBlank(s)) {
                    return;
                }

                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }

            // Pull-to-refresh is switched off while a finger is on the side bar and back on at
            // lift-off, so dragging along the letters does not start a refresh.
            @Override
            public void actionUp() {
                swipeLayout.setEnabled(true);
            }

            @Override
            public void actionDown() {
                swipeLayout.setEnabled(false);
            }
        });

        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyboard is hidden before leaving, and rows the adapter returns as null are
                // ignored. The device id and the INITAPP archive type tell PatrolRecordActivity
                // which records to show.
                hideSoftInput(edtSearch);
                DeviceVO item = (DeviceVO) parent.getItemAtPosition(position);
                if (null == item) {
                    return;
                }
                Intent intent = new Intent(getActivity(), PatrolRecordActivity.class);
                intent.putExtra("key_title", "消防巡查");
                intent.putExtra("extra_deviceid", item.getId());
                intent.putExtra("extra_archivestype", ArchivesType.INITAPP.getTypeInt());
                startActivity(intent);
            }
        });

        // The helper's own refresh callback and the swipe layout's listener both end in onRefresh,
        // so every refresh path uses the same loadData(REFRESH).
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

        // Each keystroke filters the adapter with the full current text; onFinish reapplies that
        // text after a load replaces the rows.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        // The department is read before autoRefresh so the first query can already carry its org
        // id.
        ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        swipeLayout.autoRefresh();
    }

    /**
     * -1 matches no list position, so the first onScroll after setScrollListener always rewrites
     * the header text.
     */
    private int lastFirstVisibleItem = -1;

    /**
     * Installed only after a load leaves rows in the adapter; each call resets
     * lastFirstVisibleItem so the header is recomputed against the new data.
     */
    private void setScrollListener() {
        lastFirstVisibleItem = -1;
        listView.setOnScrollListener( new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Starting a touch scroll hides the soft keyboard; other scroll states are
                // ignored.
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL: {//当屏幕滚动 且用户 使用的触碰或手指还在屏幕上 SCROLL_STATE_TOUCH_SCROLL
                        hideSoftInput(absListView);
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With an empty adapter there are no sections to look up.
                if (adapter.getCount() == 0) {
                    return;
                }
                // section is the group of the top visible row, and nextSecPosition is where the
                // group of the row below it begins; nextSecPosition equals firstVisibleItem + 1
                // only when that row starts a new group.
                int section = adapter.getSectionForPosition(firstVisibleItem);
                int nextSection = adapter.getSectionForPosition(firstVisibleItem + 1);
                int nextSecPosition = adapter.getPositionForSection(+nextSection);
                // The header text is only rewritten when the top row changes, and its margin is
                // reset to 0 first to undo any push from the previous group. When position is
                // negative the method returns before lastFirstVisibleItem is updated, so the next
                // scroll event tries again.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    int position = adapter.getPositionForSection(section);
                    if (position < 0) {
                        return;
                    }
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);

                    DeviceVO item = (DeviceVO) adapter.getItem(position);
                    if (null != item && StringUtils.isNotBlank(item.getSortKey())) {
                        //得到第一个字母
                        try {
                            String firstPinyinStr = item.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                            Log.d("device_catalog", "onScroll--" + firstPinyinStr);
                            tvCatalog.setText(firstPinyinStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 下一分组标题到达顶部时，把当前标题往上推
                if (nextSecPosition == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        // Example: a header 40 high and a top row whose bottom is at 25 give a top
                        // margin of -15, sliding the header up by the 15 pixels the next group
                        // already overlaps it. Once the bottom reaches 40 or more the margin goes
                        // back to 0, and it is only reset when it is not already 0.
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            titleLayout.setLayoutParams(params);
                        } else {
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);
                            }
                        }
                    }
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * The first call only creates the callback; later calls return at once while the previous task
     * is unfinished, so a refresh or load-more during a running query is dropped rather than
     * queued.
     */
    private void loadData(LoadDataType loadDataType) {
        if (null == queryDataCallback) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        // Load-more takes its start from pageStartIncreasing() with one page size, while refresh
        // restarts from getPageStartInit() with getAllPageSize(). A refresh result replaces the
        // whole list, and load-more results are merged in onPostExecute.
        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        // The task wraps the single callback, so the callback's fields at the moment of execute()
        // decide what is fetched.
        if (null == queryTask) {
            queryTask = new DelegateRespTask(getContext(), queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * Holds the kind of load and the page window of the request in flight; loadData sets all three
     * fields before each execute().
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {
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

        /**
         * Status 201 counts as success both here and in onPostExecute. On success, every parsed
         * device gets its pinyin and sort key built before the list goes back, because sorting and
         * the side bar letters rely on the sort key. The list travels in a new ResData's trans
         * params together with the original code and message; any other code is returned
         * untouched.
         */
        @Override
        public ResData doInBackground() {
            ResData resData;
            TypePaginationParams params = new TypePaginationParams(pageStart, pageSize);
            // Without a department or org id, the query carries no org filter.
            if (null != ownerDepartmentVo && null != ownerDepartmentVo.getOrgId()) {
                params.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            resData = OkHttpUtil.getResDataCommon(getActivity(), "http://iot.example/api/patrol_cards", params.toString());
           if (resData.getCode() == 201) {
                List datas = json4Objs(resData.getData(), DeviceVO.class);
                if (null != datas && datas.size() > 0) {
                    for (Object obj : datas) {
                        DeviceVO vo = (DeviceVO) obj;
                        vo.buildPinyin();
                        vo.buildSortKey();
                    }
                }
                ResData resData2 = new ResData(resData.getCode(), resData.getMessage());
                resData2.setTransSparams(datas);
                return resData2;
            } else {
                return resData;
            }
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure the message is shown. A refresh also empties the list and hides the
            // index, and load-more is turned off after either kind of load, so a failed page stops
            // further paging until a later refresh turns it back on.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    sideBar.setVisibility(View.GONE);
                    tvCatalog.setVisibility(View.GONE);
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
            } else {
                List<DeviceVO> datas1 = null;
                List<DeviceVO> sortedDates = resData.getTransSparams();
                if (null != sortedDates && sortedDates.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);//off
                    tvCatalog.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.VISIBLE);
                    // A refresh sorts only the returned rows; load-more appends them to the
                    // adapter's current rows and sorts the merged list, so the adapter always
                    // receives one fully sorted list through clearAndAppendData.
                    if (loadDataType == LoadDataType.REFRESH) {
                        datas1 = sortedDates;
                        Collections.sort(datas1);
                    } else {
                        datas1 = new ArrayList<>();
                        datas1.addAll(adapter.getDatas());
                        datas1.addAll(sortedDates);

                        Collections.sort(datas1);
                    }
                    // The side bar letters are the digits 0 to 9 in order, then each new
                    // upper-cased first sort-key character in sorted row order, then "#". Example:
                    // sorted keys "apple", "bench", "bolt" give 0 … 9, A, B, #; "bolt" adds
                    // nothing because B is already present, and a key starting with "7" adds
                    // nothing either.
                    List<String> sectionList = new ArrayList<>();
                    // 获取分组信息
                    for (int i = 0; i < 10; i++) {
                        if (!sectionList.contains(String.valueOf(i))) {
                            sectionList.add(String.valueOf(i));
                        }
                    }
                    for (DeviceVO member : datas1) {
                        if (null != member && StringUtils.isNotBlank(member.getSortKey())) {
                            //得到第一个字母
                            String firstPinyinStr = "";
                            try {
                                firstPinyinStr = member.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!sectionList.contains(firstPinyinStr)) {
                                sectionList.add(firstPinyinStr);
                            }
                        }
                    }
                    sectionList.add("#");
                    tvCatalog.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.VISIBLE);
                    // initLetter
                    sideBar.resetDatas(sectionList.toArray(new String[]{}));
                    adapter.clearAndAppendData(datas1);
                } else {
                    // An empty successful refresh shows the empty view and clears the list; an
                    // empty load-more page leaves the current rows as they are.
                    if (loadDataType == LoadDataType.REFRESH) {
                        viewDataNull.setVisibility(View.VISIBLE);
                        adapter.clearDatas();
                        sideBar.setVisibility(View.GONE);
                        tvCatalog.setVisibility(View.GONE);
                    }
                }
                // The scroll listener is attached 100 ms later on the main looper and only when
                // rows exist, which also resets the header tracking for the new list.
                if (adapter.getCount() > 0) {
                    // 延迟设置滚动监听
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setScrollListener();
                        }
                    }, 100);
                }
                // datas1 stays null when no rows came back, so an empty page always switches
                // load-more off. After a refresh it stays on only if at least getAllPageSize()
                // rows arrived; after load-more, datas1 is the merged list, so its total size is
                // what is compared with getPageSize().
                if (loadDataType == LoadDataType.REFRESH) {
                    // 是否显示加载更多
                    if (datas1 != null && adapter.getAllPageSize() <= datas1.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }
                } else {
                    // 是否显示加载更多
                    if (datas1 != null && adapter.getPageSize() <= datas1.size()) {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    } else {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Both indicators are closed whichever kind of load ran. The search text is filtered
            // again because the adapter has just been given new rows; blank text is not reapplied.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
            String filterStrings = edtSearch.getText().toString();
            if (StringUtils.isNotBlank(filterStrings)) {
                adapter.getFilter().filter(filterStrings);
            }
        }
    }

    /**
     * Bound to the main looper, so the delayed setScrollListener runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onDestroyView() {
        // Any query still running is cancelled, while the widgets stay referenced by rootView for
        // the next onCreateView.
        if (null != queryTask) {
            queryTask.cancelTasks();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Because the subscription is sticky, a "dep" event posted before register() is delivered
     * during onCreateView, which triggers a refresh. POSTING runs onRefresh on the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)//在发出消息的线程里面接收消息，必须是public修饰符
    public void onMessageEvent(MessageEvent messageEvent) {
        // 所属部门变更后刷新
        if (null != messageEvent && messageEvent.message.equals("dep")) {
            // Only an OwnerDepartmentVO payload is used; other payloads sent as "dep" are ignored.
            // The running query is cancelled first because loadData returns early while queryTask
            // is unfinished, and that query may still carry the old org id.
            if (messageEvent.object instanceof OwnerDepartmentVO) {
                ownerDepartmentVo = (OwnerDepartmentVO) messageEvent.object;
                if (queryTask != null) {
                    queryTask.cancelTasks();
                }
                onRefresh();
            }
        }
    }
}
