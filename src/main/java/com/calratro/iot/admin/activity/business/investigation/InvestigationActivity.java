/*
 * Shows a paged list of investigation records fetched from a remote query. The list reloads on a
 * pull-down, a scroll to load more, a date pick, a sort toggle, typing in the search box, or a
 * "doc_save" event. Every path ends in loadData, which fills one reused QueryDataCallback with the
 * page window and runs a DelegateRespTask. doInBackground builds the query from stored
 * preferences, the chosen date, the sort flag and the search text. onPostExecute replaces or
 * appends rows and decides whether load-more stays enabled. When no owner department is stored at
 * start, a company picker opens first, and its result triggers the first refresh.
 */
package com.calratro.iot.admin.activity.business.investigation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.business.investigation.adapter.InvestigationAdapter;
import com.calratro.iot.admin.event.MessageEvent;
import com.calratro.iot.admin.pickerview.TimePickerView;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.InvestigationVo;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.InvestigationParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 排查界面
 */
public class InvestigationActivity extends BaseCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener{

    /**
     * Created on the first load and reused for every later query; its page and load-type fields
     * are overwritten before each run.
     */
    private QueryDataCallback queryDataCallback;

    /**
     * Message code for the debounced search refresh; it is sent on edits and removed again in
     * onDestroy.
     */
    public static final int REFRESH_TAG = 101;

    //刷新|下拉
    private ImprovedSwipeLayout swipeLayout;
    //文档列表listview
    private RecyclerView recyclerView;
    private InvestigationAdapter adapter;
    private SwipeRefreshHelper mSwipeRefreshHelper;

    /**
     * Kept across loads so that a new load is dropped while the previous query is unfinished.
     */
    private DelegateRespTask queryTask;

    private TimePickerView tpvTime;
    private LinearLayout llStart;//开始排查
    private ImageView ivDate;//日期
    private LinearLayout llSort;//排序
    private ImageView ivShang,ivXia;
    private EditText etSearch;

    /**
     * Chosen date formatted with DateUtil.sdf_DD; while it is null no date filter is sent.
     */
    private String createTime;
    /**
     * Sort flag sent with every query; each llSort click toggles it between -1 and 1.
     */
    private int sort = -1;

