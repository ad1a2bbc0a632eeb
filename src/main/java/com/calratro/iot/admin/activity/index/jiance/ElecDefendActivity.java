/*
 * Drives a security monitoring screen that shows four independently loaded sections. Door access
 * records go into a list, the armed state goes into a toggle button, runtime sensor readings go
 * into two banners, and door devices go into a banner whose pages open a password dialog for
 * unlocking. initData reads the department and the id from the launching intent before the first
 * onRefresh, and every request reads those two fields. The `type` field links two steps: the state
 * query writes it and the arm/disarm request sends it. Most loaders reuse one callback and one
 * task and skip a new run while the previous one is still unfinished.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.android.third.widget.convenientbanner.ConvenientBanner;
import com.android.third.widget.convenientbanner.holder.CBViewHolderCreator;
import com.android.third.widget.convenientbanner.transforms.DefaultTransformer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.dialog.MonitorControlPasswordDialog;
import com.calratro.iot.admin.activity.index.jiance.adapter.ElecDefendAdapter;
import com.calratro.iot.admin.activity.index.jiance.fragment.adapter.CommVpHolderView;
import com.calratro.iot.admin.activity.index.jiance.fragment.adapter.DoorVpHolderView;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DensityUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.ShaHashUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.DefenceVO;
import com.calratro.iot.admin.vo.DoorElecVO;
import com.calratro.iot.admin.vo.DoorRecordVO;
import com.calratro.iot.admin.vo.MonitorNewVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.DefeneParams;
import com.calratro.iot.admin.vo.params.ElecParams;
import com.calratro.iot.admin.vo.params.ImpPartParams;
import com.calratro.iot.admin.vo.params.MonitorParams;
import com.calratro.iot.admin.vo.params.OpenDoorParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;
import com.calratro.iot.admin.widget.v7.DividerItemDecoration;

import java.util.List;

/**
 * 开门, 安防
 */
