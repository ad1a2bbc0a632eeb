/*
 * Shows one distribution box module as a paged list of device statistics and a two-column grid of
 * summary figures. It also has control buttons that send a switch command after the user enters a
 * password. Opening the screen or pulling to refresh starts two queries: load with
 * QueryDataCallback2 pages the list, and loadData with QueryDataCallback fills the grid and stores
 * box-level control point ids by point type code. Both top buttons and row buttons go through
 * showPwDialog, then ViewClickListener, then switchControlled, which posts the point id, password
 * and order type and refreshes the screen on success. Each task is created on first use and
 * reused, and a new request is dropped while the previous one of the same kind is still running.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.jiance.adapter.FireBoxAdapter;
import com.calratro.iot.admin.activity.index.jiance.adapter.FireBoxStaAdapter;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.ControlPartVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.StatisticVO;
import com.calratro.iot.admin.vo.SwitchroomVO;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.BaseParams;
import com.calratro.iot.admin.vo.params.StatisticParams;
import com.calratro.iot.admin.vo.params.SwitchControlParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.dialog.PasswordDialog;

import java.text.MessageFormat;
import java.util.List;

/**
 * 配电箱监测
 */
public class FireBoxActivity extends BaseCompatActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The search text is read inside QueryDataCallback2.doInBackground as the name filter, so it
     * takes effect on the next list load.
     */
    private EditText etSearch;
    private Button btnSearch;
    private ImprovedSwipeLayout swipeLayout;
    /**
     * recyclerView holds the paged device rows and stacRec holds the statistics grid.
     */
    private RecyclerView recyclerView,stacRec;
    private FireBoxAdapter adapter;
    private FireBoxStaAdapter fireBoxStaAdapter;

    /**
     * queryTask2 runs the paged list query and queryTask runs the statistics and control query;
     * each is built once and then reused.
     */
    private DelegateRespTask<ResData> queryTask, queryTask2;
    private QueryDataCallback queryDataCallback;
    private QueryDataCallback2 queryDataCallback2;

    /**
     * 密码弹窗
     */
    private PasswordDialog pwDialog;

    /**
     * 开关控制任务
     */
    private CommRespTask switchTask;
    /**
     * 开关控制提交数据回调
     */
    SwitchCommonRespCallback switchCommonCallback;

    /**
     * Filled from the "extra_data" extra; its id is the module id in both queries and it is passed
     * on to BoxInfoActivity, so callers must supply it.
     */
    private SwitchroomVO switchroomVO = null;
    /**
     * Optional; only when it carries an org id is that id sent with the two queries.
     */
    private OwnerDepartmentVO ownerDepartmentVo;

    private LinearLayout llXiao, llRestart, llRestoration, llZi, llDuan;

    /**
     * Box-level control point ids, set by QueryDataCallback from matching point type codes; until
     * such a response arrives they stay null and showPwDialog receives null.
     */
    private String xiaoPointId = null;
    private String restartPointId = null;
    private String restorationPointId = null;
    private String ziPointId = null;
    private String duanPointId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_box);
        // initView must run before initData, because initData calls onRefresh, which uses adapter
        // and swipeLayout.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean firstCreate) {
        super.initView(firstCreate);
        etSearch = (EditText) this.findViewById(R.id.etSearch);
        btnSearch = (Button) this.findViewById(R.id.btnSearch);
        llXiao = (LinearLayout) this.findViewById(R.id.llXiao);
        llRestart = (LinearLayout) this.findViewById(R.id.llRestart);
        llRestoration = (LinearLayout) this.findViewById(R.id.llRestoration);
        llZi = (LinearLayout) this.findViewById(R.id.llZi);
        llDuan = (LinearLayout) this.findViewById(R.id.llDuan);
        llXiao.setOnClickListener(this);
        llRestart.setOnClickListener(this);
        llRestoration.setOnClickListener(this);
        llZi.setOnClickListener(this);
        llDuan.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        swipeLayout = (ImprovedSwipeLayout) this.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setBackgroundResource(R.drawable.bg_rc_radius8_white);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FireBoxAdapter(0);
        recyclerView.setAdapter(adapter);
        // Stops the pull-to-refresh spinner before asking for the next page so only one loading
        // indicator is shown.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                FireBoxActivity.this.swipeLayout.setRefreshing(false);
                FireBoxActivity.this.adapter.setEnableLoadMore(true);
                FireBoxActivity.this.load(LoadDataType.LOADMORE);
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticVO item = (StatisticVO) adapter.getItem(position);

                // These locals shadow the fields of the same names, so the row buttons act on the
                // row's own control points rather than the box-level ones; if a code appears
                // twice, the last match wins.
                List<StatisticVO.ControlVO> control = item.getControl();

                String restartPointId = null;
                String restorationPointId = null;
                String ziPointId = null;
                if(control!=null && item.getControl().size()>0){
                    for (int i =0;i<item.getControl().size();i++){

                        if("40004".equals(item.getControl().get(i).getPointTypeCode())){
                            restartPointId = item.getControl().get(i).getId();
                        }else if("40006".equals(item.getControl().get(i).getPointTypeCode())){
                            restorationPointId = item.getControl().get(i).getId();
                        }else if("40005".equals(item.getControl().get(i).getPointTypeCode())){
                            ziPointId = item.getControl().get(i).getId();
                        }
                    }
                }

                // Row clicks offer only three actions, and an action whose code was not found in
                // the row passes a null point id to the dialog.
                switch (view.getId()) {
                    case R.id.llRestart:
                        showPwDialog(restartPointId, "15");
                        break;
                    case R.id.llRestoration:
                        showPwDialog(restorationPointId,"4");
                        break;
                    case R.id.llZi:
                        showPwDialog(ziPointId,"9");
                        break;
                    case R.id.viewItem:
                        // Tapping the row body opens BoxInfoActivity only for part type code
                        // "101"; other rows ignore the tap.
                        if ("101".equals(item.getPartTypeCode())){
                            final Intent intent = new Intent(FireBoxActivity.this, BoxInfoActivity.class);
                            intent.putExtra("key_model_id", item.getDeviceId());
                            intent.putExtra("extra_data", switchroomVO);
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        stacRec = (RecyclerView)findViewById(R.id.stacRec);
        fireBoxStaAdapter = new FireBoxStaAdapter();
        // Two columns, so the summary figures are laid out in pairs.
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 2);
        layoutManager1.setOrientation(GridLayoutManager.VERTICAL);
        stacRec.setLayoutManager(layoutManager1);
        stacRec.setAdapter(fireBoxStaAdapter);
    }

    private void initData() {
        setTitle("配电箱监测");
        // Both queries dereference switchroomVO, so a missing "extra_data" extra leaves nothing to
        // query with.
        switchroomVO = (SwitchroomVO) getIntent().getSerializableExtra("extra_data");
        ownerDepartmentVo = (OwnerDepartmentVO) getIntent().getSerializableExtra("extra_datas");
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                // Search reloads only the list from its first page with the current text; the grid
                // is left as it is.
                load(LoadDataType.REFRESH);
                break;
            case R.id.llXiao:
                showPwDialog(xiaoPointId,"3");
                break;
            case R.id.llRestart:
                showPwDialog(restartPointId,"15");
                break;
            case R.id.llRestoration:
                showPwDialog(restorationPointId,"4");
                break;
            case R.id.llZi:
                showPwDialog(ziPointId,"9");
                break;
            case R.id.llDuan:
                showPwDialog(duanPointId,"5");
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Runs both queries; each has its own busy check, so one may start while the other is
        // skipped.
        load(LoadDataType.REFRESH);
        loadData();
    }

    private void load(LoadDataType loadDataType) {
        // The first call creates the callback; later calls return while the previous list task has
        // not finished, so a load-more during a refresh is dropped.
        if (queryDataCallback2 == null) {
            queryDataCallback2 = new QueryDataCallback2();
        } else if (queryTask2 != null && !queryTask2.isFinished()) {
            return;
        }

        queryDataCallback2.setLoadDataType(loadDataType);
        // LOADMORE advances the page start via pageStartIncreasing and asks for getPageSize rows,
        // while REFRESH resets to getPageStartInit and asks for getAllPageSize rows.
        if (loadDataType == LoadDataType.LOADMORE) {
            queryDataCallback2.setPageStart(adapter.pageStartIncreasing());
            queryDataCallback2.setPageSize(adapter.getPageSize());
        } else {
            queryDataCallback2.setPageStart(adapter.getPageStartInit());
            queryDataCallback2.setPageSize(adapter.getAllPageSize());
        }
        if (queryTask2 == null) {
            queryTask2 = new DelegateRespTask<>(this, queryDataCallback2);
        }
        queryTask2.execute();
    }

    /**
     * 加载统计及控制点数据
     */
    private void loadData() {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }

        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    class QueryDataCallback2 implements DelegateRespCallback<ResData> {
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
            // Page size and start come from the fields load set just before execute.
            final StatisticParams params = new StatisticParams(pageSize, pageStart);
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                params.setOrgId(ownerDepartmentVo.getOrgId() + "");
            }
            params.setName(etSearch.getText().toString());
            params.setModuleId(switchroomVO.getId() + "");
            ResData resData = OkHttpUtil.getResDataCommon(
                    FireBoxActivity.this,
                    "http://server.example/mcaw/device_parts/electrical_safety/statistic",
                    params.toString()
            );
            // 201 is the success code here; any other response is returned as is so onPostExecute
            // can show its message.
            if (resData.getCode() != 201) {
                return resData;
            }
            // The parsed rows travel to onPostExecute in the transSparams of a new ResData that
            // copies the code and message.
            final List<StatisticVO> objs = json4Objs(resData.getData(), StatisticVO.class);
            ResData data = new ResData(resData.getCode(), resData.getMessage());
            data.setTransSparams(objs);
            return data;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure a refresh also clears the list, and the load-more footer is marked failed
            // in both cases.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                //如果首次加载失败, 则清空列表
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                }
                adapter.loadMoreFail();
                return;
            }
            List<StatisticVO> list = resData.getTransSparams();
            if (list != null && list.size() > 0) {
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(list);
                } else {
                    // A load-more that returns no rows leaves the existing rows untouched.
                    adapter.addData(list);
                }
            } else {
                //如果首次加载为空, 则清空列表
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                }
            }

            // Fewer rows than requested means there are no more pages; with a page size of 10,
            // seven rows call loadMoreEnd(true), ten call loadMoreComplete, and a null list also
            // ends paging.
            if (loadDataType == LoadDataType.REFRESH) {
                if (list == null || adapter.getAllPageSize() > list.size()) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                if (list == null || adapter.getPageSize() > list.size()) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }

        @Override
        public void onFinish() {
            // Re-enables loading more and stops the spinner once the list query is done.
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }
    }

    class QueryDataCallback implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {
            final BaseParams params = new BaseParams();
            if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                params.setOrgId(ownerDepartmentVo.getOrgId() + "");
            }
            // The module id is a path segment of the URL, while the optional org id goes in the
            // request body.
            final String url = MessageFormat.format("http://server.example/mcaw/comm_modules/module/control_part/info/{0}", switchroomVO.getId().toString());
            return OkHttpUtil.getResDataCommon(FireBoxActivity.this, url, params.toString());
        }

        @Override
        public void onPostExecute(ResData resData) {
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                return;
            }
            // A single ControlPartVO is parsed; its statistics replace the grid contents whenever
            // it is not null.
            ControlPartVO objs = json4Obj(resData.getData(),ControlPartVO.class);

            if (objs != null) {
                fireBoxStaAdapter.setNewData(objs.getStatistics());
            }
            // Each matching code overwrites its field, and codes not listed are ignored; the
            // fields are not cleared first, so an id from an earlier load stays if a later
            // response lacks that code.
            if (objs != null && objs.getControl() != null && objs.getControl().size()>0) {
                for (int i = 0;i<objs.getControl().size();i++) {
                   if ("40003".equals(objs.getControl().get(i).getPointTypeCode())){
                        xiaoPointId = objs.getControl().get(i).getId();
                   }else if("40004".equals(objs.getControl().get(i).getPointTypeCode())){
                       restartPointId = objs.getControl().get(i).getId();
                   }else if("40006".equals(objs.getControl().get(i).getPointTypeCode())){
                       restorationPointId = objs.getControl().get(i).getId();
                   }else if("40005".equals(objs.getControl().get(i).getPointTypeCode())){
                       ziPointId = objs.getControl().get(i).getId();
                   }else if("20300".equals(objs.getControl().get(i).getPointTypeCode())){
                       duanPointId = objs.getControl().get(i).getId();
                   }
                }
            }
        }

        @Override
        public void onFinish() {
            // This callback also stops the shared spinner, so whichever of the two queries
            // finishes first hides it.
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);

        }
    }

    /**
     * One dialog is reused: if it is already open it is dismissed, and the listener is replaced so
     * the latest point and order pair is submitted.
     */
    private void showPwDialog(final String devId, final String orderId) {
        if (pwDialog == null) {
            pwDialog = new PasswordDialog(this);
        } else if (pwDialog.isShowing()) {
            pwDialog.dismiss();
        }
        pwDialog.setOnInputCompleteListener(new ViewClickListener(devId,orderId));
        pwDialog.show();
    }

    /**
     * 开关控制
     *
     * @param pwd 密码
     */
    private void switchControlled(final String devId, String pwd, String orderId) {
        // A new submission is dropped while the previous switch task has not finished.
        if (switchCommonCallback == null) {
            switchCommonCallback = new SwitchCommonRespCallback();
        } else if (switchTask != null && !switchTask.isFinished()){
            return;
        }
        switchCommonCallback.setType(orderId);
        if (switchTask == null) {
            switchTask = new CommRespTask(this, switchCommonCallback);
        }
        // The progress dialog opened here is closed in SwitchCommonRespCallback.onFinish.
        updateProgressDialog("正在提交···");
        SwitchControlParams params = new SwitchControlParams();
        // The org id for a switch command comes from the stored user, unlike the queries, which
        // take it from ownerDepartmentVo.
        final UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        if (userVo != null && userVo.getOrgId() != null) {
            params.setOrgId(userVo.getOrgId().toString());
        }
        // The point id is sent as given, including null when no matching control point was found.
        params.setPointId(devId);
        params.setPassWord(pwd);
        params.setType(orderId);
        switchTask.execute("http://server.example/mcaw/network_monitor/switch_control", params.toString());
    }

    class ViewClickListener implements PasswordDialog.OnInputCompleteListener {
        String point;
        String type;

        public ViewClickListener(String point, String type) {
            this.point = point;
            this.type = type;
        }

        @Override
        public void inputComplete(String text) {
            // A blank password only shows a prompt and leaves the dialog open; nothing is sent.
            if (StringUtils.isBlank(text)) {
                showSnackToast("请输入密码");
                return;
            }
            // The point and type captured when the dialog was opened are passed with the entered
            // password.
            switchControlled(point, text,type);
        }
    }

    class SwitchCommonRespCallback implements CommRespCallback {

        String type = "5";

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public void onPostExecute(ResData respData) {
            // Any code other than 201 shows the server message and skips the refresh.
            if (respData.getCode() != 201) {
                showSnackToast(respData.getMessage());
                return;
            }
            showSnackToast("您的操作已成功。请等待数据更新");
            // On success both the list and the grid are reloaded through onRefresh.
            onRefresh();
        }

        @Override
        public void onFinish() {
            // Closes both the password dialog and the progress dialog once the submission
            // finishes.
            if (pwDialog != null) {
                pwDialog.dismiss();
            }
            closeProgressDialog();
        }
    }
}
