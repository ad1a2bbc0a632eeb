/*
 * Lists message-center records of one MessageType for an organisation id, with pull-to-refresh and
 * load-more paging. initView reads the type and org id from the intent, falling back to the stored
 * user's org. It builds the adapter and hooks the row buttons to video, point-history and
 * map-position actions. loadData picks the endpoint by type, builds paging parameters from the
 * adapter and runs one reused CommRespTask. Its QueryDataCallback replaces or appends the
 * adapter's rows according to the load type set just before each run. The callback also turns
 * load-more on or off by comparing the returned count with the requested size.
 */
package com.calratro.iot.admin.activity.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.GSYVideoMonitorActivity;
import com.calratro.iot.admin.activity.messagecenter.fragment.adapter.MsgCenterListAdapter;
import com.calratro.iot.admin.activity.messagecenter.position.OpenInstallPositionUtil;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.util.ProcessCallback;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.enums.MessageType;
import com.calratro.iot.admin.vo.params.PaginationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.Collections;
import java.util.List;

public class MessageInfoActivity extends BaseCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener
{
    private ImprovedSwipeLayout swipeLayout;

    private ListView listView;

    private TextView tvNoDataNotify;

    //查询回掉
    private QueryDataCallback queryDataCallback;
    //总查询任务
    private CommRespTask queryTask;

    // 消息类型
    private MessageType messageType = MessageType.ALARM;
    // 部门ID
    private String orgId = "";
    
    /**
     * Holds the rows and the paging values that loadData reads for each request.
     */
    private MsgCenterListAdapter adapter;

    /**
     * Drives pull-to-refresh and load-more on swipeLayout; QueryDataCallback turns load-more on
     * and off.
     */
    private SwipeRefreshHelper mSwipeRefreshHelper;
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the type as its int code; onRestoreInstanceState maps it back with
        // MessageType.getType.
        if (messageType != null) {
            outState.putInt("key_type", messageType.getType());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the adapter was already built with the intent's type; the
        // restored value affects only later loadData calls.
        if (savedInstanceState.containsKey("key_type")) {
            messageType = MessageType.getType(savedInstanceState.getInt("key_type"));
        }
    }

    private void actionStart(Context context, int type, String dep) {
        Intent intent = new Intent(context, MessageInfoActivity.class);
        intent.putExtra("dep", dep);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        // initView must run before initData, which uses swipeLayout and the adapter that initView
        // creates.
        initView(true);
        initData();
    }
    
    @Override
    protected void initView(boolean isInit) {
        super.initView(isInit);
        Intent intent = getIntent();
        // Without this extra, the type stays ALARM.
        if (intent.hasExtra("key_type")) {
            messageType = MessageType.getType(intent.getIntExtra("key_type",
                    MessageType.ALARM.getType()));
        }
        // The "dep" extra wins; otherwise the stored user's org is used, and if that is missing
        // orgId stays an empty string.
        if (intent.hasExtra("dep")) {
            orgId = intent.getStringExtra("dep");
        } else {
            GdcPreferUtil prefUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            UserVO userVo = prefUtil.getUserVo();
            if (userVo != null && userVo.getOrgId() != null) {
                orgId = userVo.getOrgId().toString();
            }
        }
        tvNoDataNotify = (TextView) findViewById(R.id.tvNoDataNotify);
        // The notice type changes only the empty-state text and icon.
        if (messageType == MessageType.NOTICE) {
            tvNoDataNotify.setText("暂无系统公告");
            tvNoDataNotify.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nothing_info, 0,  0);
        }
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        // The adapter gets the type once, at creation.
        adapter = new MsgCenterListAdapter(mContext, messageType);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        adapter.setOnAlarmButtonClickListener(new MsgCenterListAdapter.OnAlarmButtonClickListener() {
            @Override
            public void onClick(final View v, NotifiesVO vo) {
                if (v.getId() == R.id.btnVideo) {//视频
                    // The video screen opens only for a non-blank HLS address; otherwise the tap
                    // does nothing.
                    if (StringUtils.isNotBlank(vo.getHlsAddr())) {
                        Intent intent = new Intent(mContext, GSYVideoMonitorActivity.class);
                        intent.putExtra("extra_data", vo.getHlsAddr());
                        startActivity(intent);
                    }
                } else if (v.getId() == R.id.btnHistory) {//测点历史记录
                    // The text "null" is treated like a missing point id, and a snack message is
                    // shown instead.
                    if ( StringUtils.isNotBlank(vo.getPointId()) 
                            && !vo.getPointId().equals("null")) {//测点-数据
                        Intent intent = new Intent(mContext, GraphScreenActivity.class);
                        intent.putExtra("extra_data", vo);
                        startActivity(intent);
                    }else {
                        showSnackToast("无测点历史数据！");
                    }
                } else if (v.getId() == R.id.btnPosition) {//地图定位
                    // The progress dialog is opened and closed through the ProcessCallback hooks.
                    OpenInstallPositionUtil.openInstallPosition(mContext, vo.getDeviceId(),
                            new ProcessCallback() {
                        @Override
                        public void onPreExecute() {
                            updateProgressDialog("加载中···");
                        }

                        @Override
                        public void showToast(String content) {
                            showSnackToast(content);
                        }

                        @Override
                        public void onFinish() {
                            closeProgressDialog();
                        }
                    });
                }

            }
        });
        //上下拉刷新处理
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // Routes the helper's refresh to onRefresh, so both refresh sources go through loadData.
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