public class ElecDefendActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Pull-to-refresh container; its spinner is stopped only by the load-more listener and by
     * QueryDataCallback.onFinish, so the other three loads never clear it.
     */
    private ImprovedSwipeLayout swipeLayout;
    private RecyclerView recyclerView;
    private ElecDefendAdapter adapter;

    private ConvenientBanner vp_defend_layout; // 门禁banner
    /**
     * Shows the second group of runtime monitor data, while vp_water_layout shows the first group;
     * both are filled only when at least two groups arrive.
     */
    private ConvenientBanner vp_smoke_layout;
    private ConvenientBanner vp_water_layout;
    /**
     * Shown or hidden together with ll_cameras, depending on whether the door query returns any
     * devices.
     */
    private LinearLayout ll_recoced;
    /**
     * Arm/disarm toggle; its icon is set from the last state response, and tapping it sends the
     * opposite state.
     */
    private ImageView ivButton;

    /**
     * The callbacks and tasks are created lazily on first use and then reused; each loader checks
     * isFinished on its task before executing again.
     */
    private DefenceCallback defenceCallback;
    private DefenceCallback1 defenceCallback1;
    private QueryDataCallback queryDataCallback;
    private DelegateRespTask<ResData> queryTask;
    private DelegateRespTask defenceRespTask;
    private DelegateRespTask defenceRespTask1;

    private OwnerDepartmentVO ownerDepartmentVo;
    /**
     * Taken from the intent extra "action", defaulting to 0 when absent; sent as importId or
     * impPartId in the state, toggle, door and monitor requests.
     */
    private Long id = null;
    /**
     * The state to request on the next tap: "1" after the server reports "0", and "0" after it
     * reports "1". It stays null until a state response arrives.
     */
    private String type;
    private LinearLayout ll_cameras;
    /**
     * Replaced on every showPwDialog call; openDoor's onFinish dismisses whichever dialog is
     * current at that moment.
     */
    private MonitorControlPasswordDialog pwDialog;
    private DelegateRespTask queryMonitorTask;
    private QueryRuntimeMonitorDataCallback monitorDataCallback;

    //0 撤防
    //1 布防

    private List<MonitorNewVO> monitorVO;


    /**
     * The layout must be set before initView, because initView looks up every view by id; initData
     * then starts the first refresh.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_elec_defend);
        // initialization background and title
        initView(true);
        // initialization data
        initData();
    }

    /**
     * Binds the banners, containers and list, and attaches the refresh listener and the list
     * adapter.
     */
    @Override
    protected void initView(boolean clearBackground) {
        super.initView(clearBackground);
        ivButton = (ImageView) findViewById(R.id.ivButton);
        ivButton.setOnClickListener(this);
        vp_water_layout = (ConvenientBanner)findViewById(R.id.vp_water_layout);
        vp_water_layout =  (ConvenientBanner)findViewById(R.id.vp_water_layout);
        vp_smoke_layout = (ConvenientBanner)findViewById(R.id.vp_smoke_layout);
        vp_defend_layout = (ConvenientBanner)findViewById(R.id.vp_defend_layout);
        ll_cameras = (LinearLayout) findViewById(R.id.ll_cameras);
        ll_recoced = (LinearLayout) findViewById(R.id.ll_recoced);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setBackgroundResource(R.drawable.bg_rc_radius8_white);
        // 设置下拉刷新按钮的颜色
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The divider is 1dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 1), ContextCompat.getColor(this, R.color.sep_line), false));
        adapter = new ElecDefendAdapter(0);
        recyclerView.setAdapter(adapter);
        // On a load-more request this listener only stops the refresh spinner and keeps load-more
        // enabled; it issues no query itself.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                swipeLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
            }
        }, recyclerView);
    }

    /**
     * Reads id and ownerDepartmentVo from the intent first, because onRefresh and every callback
     * build their parameters from these fields.
     */
    private void initData() {
        setTitle("安防监测");
        Intent intent = getIntent();
        id = intent.getLongExtra("action", 0);
        ownerDepartmentVo = (OwnerDepartmentVO) intent.getSerializableExtra("extra_datas");
        onRefresh();
    }

    /**
     * Starts the record list, the armed state, the runtime monitor and the door loads back to
     * back; their responses can arrive in any order and each updates only its own views.
     */
    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
        loadState();
        loadRuntimeMonitor();  //获取检测数据
        loadRuntimeDoor();//获取门禁
    }

    private CommRespTask doorTask;

    /**
     * Only the toggle button is handled; clicks from any other view fall through.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivButton:
                loadDefence();
                break;
        }
    }

    /**
     * The first call creates both the callback and the task and runs at once. A later call made
     * while the task is still running returns early, so its loadDataType is ignored rather than
     * queued.
     */
    private void loadData(LoadDataType loadDataType) {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        queryDataCallback.setLoadDataType(loadDataType);
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * With no state known yet, a tap only fetches the state; the user has to tap again once the
     * icon appears before anything is sent.
     */
    private void loadDefence() {
        if (type == null) {
            loadState();
            return;
        }
        if (defenceCallback1 == null) {
            defenceCallback1 = new DefenceCallback1();
        } else if (defenceRespTask1 != null && !defenceRespTask1.isFinished()) {
            return;
        }
        if (defenceRespTask1 == null) {
            defenceRespTask1 = new DelegateRespTask<>(this, defenceCallback1);
        }
        defenceRespTask1.execute();
    }

    /**
     * Same reuse guard as loadData: a call made during an unfinished state query is dropped.
     */
    private void loadState() {
        if (defenceCallback == null) {
            defenceCallback = new DefenceCallback();
        } else if (defenceRespTask != null && !defenceRespTask.isFinished()) {
            return;
        }
        if (defenceRespTask == null) {
            defenceRespTask = new DelegateRespTask<>(this, defenceCallback);
        }
        defenceRespTask.execute();
    }

    /**
     * Same reuse guard, applied to the runtime monitor query.
     */
    private void loadRuntimeMonitor() {
        if (monitorDataCallback == null) {
            monitorDataCallback = new QueryRuntimeMonitorDataCallback();
        } else if (queryMonitorTask != null && !queryMonitorTask.isFinished()) {
            return;
        }
        if (queryMonitorTask == null) {
            queryMonitorTask = new DelegateRespTask<>(this, monitorDataCallback);
        }
        queryMonitorTask.execute();
    }
    private CommRespTask queryCameraTask;
    /**
     * The door task and its callback are built only once, but unlike the other loaders there is no
     * in-flight check, so every call executes it.
     */
    private void loadRuntimeDoor() {
        if (queryCameraTask == null) {
            queryCameraTask = new CommRespTask(mContext, new CommRespCallback() {

                @Override
                public void onPostExecute(ResData result) {
                    // A code other than 201 counts as failure here: the message is shown and both
                    // door sections are hidden.
                    if (result.getCode() != 201) {
                        showSnackToast(result.getMessage());
                        ll_cameras.setVisibility(View.GONE);
                        ll_recoced.setVisibility(View.GONE);
                        return;
                    } else {
                     //返回门禁的数据
                        List<DoorElecVO> list = json4Objs(result.getData(), DoorElecVO.class);
                        // A null or empty device list also hides both sections, so the door area
                        // only appears when at least one device exists.
                        if(list!=null&&list.size()>0){

                            ll_cameras.setVisibility(View.VISIBLE);
                            ll_recoced.setVisibility(View.VISIBLE);
                            // Indicator dots and manual swiping are on only with more than one
                            // door. For example, 1 door gives a single static page, and 3 doors
                            // give a swipeable banner with dots.
                            vp_defend_layout.setPointViewVisible(list.size()>1);
                            vp_defend_layout.setManualPageable(list.size() > 1);
                        vp_defend_layout.setPages(new CBViewHolderCreator<DoorVpHolderView>() {
                                @Override
                                public DoorVpHolderView createHolder() {


                                    // Each page holder sends image taps to showPwDialog along with
                                    // that page's door data, so the dialog knows which device to
                                    // open.
                                    DoorVpHolderView doorVpHolderView = new DoorVpHolderView();
                                    doorVpHolderView.setOnClickListener(new DoorVpHolderView.OnImageClickListener() {
                                        @Override
                                        public void onClick(View imageView, DoorElecVO data) {
                                            showPwDialog(data);
                                        }
                                    });
                                    return doorVpHolderView;
                                }
                            }, list)
                            .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                                .setPageTransformer(new DefaultTransformer());
                        }else{
                            ll_cameras.setVisibility(View.GONE);
                            ll_recoced.setVisibility(View.GONE);

                            }


                    }
                }

                @Override
                public void onFinish() {

                }
            });

        }


                // The parameters are rebuilt on each call; orgId is set only when both the
                // department and its orgId are present.
                MonitorParams paramsMonitor = new MonitorParams();
            if(ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                paramsMonitor.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            if(StringUtils.isNotBlank(id+"")) {
                paramsMonitor.setImportId(id+"");
            }
        // The device type sid is fixed, so this query always asks for the same device type.
        paramsMonitor.setDeviceTypeSid("36543702");

        queryCameraTask.execute("http://iot.example/mcaw/door", paramsMonitor.toString());
    }

    /**
     * A new dialog is created on each tap, and its confirm handler is tied to the door that was
     * tapped.
     */
    private void showPwDialog(DoorElecVO data){
        pwDialog = new MonitorControlPasswordDialog(this);
        pwDialog.setOnViewClickListener(new ViewClickListener(data));
        pwDialog.show();
    }

    /**
     * Holds the chosen door so that the dialog's confirm button can pass it, together with the
     * typed password, to openDoor.
     */
    class ViewClickListener implements MonitorControlPasswordDialog.OnViewClickListener {
        DoorElecVO data;

        public ViewClickListener(DoorElecVO data) {
            this.data = data;
        }

        @Override
        public void onClick(View v, String text) {
            // A blank password shows a prompt and leaves the dialog open, without sending any
            // request.
            if (StringUtils.isBlank(text)) {
                showSnackToast("请输入密码");
                return;
            }
            openDoor(data,text);
        }
    }



    /**
     * A new task is built for each attempt. Whatever the result, its message is shown and the
     * whole screen refreshes, and onFinish then closes the dialog.
     */
    private void openDoor(DoorElecVO data, String passWord){
        doorTask = new CommRespTask(mContext, new CommRespCallback() {

            @Override
            public void onPostExecute(ResData result) {
                showSnackToast(result.getMessage());
                onRefresh();
            }

            @Override
            public void onFinish() {
                if (pwDialog != null) {
                    pwDialog.dismiss();
                }
            }
        });
        OpenDoorParams params = new OpenDoorParams();
        // The user id comes from the stored user in the preferences bean; it is left unset when
        // there is no user or no id.
        GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        UserVO userVo = gdcPreferUtil.getUserVo();
        if(userVo != null && userVo.getId() != null) {
            params.setUserId(userVo.getId().toString());
        }
        if (StringUtils.isNotBlank(data.getDeviceId())) {
            params.setDeviceId(data.getDeviceId());
        }
        if (StringUtils.isNotBlank(passWord)) {
            // The password is passed through ShaHashUtil.sha256Encrypt before it goes into the
            // request; the device id and password are set only when they are non-blank.
            params.setPassWord(ShaHashUtil.sha256Encrypt(passWord));
        }
        doorTask.execute("https://iot.example/mcaw/door/open_door", params.toString());
    }

    /**
     * Fetches the current armed state for the id and turns it into the button icon and the next
     * `type` value.
     */
    class DefenceCallback implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {
            DefeneParams params = new DefeneParams();
            params.setImportId(id + "");
            ResData resData = OkHttpUtil.getResDataCommon(ElecDefendActivity.this, "http://iot.example/mcaw/security/state", params.toString());

            return resData;
        }

        @Override
        public void onPostExecute(ResData result) {
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                return;
            } else {

                DefenceVO obj = json4Obj(result.getData(), DefenceVO.class);
                // Worked example: state "0" shows icon_bufang and sets type to "1", so the next
                // tap sends "1". State "1" shows icon_chefang and sets type to "0". Any other
                // state leaves both the icon and type unchanged.
                if ("0".equals(obj.getState())) {
                    ivButton.setImageResource(R.drawable.icon_bufang);
                    type = "1";
                } else if ("1".equals(obj.getState())) {
                    ivButton.setImageResource(R.drawable.icon_chefang);
                    type = "0";
                }

            }

        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Posts the arm/disarm request with the current type and the stored user id, then reloads the
     * state.
     */
    class DefenceCallback1 implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {
            DefeneParams params = new DefeneParams();
            params.setImportId(id + "");
            params.setType(type);
            GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
            UserVO userVo = gdcPreferUtil.getUserVo();
            if (userVo != null && userVo.getId() != null) {
                params.setUserId(userVo.getId().toString());
            }
            ResData resData = OkHttpUtil.postResDataCommon(ElecDefendActivity.this, "http://iot.example/mcaw/security/defence", params.toString());

            return resData;
        }

        @Override
        public void onPostExecute(ResData result) {
            // The message is shown whatever the code, and loadState then re-reads the server
            // state, which updates the icon and the next type.
            showSnackToast(result.getMessage());
            loadState();
        }

        @Override
        public void onFinish() {

        }
    }


    /**
     * Loads the door records for the list and applies them either as a replacement (REFRESH) or as
     * an append, according to loadDataType.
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
            // The request parameters do not depend on loadDataType or on the page fields, so a
            // refresh and a load-more send the same query.
            ElecParams params = new ElecParams(1, 5000);
            if(ownerDepartmentVo != null  && ownerDepartmentVo.getOrgId() != null) {
                params.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            ResData postResDataCommon = OkHttpUtil.getResDataCommon(ElecDefendActivity.this, "http://iot.example/mcaw/door/record", params.toString());
            if (postResDataCommon.getCode() != 201) {
                return postResDataCommon;
            }

            List<DoorRecordVO> doorRecordVOS = json4Objs(postResDataCommon.getData(), DoorRecordVO.class);
            // The code and message are copied into a new ResData with the parsed records attached
            // as transSparams, so onPostExecute gets typed records without parsing them again.
            ResData resData = new ResData(postResDataCommon.getCode(), postResDataCommon.getMessage());
            resData.setTransSparams(doorRecordVOS);
            return resData;
        }

        @Override
        public void onPostExecute(ResData result) {
            // On failure, a refresh clears the list; in both modes loadMoreFail is reported to the
            // adapter.
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                if (loadDataType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                }
                adapter.loadMoreFail();
                return;
            }
            // An empty or missing result clears the list only on refresh; in append mode the
            // existing rows stay as they are.
            List transSparams = result.getTransSparams();
            if (transSparams == null || transSparams.size() <= 0) {
                if (LoadDataType.REFRESH == loadDataType) {
                    adapter.setNewData(null);
                }
            } else {
                if (LoadDataType.REFRESH == loadDataType) {
                    adapter.setNewData(transSparams);
                } else {
                    adapter.addData(transSparams);
                }
            }
            // Worked example for a refresh: if getAllPageSize() is 20 and 20 records arrive,
            // loadMoreComplete is called; with 5 records, loadMoreEnd(true) marks the end. A null
            // list also ends load-more.
            if (LoadDataType.REFRESH == loadDataType) {
                if (transSparams != null && adapter.getAllPageSize() <= transSparams.size()) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            } else {
                // Appends use the same test against getPageSize() instead of getAllPageSize().
                if (transSparams != null && adapter.getPageSize() <= transSparams.size()) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }

        /**
         * Runs whatever the outcome: it re-enables load-more and stops the pull-to-refresh
         * spinner.
         */
        @Override
        public void onFinish() {
            adapter.setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
        }

    }




    /**
     * 运行监测数据查询任务实现类
     */
    class QueryRuntimeMonitorDataCallback implements DelegateRespCallback<ResData> {

        long impPartId;

        public void setImpPartId(long impPartId) {
            this.impPartId = impPartId;
        }


        @Override
        public ResData doInBackground() {
            ImpPartParams paramsImpPart = new ImpPartParams();
            // The id is turned into a string and parsed back as an Integer for the part id.
            paramsImpPart.setImpPartId(Integer.valueOf(id+""));
            if(ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
                paramsImpPart.setOrgId(ownerDepartmentVo.getOrgId().toString());
            }
            // The tab type is fixed to "security", so only security monitor groups are requested.
            paramsImpPart.setTabType("security");
            return OkHttpUtil.getResDataCommon(ElecDefendActivity.this, "http://iot.example/mcaw/runtime/monitor_new", paramsImpPart.toString());
        }

        @Override
        public void onPostExecute(ResData result) {
            if (result.getCode() != 201) {
                showSnackToast(result.getMessage());
                return;
            } else {
                // Data is parsed only when it is non-null and not the literal "{}"; otherwise
                // monitorVO keeps whatever an earlier refresh stored.
                if(result.getData() != null )
                    if(!result.getData().equals("{}"))
                {
                    monitorVO = json4Objs(result.getData(), MonitorNewVO.class);

                }
                // At least two groups are needed: group 0 fills the water banner and group 1 fills
                // the smoke banner, and any further groups are ignored.
                if(monitorVO != null && monitorVO.size() >= 2) {
                    // Each group's name is copied onto every entry in that group, so each banner
                    // page carries its group name with it.
                    for (int i = 0; i < monitorVO.get(0).getData().size(); i++) {
                        monitorVO.get(0).getData().get(i).setName(monitorVO.get(0).getName());
                    }
                    for (int i = 0; i < monitorVO.get(1).getData().size(); i++) {
                        monitorVO.get(1).getData().get(i).setName(monitorVO.get(1).getName());
                    }

                    //排水
                    vp_water_layout.setPointViewVisible(monitorVO.get(0).getData().size() > 1);
                    // As with the door banner, paging is on only for more than one reading. For
                    // example, 1 reading gives a static page, and 4 readings give a swipeable
                    // banner with dots.
                    vp_water_layout.setManualPageable(monitorVO.get(0).getData().size() > 1);
                    vp_water_layout.setPages(new CBViewHolderCreator<CommVpHolderView>() {
                        @Override
                        public CommVpHolderView createHolder() {
                            return new CommVpHolderView();
                        }
                    }, monitorVO.get(0).getData())
                            .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                            .setPageTransformer(new DefaultTransformer());

                    //气体
                    vp_smoke_layout.setPointViewVisible(monitorVO.get(1).getData().size() > 1);
                    vp_smoke_layout.setManualPageable(monitorVO.get(1).getData().size() > 1);
                    vp_smoke_layout.setPages(new CBViewHolderCreator<CommVpHolderView>() {
                        @Override
                        public CommVpHolderView createHolder() {
                            return new CommVpHolderView();
                        }
                    }, monitorVO.get(1).getData())
                            .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                            .setPageTransformer(new DefaultTransformer());
                }
            }
        }

        /**
         * Nothing to reset here; a failed response has already shown its message in onPostExecute.
         */
        @Override
        public void onFinish() {

        }
    }

}
