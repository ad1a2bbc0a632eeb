/*
 * Lists fire alarms for the current organisation, optionally narrowed to one host id passed in the
 * "key_tab_id" argument, with pull-to-refresh and load-more paging. Both gestures go through
 * loadData, which builds pagination parameters from the adapter and posts them through one reused
 * CommRespTask. QueryDataCallback then replaces or appends the sorted results and decides whether
 * load-more stays enabled. The organisation starts from saved preferences and is replaced by each
 * sticky "dep" event from EventBus; every such event cancels a running query and refreshes. The
 * root view is kept across view recreation, so setup and the first load run once per fragment
 * instance.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.huozai;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.adapter.FireAlarmListAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实时监测 火灾报警
 */
public class Fragment_SsjcHuoZai_BaoJing extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private String id;

    private View viewDataNull;
    private View rootView;

    private ImprovedSwipeLayout swipeLayout;

    private SwipeRefreshHelper mSwipeRefreshHelper;

    private FireAlarmListAdapter alarmAdapter;

    private ListView listView;

    /**
     * 查询告警线程和对应的回调
     */
    private CommRespTask queryTask;

    private QueryDataCallback queryDataCallback;

    /**
     * 选中的机构
     */
    private OwnerDepartmentVO ownerDepartmentVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here delivers any sticky "dep" event at once, before the views exist, which
        // is why the event handler checks alarmAdapter for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.listview_divider_null_h10_swipe, container, false);
            initView();
            initData();
        }
        // A cached root view may still be attached to its previous container, and a view cannot be
        // added to a second parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        alarmAdapter = new FireAlarmListAdapter(getActivity());
        listView = rootView.findViewById(R.id.listView);
        listView.setAdapter(alarmAdapter);
        // SwipeRefreshHelper drives both gestures: its refresh calls onRefresh, and its load-more
        // requests the next page.
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                Fragment_SsjcHuoZai_BaoJing.this.onRefresh();
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(LoadDataType.LOADMORE);
            }
        });
    }

    private void initData() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseCompatActivity) {
            ((BaseCompatActivity) activity).addCompanyUpdateListener(new BaseCompatActivity.CompanyUpdateListener() {
                @Override
                public void update() {

                }
            });
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This tab id becomes the host filter in every query; without arguments, the list is
            // not filtered by host.
            id = (String) bundle.get("key_tab_id");
        }
        // An organisation already set by a sticky event is kept rather than overwritten with the
        // saved one.
        if (ownerDepartmentVo == null) {
            ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        }
        swipeLayout.autoRefresh();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadDataType) {
        // Only the first call creates the callback. Later calls are dropped while the previous
        // query is unfinished, so a load-more during a refresh is ignored.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        queryDataCallback.setLoadDataType(loadDataType);
        if (queryTask == null) {
            queryTask = new CommRespTask(getActivity(), queryDataCallback);
        }

        PaginationParams paginationParams;
        // Load-more advances the adapter's page start and asks for one page; refresh restarts from
        // the initial start and asks for getAllPageSize rows.
        if (loadDataType == LoadDataType.LOADMORE) {
            paginationParams = new PaginationParams(alarmAdapter.pageStartIncreasing(), alarmAdapter.getPageSize());
        } else {
            paginationParams = new PaginationParams(alarmAdapter.getPageStartInit(), alarmAdapter.getAllPageSize());
        }
        // Without an organisation or its id, the query is sent with no orgId filter.
        if (ownerDepartmentVo != null) {
            if (ownerDepartmentVo.getOrgId() != null) {
                paginationParams.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
        }
        if (StringUtils.isNotBlank(id)) {
            paginationParams.setHostId(id);
        }
        queryTask.execute("http://mcaw.example/mcaw/fire/alarm", paginationParams.toString());
    }

    @Override
    public void onDestroyView() {
        // Stops any outstanding query before the view is torn down.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class QueryDataCallback implements CommRespCallback {

        LoadDataType loadDataType;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Any code other than 201 shows the message and turns load-more off. On refresh it
            // also empties the list; on load-more the rows already shown are kept.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    alarmAdapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<NotifiesVO> dataList = json4Objs(resData.getData(), NotifiesVO.class);
            // Results are sorted by NotifiesVO's natural order, then replace the list on refresh
            // or are appended on load-more. An empty load-more leaves both the list and the empty
            // view unchanged.
            if (dataList != null && dataList.size() > 0) {
                Collections.sort(dataList);
                if (loadDataType == LoadDataType.REFRESH) {
                    alarmAdapter.clearAndAppendData(dataList);
                    viewDataNull.setVisibility(View.GONE);
                } else {
                    alarmAdapter.appendDatas(dataList);
                }
            } else {
                if (loadDataType == LoadDataType.REFRESH) {
                    alarmAdapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
            // A reply shorter than the requested size means there is no more data. For example,
            // with a page size of 10, a reply of 7 rows disables load-more and a reply of 10 keeps
            // it on.
            int size = dataList != null ? dataList.size() : 0;
            if (loadDataType == LoadDataType.REFRESH) {
                if (alarmAdapter.getAllPageSize() > size) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            } else {
                if (alarmAdapter.getPageSize() > size) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                } else {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
            }
        }

        @Override
        public void onFinish() {
            // Runs after every query to stop whichever indicator is spinning.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        if (event != null && event.message.equals("dep")) {
            if (event.object instanceof OwnerDepartmentVO) {
                ownerDepartmentVo = (OwnerDepartmentVO) event.object;
                if (alarmAdapter == null) {
                    return;
                }
                // The running query is cancelled and both the task and callback are dropped, so
                // loadData builds new ones instead of skipping the refresh as busy. A finished
                // task is kept and reused.
                if (queryTask != null && !queryTask.isFinished()) {
                    queryTask.cancelTasks();
                    queryTask = null;
                    queryDataCallback = null;
                }
                onRefresh();
            }
        }
    }
}