    public void initData() {
        // Starts the first REFRESH load directly instead of waiting for a swipe.
        swipeLayout.autoRefresh();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Only one request runs at a time: while an existing task is unfinished the call is dropped,
     * so a load-more during a refresh is ignored. On the first call the callback is created and
     * this check is skipped.
     */
    private void loadData(LoadDataType loadDataType) {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && !queryTask.isFinished()) {
                return;
            }
        }
        // Must be set before execute, because the shared callback reads the load type when the
        // response arrives.
        queryDataCallback.setLoadDataType(loadDataType);
        if (queryTask == null) {
            queryTask = new CommRespTask(mContext, queryDataCallback);
        }
        String url;
        PaginationParams params;
        // Load-more asks for the next page of getPageSize rows; refresh starts again from
        // getPageStartInit with getAllPageSize rows.
        if (loadDataType == LoadDataType.LOADMORE) {
            params = new PaginationParams(adapter.pageStartIncreasing(),
                    adapter.getPageSize());
        } else {
            params = new PaginationParams(adapter.getPageStartInit(),
                    adapter.getAllPageSize());
        }
        params.setOrgId(orgId);
        // Each of the four types has its own endpoint; any other type sends no request.
        if (messageType == MessageType.ALARM) {
            url = "http://msg-server.example/api/message_center/fire_record";
            queryTask.execute(url, params.toString());
        } else if (messageType == MessageType.WARNING) {
            url = "http://msg-server.example/api/message_center/event_record";
            queryTask.execute(url, params.toString());
        } else if (messageType == MessageType.FAILURE) {
            url = "http://msg-server.example/api/message_center/fault_record";
            queryTask.execute(url, params.toString());
        } else if (messageType == MessageType.NOTICE) {
            url = "http://msg-server.example/api/message_center/system_notice_record";
            queryTask.execute(url, params.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the callback does not update a destroyed screen.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        super.onDestroy();
    }

    class QueryDataCallback implements CommRespCallback {
        private LoadDataType loadDataType;
        
        public void setLoadDataType(LoadDataType dataType) {
            this.loadDataType = dataType;
        }
        
        @Override
        public void onPostExecute(ResData resData) {
            // On failure, a refresh empties the list while a load-more keeps the rows already
            // shown; load-more is disabled either way.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<NotifiesVO> list = json4Objs(resData.getData(), NotifiesVO.class);
            if (list != null && list.size() > 0) {
                tvNoDataNotify.setVisibility(View.GONE);
                // Sorting uses NotifiesVO's natural order and applies to each batch alone, so an
                // appended page is sorted only within itself.
                Collections.sort(list);
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(list);
                } else {
                    adapter.appendDatas(list);
                }
            } else if (loadDataType == LoadDataType.REFRESH){
                adapter.clearDatas();
                tvNoDataNotify.setVisibility(View.VISIBLE);
            }
            // Load-more stays on only when a full page came back: with a page size of 10, 7
            // results turn it off and 10 keep it on.
            int resultSize = list == null ? 0 : list.size();
            //上拉加载是否可用操作
           if(loadDataType == LoadDataType.REFRESH){
                    if(adapter.getAllPageSize() > resultSize){
                        //当前页大小 大于 查询后的最大页大小说明没有数据刷新 没有更多数据了 没必要在刷新
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }else{
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
            }else{
                    if(adapter.getPageSize() > resultSize){
                        //当前页大小 大于 查询后的最大页大小说明没有数据刷新 没有更多数据了 没必要在刷新
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }else{
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                    }
            }
        }

        @Override
        public void onFinish() {
            // Runs after each response and ends both the refresh and the load-more indicators.
            mSwipeRefreshHelper.refreshComplete();
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }
}
