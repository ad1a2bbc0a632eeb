/*
 * Shows a pull-to-refresh, paged list of feedback notifications, filtered by an optional host id
 * from the fragment arguments and by the current organisation. Pull-down and load-more both go
 * through loadData, which builds a FanKuiPamrams request and runs it on one shared CommRespTask.
 * The inner QueryDataCallback remembers whether that request was a refresh or a load-more, then
 * fills or extends the adapter, toggles the empty view and decides whether load-more stays on. A
 * sticky "dep" event swaps the organisation and restarts the refresh.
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
import com.calratro.iot.admin.vo.params.FanKuiPamrams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_SsjcHuoZai_FeedBack extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private ImprovedSwipeLayout swipeLayout;
    private View viewDataNull;
    private ListView listView;
    private FireMalfunctionShieldListAdapter alarmAdapter;
    //加载部分
    private SwipeRefreshHelper mSwipeRefreshHelper;
    /**
     * Created on the first loadData call and then reused; loadData resets its loadDataType before
     * every request, so it describes the latest request sent.
     */
    private QueryDataCallback queryDataCallback;
    /**
     * One task serves both refresh and load-more; loadData will not start another while this one
     * is unfinished.
     */
    private CommRespTask queryTask;
    private OwnerDepartmentVO ownerDepartmentVo;
    private String id;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with a sticky subscriber delivers any pending "dep" event at once, before
        // the views exist; alarmAdapter is still null then, so the handler only stores the
        // department and initData skips the stored default.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.listview_divider_null_h10_swipe, container, false);
            initView();
            initData();
        }
        // The cached view may still be attached to its previous container, and a view can have
        // only one parent, so it is detached before being returned.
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
        alarmAdapter = new FireMalfunctionShieldListAdapter(getActivity(), FireType.FEEDBACK);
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
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("key_tab_id")) {
            id = bundle.getString("key_tab_id");
        }

        //切换组织机构监听
        FragmentActivity _this = getActivity();
        if (_this instanceof BaseCompatActivity) {
            ((BaseCompatActivity) _this).addCompanyUpdateListener(new BaseCompatActivity.CompanyUpdateListener() {
                @Override
                public void update() {
                }
            });
        }
        //获取默认的部门信息
        if (ownerDepartmentVo == null) {
            ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        }
        swipeLayout.autoRefresh();
        // Sends the first request directly; if another refresh arrives while it is still running,
        // loadData ignores that one.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(final LoadDataType loadDataType) {
        // The first call only creates the callback; after that, a call made while the previous
        // task is unfinished is dropped, so a pull during a load-more is ignored rather than
        // queued.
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
        // Load-more asks from the start that pageStartIncreasing returns, using the per-page size;
        // refresh asks from the adapter's initial start, using the all-page size.
        final FanKuiPamrams fanKuiPamrams = loadDataType == LoadDataType.LOADMORE ?
                new FanKuiPamrams(alarmAdapter.pageStartIncreasing(), alarmAdapter.getPageSize()) :
                new FanKuiPamrams(alarmAdapter.getPageStartInit(), alarmAdapter.getAllPageSize());
        fanKuiPamrams.setType(806);
        // The host filter is sent only for a non-blank id, and Long.parseLong throws
        // NumberFormatException if the id is not numeric.
        if (StringUtils.isNotBlank(id)) {
            fanKuiPamrams.setHostId(Long.parseLong(id));
        }
        fanKuiPamrams.setSources("3,6,7");
        fanKuiPamrams.setSortFieIds("ctime");  //增加排序
        if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
            fanKuiPamrams.setOrgId(ownerDepartmentVo.getOrgId().toString());
        }
        String url = "http://service.example/mcaw/actions";
        // The parameters are serialised through toString and handed to the task with the endpoint;
        // the outcome arrives in QueryDataCallback.onPostExecute.
        queryTask.execute(url, fanKuiPamrams.toString());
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
                    // An unfinished task is cancelled and dropped, so the following loadData
                    // builds a fresh task instead of returning early. With no adapter yet, the new
                    // department is only stored.
                    if (queryTask != null && !queryTask.isFinished()) {
                        queryTask.cancelTasks();
                        queryTask = null;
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
            // Any code other than 201 counts as failure: the message is shown, a refresh empties
            // the list, and load-more is switched off.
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
                // Uses NotifiesVO's natural order; each page is sorted on its own, not merged with
                // rows already shown.
                Collections.sort(fireDatas);
                if (loadDataType == LoadDataType.REFRESH) {
                    alarmAdapter.clearAndAppendData(fireDatas);
                    viewDataNull.setVisibility(View.GONE);
                } else {
                    alarmAdapter.appendDatas(fireDatas);
                }
            } else {
                // An empty or null page only changes the list on a refresh; an empty load-more
                // leaves the shown rows as they were.
                if (loadDataType == LoadDataType.REFRESH) {
                    alarmAdapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
            int size = fireDatas == null ? 0 : fireDatas.size();
            // Load-more stays on only if the page came back full. If getAllPageSize is 20, a
            // refresh returning 12 rows turns it off and one returning 20 keeps it on. A load-more
            // compares against getPageSize instead.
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
            // Ends both the refresh spinner and the load-more footer, whichever kind of request
            // ran.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

}