    /**
     * On REFRESH_TAG, further queued copies are removed and autoRefresh is started, which leads to
     * onRefresh and a REFRESH load.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == REFRESH_TAG) {
                this.removeMessages(REFRESH_TAG);
                swipeLayout.autoRefresh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_investigation);
        // initView must run first, because initData may call swipeLayout.autoRefresh.
        this.initView(true);
        this.initData();
    }

    @Override
    protected void initView(boolean isCreate) {
        super.initView(isCreate);
        this.setTitle("排查");

        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue,R.color.nred,R.color.green);

        llStart = findViewById(R.id.llStart);
        llStart.setOnClickListener(this);
        ivDate = findViewById(R.id.ivDate);
        ivDate.setOnClickListener(this);
        llSort = findViewById(R.id.llSort);
        llSort.setOnClickListener(this);

        ivShang = findViewById(R.id.ivShang);
        ivXia = findViewById(R.id.ivXia);
        etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounces the search. Each edit cancels the pending refresh and schedules a new
                // one 2000 ms later, so typing "abc" quickly gives one refresh, two seconds after
                // the last key.
                mHandler.removeMessages(REFRESH_TAG);
                mHandler.sendEmptyMessageDelayed(REFRESH_TAG,2000);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new InvestigationAdapter(this);
        recyclerView.setAdapter(adapter);

        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // The helper's own refresh callback is routed to the same onRefresh as a swipe.
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener(){
            @Override
            public void onfresh() {
                InvestigationActivity.this.onRefresh();
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void loadMore() {
                loadData(LoadDataType.LOADMORE);
            }
        });

        // The date picker is built once here and only shown when ivDate is clicked.
        this.showTimeDialog();

        // The subscriber is sticky, so a "doc_save" event posted before registration is delivered
        // here and also triggers onRefresh. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initData(){
        GdcPreferUtil prefer = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        OwnerDepartmentVO ownerDepartment = prefer.getOwnerDepartmentVo();
        if(ownerDepartment == null){
            Intent intent = new Intent(this, CompanyListActivity.class);
            intent.putExtra("key_type", CompanyListActivity.TYPE_COMM);
            // Request code 2001 is the one onActivityResult checks for.
            startActivityForResult(intent, 2001);
        }else{
            swipeLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * 加载列表数据
     */
    private void loadData(LoadDataType loadDataType){
        // On the first call only the callback is created; queryTask is still null then, so the
        // busy check is skipped. Later calls return while the previous task is unfinished, which
        // drops overlapping refresh and load-more requests rather than queueing them.
        if(queryDataCallback == null){
            queryDataCallback = new QueryDataCallback();
        }else{
            if(queryTask != null && !queryTask.isFinished()){//查询任务没有执行完
                return;
            }
        }
        queryDataCallback.setLoadDataType(loadDataType);
        // Load more asks the adapter to advance its page start and requests one page. A refresh
        // resets to the adapter's initial start and requests getAllPageSize rows.
        if(loadDataType == LoadDataType.LOADMORE){
            queryDataCallback.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback.setPageSize(adapter.getPageSize());
        }else{
            queryDataCallback.setPageStart(adapter.getPageStartInit());
            queryDataCallback.setPageSize(adapter.getAllPageSize());
        }
        // The task is created once and executed again for each load with the same callback.
        if(queryTask == null){
            queryTask = new DelegateRespTask<ResData>(this,queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * 点击事件处理
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llStart:
                this.startActivity(new Intent(this, InvestigationDepartmentsActivity.class));
                break;
            case R.id.ivDate:
                tpvTime.show();
                break;
            case R.id.llSort:
                // Toggles between -1 and 1 and swaps the ivShang and ivXia images to match. It
                // then refreshes, so the query carries the new value.
                if(sort == -1){
                    sort = 1;
                    ivShang.setImageResource(R.drawable.shang_off);
                    ivXia.setImageResource(R.drawable.xia_on);
                }else{
                    sort = -1;
                    ivShang.setImageResource(R.drawable.shang_on);
                    ivXia.setImageResource(R.drawable.xia_off);
                }
                swipeLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * 日期
     */
    private void showTimeDialog() {
        Date date;
        if(createTime == null){
            date = new Date(System.currentTimeMillis());
        }else{
            try {
                date = DateUtil.sdf_DD.parse(createTime);
            } catch (Exception e) {
                date = new Date();
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar calendarNow = Calendar.getInstance();
        tpvTime = new TimePickerView.Builder(this,new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Stores the picked date in the sdf_DD text form that doInBackground sends, then
                // refreshes with it.
                try {
                    InvestigationActivity.this.createTime = DateUtil.sdf_DD.format(date);
                    swipeLayout.autoRefresh();
                } catch (Exception e) {
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年","月","日","","","")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(calendarNow)
                .setDecorView(null)
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh runs only for the company picker's request code with RESULT_OK and an
        // "extra_data" extra. A cancel leaves the list empty until another trigger.
        if(requestCode == 2001){
            if(resultCode == RESULT_OK){
                if(data == null){
                    return;
                }
                if(data.hasExtra("extra_data")){
                    swipeLayout.autoRefresh();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending debounce message so no autoRefresh runs after the activity is destroyed.
        mHandler.removeMessages(REFRESH_TAG);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 消息事件
     *
     * tag：标识，区别不同作用
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent event) {
        // Events with any other tag are ignored.
        String tag = event.tag;
        if("doc_save".equals(tag)){
            this.onRefresh();
        }
    }

    /**
     * Carries the page window and load type of the current query between loadData, the query and
     * the result handling.
     */
    class QueryDataCallback implements DelegateRespCallback<ResData>{

        int pageStart, pageSize;
        LoadDataType loadDataType;

        public QueryDataCallback(){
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

        @Override
        public ResData doInBackground() {
            InvestigationParams params = new InvestigationParams(pageStart,pageSize);
            GdcPreferUtil prefer = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            OwnerDepartmentVO ownerDepartment = prefer.getOwnerDepartmentVo();
            if (ownerDepartment != null && ownerDepartment.getOrgId() != null) {
                params.setOwnerOrgId(ownerDepartment.getOrgId());
            }
            UserVO userVO = prefer.getUserVo();
            if (userVO != null && userVO.getOrgId() != null) {
                params.setOrgId(userVO.getOrgId());
            }
            if(createTime != null){
                params.setCreateTime(createTime);
            }
            params.setSort(sort);
            if (StringUtils.isNotBlank(etSearch.getText().toString())) {
                params.setOperatorUserName(etSearch.getText().toString());
            }
            String url = "http://iot-admin.example/mcaw/enforce_check_doc";
            ResData resData = OkHttpUtil.getResDataCommon(InvestigationActivity.this,url, params.toString());
            // Code 201 is the success code. The data payload is parsed into InvestigationVo
            // objects and carried in a new ResData through setTransSparams; any other response is
            // returned unchanged, with its code and message.
            if(resData.getCode() == 201){//正常
                List<InvestigationVo> mDatas =  json4Objs(resData.getData(), InvestigationVo.class);
                ResData r0 = new ResData(resData.getCode(),resData.getMessage());
                r0.setTransSparams(mDatas);
                return r0;
            }
            return resData;
        }

        @Override
        public void onPostExecute(ResData result) {
            // On failure the message is shown and load-more is disabled. A refresh also clears the
            // list so stale rows do not remain, while a failed load-more keeps the rows already
            // shown.
            if(result.getCode() != 201){
                InvestigationActivity.this.showSnackToast(result.getMessage());
                if(loadDataType == LoadDataType.REFRESH){
                    adapter.clearDatas();
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<InvestigationVo> responseSet = result.getTransSparams();
            if(responseSet != null && responseSet.size() > 0){
                if(loadDataType == LoadDataType.REFRESH){
                    adapter.clearAndAppendData(responseSet);
                }else{
                    adapter.appendDatas(responseSet);
                }
            }else{
                if(loadDataType == LoadDataType.REFRESH){
                    adapter.clearDatas();
                }
            }
            // Load-more stays enabled only when a full batch arrived. With a page size of 10, a
            // load-more returning 10 rows keeps it on, while 7 rows marks the last page and turns
            // it off. A refresh compares against getAllPageSize instead.
            if(loadDataType == LoadDataType.REFRESH){
                if(responseSet != null && adapter.getAllPageSize() <= responseSet.size()){
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }else{
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
            }else{
                if(responseSet != null && adapter.getPageSize() <= responseSet.size()){
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }else{
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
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
