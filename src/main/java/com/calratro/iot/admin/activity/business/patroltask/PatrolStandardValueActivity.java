/*
 * Shows the standard values of one patrol record, passed in as the serializable intent extra
 * "extra_data". The record survives instance-state save and restore under the same key. A refresh,
 * started automatically on open or by a pull, runs one background request keyed by the record's
 * id. There is no paging or load-more. A 201 reply fills the list, an empty one shows the
 * placeholder view, and any other code clears the list and shows the message.
 */
package com.calratro.iot.admin.activity.business.patroltask;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.business.patroltask.adapter.PatrolStandardValueListAdapter;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.PatrolRecordVO;
import com.calratro.iot.admin.vo.PatrolStandardValueVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.List;
import java.util.Locale;

/**
 * 巡检点-巡检内容-巡检标准值
 */
public class PatrolStandardValueActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ImprovedSwipeLayout swipeLayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private ListView listView;
    private View viewDataNull;

    private PatrolStandardValueListAdapter adapter;

    /**
     * Created once on the first load and re-executed on each later refresh.
     */
    private DelegateRespTask queryTask;         // 查询任务，onDestroy时关闭

    private QueryDataCallback queryDataCallback;

    /**
     * Must be non-null before a load runs, because doInBackground reads its id.
     */
    private PatrolRecordVO patrolRecordVo;      // 巡检记录对象

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when present; onRestoreInstanceState checks for the key before reading it
        // back.
        if(patrolRecordVo != null) {
            outState.putSerializable("extra_data", patrolRecordVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState.containsKey("extra_data")) {
            // On restore, this replaces the record that initData read from the intent.
            patrolRecordVo = (PatrolRecordVO)savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity的标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean isInitToolBar) {
        super.initView(isInitToolBar);

        swipeLayout = (ImprovedSwipeLayout)findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred,R.color.green);

        viewDataNull = findViewById(R.id.viewDataNull);

        adapter = new PatrolStandardValueListAdapter(this);
        listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(adapter);

        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        // Only a refresh listener is wired; no load-more listener is set, so each load is a single
        // unpaged fetch.
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
    }

    private void initData() {
        setTitle("巡检内容");
        Intent intent = getIntent();
        // Read here and not checked for null; the request later dereferences it.
        patrolRecordVo = (PatrolRecordVO)intent.getSerializableExtra("extra_data");
        // Starts the first load; onCreate does not call loadData directly.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void loadData() {
        // A refresh that arrives while the previous task is unfinished is dropped, not queued.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()){
            return;
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask<ResData>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    class QueryDataCallback implements DelegateRespCallback<ResData> {
        public QueryDataCallback() {}

        @Override
        public ResData doInBackground() {
            OkHttpUtil httpUtil = new OkHttpUtil();
            ResData resData = httpUtil.getResDataCommon(
                    PatrolStandardValueActivity.this, String.format(Locale.CHINA, "http://mcaw.example/mcaw/patrol_records/values/%1$s", patrolRecordVo.getId()));
            // Non-201 replies are passed on unchanged so onPostExecute can show their message.
            if(resData.getCode() != 201) {
                return resData;
            }

            // Parsed into PatrolStandardValueVO items and carried to onPostExecute through
            // setTransSparams.
            List<PatrolStandardValueVO> list = json4Objs(resData.getData(), PatrolStandardValueVO.class);
            ResData resDataPost = new ResData(resData.getCode(), resData.getMessage());
            resDataPost.setTransSparams(list);
            return resDataPost;

        }

        @Override
        public void onPostExecute(ResData resData) {
            if(resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                // On failure the list is emptied but the visibility of viewDataNull is left as it
                // was.
                adapter.clearDatas();
            } else {
                List list = resData.getTransSparams();
                // Every successful refresh replaces the whole list; rows are never appended.
                if(list != null && list.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    adapter.clearAndAppendData(list);
                } else {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFinish() {
            // Runs after success or failure alike, so the refresh indicator always stops.
            mSwipeRefreshHelper.refreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        // Null if no load has started yet.
        if(queryTask != null) queryTask.cancelTasks();
        super.onDestroy();
    }
}
