/*
 * Shows a pull-to-refresh, paged list of fault notifications, filtered by an optional host id from
 * the fragment arguments and by the current organisation. Pull-down and load-more both funnel into
 * loadData, which builds PaginationParams and runs them on one shared CommRespTask. The inner
 * QueryDataCallback keeps the kind of the pending request, then replaces or extends the adapter
 * rows, shows the empty view when a refresh finds nothing, and decides whether load-more stays
 * available. A sticky "dep" event changes the organisation and triggers a new refresh.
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
import com.calratro.iot.admin.adapter.FireMalfunctionShieldListAdapter;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.FireType;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_SsjcHuoZai_GuZhang extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private ImprovedSwipeLayout swipeLayout;
    private View viewDataNull;
    private ListView listView;
    private FireMalfunctionShieldListAdapter alarmAdapter;
    //加载部分
    private SwipeRefreshHelper mSwipeRefreshHelper;
    /**
     * Built on the first loadData call and reused afterwards; its loadDataType is rewritten before
     * each request is sent.
     */
    private QueryDataCallback queryDataCallback;
    private CommRespTask queryTask;
    private OwnerDepartmentVO ownerDepartmentVo;
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a sticky subscription, a pending "dep" event is delivered during registration,
        // while alarmAdapter is still null, so the department is stored and initData then skips
        // the stored default.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.listview_divider_null_h10_swipe, container, false);
            initView();
            initData();
        }
        // The cached view may still hang on an old container, and a view can have only one parent,
        // so it is removed before being handed back.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    private void initView() {
        //刷新部分
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        viewDataNull = rootView.findViewById(R.id.viewDataNull);
        // FireType.MALFUNCTION selects the fault flavour of the list adapter, which also supplies
        // the page start and sizes that loadData reads.
        alarmAdapter = new FireMalfunctionShieldListAdapter(getActivity(), FireType.MALFUNCTION);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(alarmAdapter);

        //初始化swipe加载控件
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
    }

    private void initData() {

        //切换组织机构监听
        FragmentActivity _this = getActivity();
        if (_this instanceof BaseCompatActivity) {
            ((BaseCompatActivity) _this).addCompanyUpdateListener(new BaseCompatActivity.CompanyUpdateListener() {
                @Override
                public void update() {
                }
            });
        }

        //获取主机编号
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read with get and a cast, so a non-String value under key_tab_id throws
            // ClassCastException; a missing key leaves id null and no host filter is sent.
            id = (String) bundle.get("key_tab_id");
        }
        //获取默认的部门信息
        if (ownerDepartmentVo == null) {
            ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        }
        // The first load is started only through autoRefresh; loadData is not called directly
        // here.
        swipeLayout.autoRefresh();
    }


    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(final LoadDataType loadDataType) {
        // The first call just creates the callback; later calls return immediately while the
        // previous task is unfinished, so overlapping refresh and load-more requests are dropped,
        // not queued.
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
        // Load-more requests from the start that pageStartIncreasing returns, with the per-page
        // size; a refresh starts from getPageStartInit with the all-page size.
        final PaginationParams alarmParams = loadDataType == LoadDataType.LOADMORE ?
                new PaginationParams(alarmAdapter.pageStartIncreasing(), alarmAdapter.getPageSize()) :
                new PaginationParams(alarmAdapter.getPageStartInit(), alarmAdapter.getAllPageSize());
        // The host id is sent as the raw string when non-blank; the organisation id only when a
        // department with an id is known.
        if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
            alarmParams.setOrgId(ownerDepartmentVo.getOrgId().toString());
        }
        if (StringUtils.isNotBlank(id)) {
            alarmParams.setHostId(id);
        }

        String url = "http://service.example/mcaw/fire/malfunction";
        queryTask.execute(url, alarmParams.toString());
    }

    @Override
    public void onDestroyView() {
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

    /**
     * 事件监听
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent != null && messageEvent.message.equals("dep")) {
            if (messageEvent.object instanceof OwnerDepartmentVO) {
                ownerDepartmentVo = (OwnerDepartmentVO) messageEvent.object;
                if (alarmAdapter != null) {
                    // The task is cancelled but kept, so the following onRefresh reaches
                    // loadData's isFinished check on that same task; with no adapter yet, only the
                    // department is stored.
                    if (queryTask != null) {
                        queryTask.cancelTasks();
                    }
                    onRefresh();
                }
            }
        }
    }

    class QueryDataCallback implements CommRespCallback {
        LoadDataType loadDataType;

        public QueryDataCallback() {
        }

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData result) {
            // Any code other than 201 is a failure: the message is shown, a refresh clears the
            // rows, and load-more is turned off.
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    alarmAdapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<NotifiesVO> fireDatas = json4Objs(result.getData(), NotifiesVO.class);
            if (fireDatas != null && fireDatas.size() > 0) {
                // Each returned page is sorted by NotifiesVO's natural order before it is shown,
                // independently of earlier pages.
                Collections.sort(fireDatas);
                if (loadDataType == LoadDataType.REFRESH) {
                    alarmAdapter.clearAndAppendData(fireDatas);
                    viewDataNull.setVisibility(View.GONE);
                } else {
                    alarmAdapter.appendDatas(fireDatas);
                }
            } else {
                // An empty or null result clears the list and shows the empty view only for a
                // refresh; an empty load-more changes nothing shown.
                if (loadDataType == LoadDataType.REFRESH) {
                    alarmAdapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
            int size = fireDatas == null ? 0 : fireDatas.size();
            // Load-more remains possible only after a full page. With an all-page size of 20, a
            // refresh that returns 12 rows disables it and one that returns 20 keeps it; a
            // load-more is measured against getPageSize.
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
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

}
