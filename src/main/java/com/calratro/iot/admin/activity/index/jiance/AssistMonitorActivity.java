/*
 * Shows the live readings of one monitored device and sends password-checked switch commands for
 * its control points. It uses either a single-group or a two-group layout. onCreate builds the
 * views, then initData reads the device extra and the cached owner department and calls onRefresh.
 * onRefresh runs loadData, which posts the device id through a reused CommRespTask.
 * QueryDataCallback takes the first device in the reply, applies online or offline styling, and
 * passes its pointValue JSON to setData or setTwoData. Those methods fill two grids and set the
 * visibility, images and enabled state of every control. A click on a control goes through
 * showPwDialog and ViewClickListener to switchControlled, whose callback schedules a refresh five
 * seconds after success. Fields such as state, stateValue, allvalue, flag and the point ids carry
 * values from one parse step to the next, so the order of steps inside each parse method matters.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.index.dialog.MonitorControlPasswordDialog;
import com.calratro.iot.admin.activity.index.jiance.adapter.WaterAdapter;
import com.calratro.iot.admin.activity.index.jiance.adapter.WaterAdapter1;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.ElecTransformerVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.WaterAssistVO;
import com.calratro.iot.admin.vo.enums.LoadDataType;
import com.calratro.iot.admin.vo.params.DefeneParams;
import com.calratro.iot.admin.vo.params.SwitchControlParams;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 水泵监测（风机水泵）
 */

public class AssistMonitorActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Second refresh hook bound to the same swipe layout. Both it and the layout's own listener
     * end in loadData, whose in-flight check keeps them from starting two queries at once.
     */
    private SwipeRefreshHelper mSwipeRefreshHelper;
    /**
     * Pull-to-refresh container. Its spinner is stopped only in QueryDataCallback.onFinish.
     */
    private ImprovedSwipeLayout swipeLayout;
    private View viewDataNull;
    /**
     * Grid of the upper status points. Its layout manager and adapter are attached in setData or
     * setTwoData, so it stays empty until the first successful reply.
     */
    private RecyclerView recyclerView;
    /**
     * Grid of the lower measured points. Each item carries a pointId and a unit, and tapping an
     * item opens a detail screen.
     */
    private RecyclerView recyclerView1;
    private WaterAdapter adapter;
    private WaterAdapter1 adapter1;
    /**
     * Backing list for adapter. Each parse clears and refills this same list object before handing
     * it to setNewData.
     */
    private List<WaterAssistVO> waterAssistVOS = new ArrayList<>();
    /**
     * Container for the single-group layout. QueryDataCallback shows it and hides llTwo when the
     * device type selects setData.
     */
    private LinearLayout one;
    /**
     * llTwo holds the two-group layout. llOne1 and llOne2 are the single-group row controls, and
     * they send commands for pointId and tingPointId.
     */
    private LinearLayout llTwo, llOne1, llOne2;
    /**
     * Backing list for adapter1. It is cleared and refilled on every parse, and item click
     * handling reads the adapter's data by position.
     */
    private List<WaterAssistVO> waterAssistVOS1 = new ArrayList<>();

    /**
     * Image of the single-group selector. Its background is picked from the remoteValues pattern
     * in setData.
     */
    private ImageView ivOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature-style calls must come before setContentView; Android rejects them
        // once content has been added.
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_assist_monitor);
        // initView runs before initData because initData starts the first query, and the reply
        // handler writes straight into the views found here.
        initView(true);
        initData();

        Intent intent = getIntent();
        // The launch intent is also passed to onNewIntent, so handling defined there runs for the
        // first launch as well.
        if (null != intent) {
            onNewIntent(intent);
        }

    }

    @Override
    protected void initView(boolean isAddActionButtonListener) {
        super.initView(isAddActionButtonListener);
        // The empty-data view is looked up here, but nothing else in the shown code changes it.
        this.viewDataNull = this.findViewById(R.id.viewDataNull);


        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        // A pull gesture calls onRefresh on this activity, which runs loadData.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter is created here, but it is attached to recyclerView only inside the parse
        // methods, together with a column count that depends on the item count.
        adapter = new WaterAdapter();


        this.recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        adapter1 = new WaterAdapter1();

        // The listener's parameter named adapter hides the field of the same name, so the body
        // reads the data list from adapter1 explicitly.
        adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the data adapter1 currently holds, which setData or setTwoData
                // supplied through setNewData.
                WaterAssistVO waterAssistVO = adapter1.getData().get(position);
                Intent intents = new Intent(AssistMonitorActivity.this, AssistLineActivity.class);
                // The device read in initData goes under "extra_datas" and the tapped point under
                // "extra_data". If the launch intent had no device extra, elecTransformerVO is
                // still null at this point.
                intents.putExtra("extra_datas", elecTransformerVO);
                intents.putExtra("extra_data", waterAssistVO);
                intents.putExtra("key_type", "3");
                startActivity(intents);
            }
        });

        // The helper wraps the same swipe layout. Its listener is a method reference to onRefresh,
        // so it triggers the same load path as the layout's own listener.
        this.mSwipeRefreshHelper = new SwipeRefreshHelper(swipeLayout);
        this.mSwipeRefreshHelper.setOnSwipeRefreshListener(this::onRefresh);


        tvName = (TextView) findViewById(R.id.tvName);
        tvState = (TextView) findViewById(R.id.tvState);
        ivState = (ImageView) findViewById(R.id.ivState);

        tvText = (TextView) findViewById(R.id.tvText);
        tvText1 = (TextView) findViewById(R.id.tvText1);
        tvText2 = (TextView) findViewById(R.id.tvText2);
        tvText3 = (TextView) findViewById(R.id.tvText3);
        tvText4 = (TextView) findViewById(R.id.tvText4);
        tvText5 = (TextView) findViewById(R.id.tvText5);
        tvText6 = (TextView) findViewById(R.id.tvText6);


        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);


        iv1 = (ImageView) findViewById(R.id.iv1);//点
        iv2 = (ImageView) findViewById(R.id.iv2);//故

        ivOne = (ImageView) findViewById(R.id.ivOne);

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);

        tvDian = (TextView) findViewById(R.id.tvDian);
        tvGu = (TextView) findViewById(R.id.tvGu);
        tvOneText1 = (TextView) findViewById(R.id.tvOneText1);
        tvOneText2 = (TextView) findViewById(R.id.tvOneText2);
        tvOneText = (TextView) findViewById(R.id.tvOneText);

        tvOneD1 = (TextView) findViewById(R.id.tvOneD1);
        tvOneD2 = (TextView) findViewById(R.id.tvOneD2);
        tvd1 = (TextView) findViewById(R.id.tvd1);
        tvd2 = (TextView) findViewById(R.id.tvd2);
        tvd3 = (TextView) findViewById(R.id.tvd3);
        tvd4 = (TextView) findViewById(R.id.tvd4);


        tvfeed = (TextView) findViewById(R.id.tvfeed);
        tvfeed1 = (TextView) findViewById(R.id.tvfeed1);
        tvfeed2 = (TextView) findViewById(R.id.tvfeed2);
        tvKongZhi1 = (TextView) findViewById(R.id.tvKongZhi1);
        tvKongZhi2 = (TextView) findViewById(R.id.tvKongZhi2);
        tvKongZhi3 = (TextView) findViewById(R.id.tvKongZhi3);


        // view1 and view2 belong to the single group; view3 to view6 belong to the two groups.
        // Their backgrounds are switched between green, red and gray by connection and
        // remote-control state.
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);


        // one and llTwo are the two alternative layouts. Exactly one of them is made visible for a
        // recognised device type.
        one = (LinearLayout) findViewById(R.id.one);
        llTwo = (LinearLayout) findViewById(R.id.llTwo);

        llOne1 = (LinearLayout) findViewById(R.id.llOne1);
        llOne2 = (LinearLayout) findViewById(R.id.llOne2);
        llOneKong1 = (LinearLayout) findViewById(R.id.llOneKong1);

        // rlOneKong1 is the single-group toggle button and rlOnev1 its icon. rlKong1 and rlKong2,
        // with icons rlv1 and rlv2, play the same roles in the two-group layout.
        rlOneKong1 = (RelativeLayout) findViewById(R.id.rlOneKong1);
        rlOnev1 = (ImageView) findViewById(R.id.rlOnev1);
        rlv1 = (ImageView) findViewById(R.id.rlv1);
        rlv2 = (ImageView) findViewById(R.id.rlv2);

        llBtn1 = (LinearLayout) findViewById(R.id.llBtn1);
        llBtn2 = (LinearLayout) findViewById(R.id.llBtn2);

        // llXian1 and llXian2 are looked up here, but nothing else in the shown code changes them.
        llXian1 = (LinearLayout) findViewById(R.id.llXian1);
        llXian2 = (LinearLayout) findViewById(R.id.llXian2);

        rlKong1 = (RelativeLayout) findViewById(R.id.rlKong1);
        rlKong2 = (RelativeLayout) findViewById(R.id.rlKong2);

        llGu2 = (LinearLayout) findViewById(R.id.llGu2);
        llDian1 = (LinearLayout) findViewById(R.id.llDian1);
        llKong1 = (LinearLayout) findViewById(R.id.llKong1);
        llKong2 = (LinearLayout) findViewById(R.id.llKong2);

        llXuan = (LinearLayout) findViewById(R.id.llXuan);


        // These nine views share onClick. isEnable turns exactly this set on or off, so a new
        // clickable control has to be added in both places.
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        rlKong1.setOnClickListener(this);
        rlKong2.setOnClickListener(this);
        llOne1.setOnClickListener(this);
        llOne2.setOnClickListener(this);
        rlOneKong1.setOnClickListener(this);


    }

    private void initData() {
        // Runs once from onCreate, after initView, so every view field is already set when the
        // query reply arrives.
        setTitle("风机水泵监测");
        Intent intent = getIntent();
        // Without the "extra_data" extra, elecTransformerVO stays null and loadData sends no
        // device id.
        if (intent.hasExtra("extra_data")) {
            this.elecTransformerVO = (ElecTransformerVO) intent.getSerializableExtra("extra_data");
        }
        // The owner department comes from preferences through the bean factory. It may be null,
        // and both request builders check for that before reading the org id.
        this.ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        // Starts the first query; later ones come from the swipe gesture and the delayed
        // refreshes.
        onRefresh();
    }

    private LinearLayout ll1, ll2, ll3, ll4;
    /**
     * partId is declared but not read or written in the code shown.
     */
    private String partId;
    /**
     * pointId and tingPointId are set by setData from the 20301 and 20303 arrays. pointId1 to
     * pointId4 are set by setTwoData from 20301, 20302, 20303 and 20304. Until a reply has been
     * parsed they are null, and a click in that state sends a null point id.
     */
    private String pointId;
    private String pointId1;
    private String pointId2;
    private String pointId3;
    private String pointId4;
    private TextView tvfeed, tvfeed1, tvfeed2;
    private TextView tvKongZhi1, tvKongZhi2, tvKongZhi3;
    private LinearLayout llBtn1, llBtn2, llXian1, llXian2;
    private RelativeLayout rlKong1, rlKong2;
    private LinearLayout llOneKong1, llGu2, llDian1, llKong1, llKong2;
    /**
     * Point id of the 20303 item in the single-group layout. The llOne2 row sends its commands for
     * it.
     */
    private String tingPointId;
    private RelativeLayout rlOneKong1;
    private ImageView rlOnev1, rlv1, rlv2;
    private ImageView iv1, iv2, img1, img2;
    private TextView tvDian, tvOneD1, tvOneD2, tvGu, tvd1, tvd2, tvd3, tvd4;
    private TextView tvState;
    private ImageView ivState;
    private TextView tvName;
    private TextView tvText, tvText1, tvText2, tvText3, tvText4, tvText5, tvText6;
    private TextView tvOneText1, tvOneText2, tvOneText;
    private View view1, view2, view3, view4, view5, view6;
    private LinearLayout llXuan;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.llOne1:
                // pointId comes from the 20301 array of the last single-group reply.
                showPwDialog(pointId, "5", "1");
                // The Handler is created on the main thread, so the delayed onRefresh runs there
                // too. If a query is still running at that moment, loadData returns without
                // starting another.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 执行网络请求
                        onRefresh();
                    }
                }, 5000);
                break;
            case R.id.llOne2:
                // tingPointId comes from the 20303 array of the last single-group reply.
                showPwDialog(tingPointId, "5", "1");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 执行网络请求
                        onRefresh();
                    }
                }, 5000);
                break;
            case R.id.ll1:
                // ll1 sends for pointId1, the 20301 point of the two-group reply.
                showPwDialog(pointId1, "5", "1");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 执行网络请求
                        onRefresh();
                    }
                }, 5000);
                break;
            case R.id.ll2:
                // ll2 sends for pointId3, the 20303 point. No delayed refresh is posted here; a
                // refresh follows only after the switch callback reports success.
                showPwDialog(pointId3, "5", "1");

                break;
            case R.id.ll3:
                // ll3 sends for pointId2, the 20302 point.
                showPwDialog(pointId2, "5", "1");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 执行网络请求
                        onRefresh();
                    }
                }, 5000);
                break;
            case R.id.ll4:
                // ll4 sends for pointId4, the 20304 point. As with ll2, the only refresh is the
                // one the switch callback posts after success.
                showPwDialog(pointId4, "5", "1");
                break;
            case R.id.rlKong1:
                // Toggles the 20301 point of the two-group layout. A current value of "0" or "0.0"
                // writes "1". Any other value writes "0", including "1", "2.0", null or unexpected
                // text. For example, value1 "2.0" sends pointValue "0".
                if (("0.0".equals(value1)) || ("0".equals(value1))) {
                    showPwDialog(pointId1, "5", "1");
                } else if ("1".equals(value1) || "1.0".equals(value1) || ("2".equals(value1) || "2.0".equals(value1))) {
                    showPwDialog(pointId1, "5", "0");
                } else {

                    showPwDialog(pointId1, "5", "0");
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 执行网络请求
                        onRefresh();
                    }
                }, 5000);
                break;
            case R.id.rlKong2:
                // Same toggle rule for the 20302 point. value2 "0" writes "1", and every other
                // value writes "0".
                if (("0.0".equals(value2)) || ("0".equals(value2))) {
                    showPwDialog(pointId2, "5", "1");
                } else if ("1".equals(value2) || "1.0".equals(value2) || ("2".equals(value2) || "2.0".equals(value2))) {
                    showPwDialog(pointId2, "5", "0");
                } else {
                    showPwDialog(pointId2, "5", "0");
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 执行网络请求
                        onRefresh();
                    }
                }, 5000);
                break;
            case R.id.rlOneKong1:
                // Same toggle rule for the single-group 20301 point, using the value field written
                // by setData.
                if (("0.0".equals(value)) || ("0".equals(value))) {
                    showPwDialog(pointId, "5", "1");
                } else if ("1".equals(value) || "1.0".equals(value) || ("2".equals(value) || "2.0".equals(value))) {
                    showPwDialog(pointId, "5", "0");
                } else {
                    showPwDialog(pointId, "5", "0");

                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 执行网络请求
                        onRefresh();
                    }
                }, 5000);

                break;
        }
    }

    /**
     * Enables or disables all nine clickable controls at once. The parse methods call it first and
     * then adjust individual controls, so reversing that order would let this call overwrite the
     * per-point decisions.
     */
    private void isEnable(boolean aa) {
        ll1.setEnabled(aa);
        ll2.setEnabled(aa);
        ll3.setEnabled(aa);
        ll4.setEnabled(aa);
        rlKong1.setEnabled(aa);
        rlKong2.setEnabled(aa);
        llOne1.setEnabled(aa);
        llOne2.setEnabled(aa);
        rlOneKong1.setEnabled(aa);
    }

    /**
     * A single dialog instance is reused for every command. Only its click listener is replaced on
     * each show.
     */
    private MonitorControlPasswordDialog pwDialog;

    /**
     * The point id, type and value are bound into a new listener on every call. A refresh that
     * changes the point id fields while the dialog is open therefore does not change what this
     * dialog will send.
     */
    private void showPwDialog(String id, String type, String pointValue) {
        if (pwDialog == null) {
            pwDialog = new MonitorControlPasswordDialog(mContext);
        } else {
            // Dismissing a dialog that is already showing before showing it again lets a second
            // tap retarget it without stacking windows.
            if (pwDialog.isShowing()) {
                pwDialog.dismiss();
            }
        }
        pwDialog.setOnViewClickListener(new ViewClickListener(id, type, pointValue));
        pwDialog.show();
    }

    /**
     * Holds the command chosen at tap time until the user confirms the password.
     */
    class ViewClickListener implements MonitorControlPasswordDialog.OnViewClickListener {

        String point;
        String type;
        String pointValue;

        public ViewClickListener(String point, String type, String pointValue) {
            this.point = point;
            this.type = type;
            this.pointValue = pointValue;
        }

        @Override
        public void onClick(View view, String password) {
            // A blank password only shows a prompt. The dialog stays open, because it is dismissed
            // only in SwitchCommonRespCallback.onFinish.
            if (StringUtils.isBlank(password)) {
                showSnackToast("请输入密码");
                return;
            }
            switchControlled(point, password, type, pointValue);
        }

    }

    /**
     * Sends one switch command at a time. On the first call it creates the callback. On later
     * calls it returns silently while the previous task has not finished, so a second confirmation
     * during a pending command is dropped without any message.
     */
    private void switchControlled(final String pointId, String password, String type, String pointValue) {
        if (switchCommonCallback == null) {
            switchCommonCallback = new SwitchCommonRespCallback();
        } else if (switchTask != null && !switchTask.isFinished()) {
            return;
        }
        // The type is stored on the shared callback before the task runs.
        switchCommonCallback.setType(type);
        if (switchTask == null) {
            // The task object is created once and executed again for every later command.
            switchTask = new CommRespTask(mContext, switchCommonCallback);
        }
        SwitchControlParams params = new SwitchControlParams();
        // The org id is sent only when both the department and its org id are present; otherwise
        // the parameters carry no org id.
        if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
            params.setOrgId(ownerDepartmentVo.getOrgId().toString());
        }
        params.setPointId(pointId);
        params.setPassWord(password);
        params.setPointValue(pointValue);
        params.setType(type);
        // The parameters are posted as text to the switch-control endpoint, and the outcome
        // arrives in SwitchCommonRespCallback.
        switchTask.execute("https://monitor.example/mcaw/network_monitor/switch_control", params.toString());
    }

    // 查询反馈
    private void feedBack(String pointid) {

        // Same one-at-a-time pattern as switchControlled. A call made while the previous feedback
        // query is still running is ignored.
        if (queryDataCallback1 == null) {
            queryDataCallback1 = new QueryDataCallback1();
        } else if (queryTask1 != null && !queryTask1.isFinished()) {
            return;
        }
        // The point id has to be set before execute, because the callback's doInBackground reads
        // it from its own field.
        queryDataCallback1.setPointId(pointid);
        if (queryTask1 == null) {
            queryTask1 = new DelegateRespTask<>(this, queryDataCallback1);
        }
        queryTask1.execute();
    }

    @Override
    public void onRefresh() {
        this.loadData();
    }

    /**
     * Lazily created callback and task pairs. Each pair is reused so that its isFinished check can
     * block overlapping requests of the same kind.
     */
    SwitchCommonRespCallback switchCommonCallback;
    private CommRespTask switchTask;// 开关触发
    private QueryDataCallback queryDataCallback;
    private CommRespTask queryTask;

    //反馈
    private QueryDataCallback1 queryDataCallback1;
    private DelegateRespTask<ResData> queryTask1;

    private ElecTransformerVO elecTransformerVO;
    private OwnerDepartmentVO ownerDepartmentVo;

    /**
     * 加载查询数据
     */
    private void loadData() {
        // Creates the callback on the first call. On later calls it returns while the previous
        // query is unfinished, which also stops the spinner being cleared twice.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        if (queryTask == null) {
            queryTask = new CommRespTask(this, queryDataCallback);
        }
        String sqId = null;
        // The device id from the launch extra is sent as the ids parameter. With no device it
        // stays null.
        if (elecTransformerVO != null) {
            sqId = String.valueOf(elecTransformerVO.getId());
        }
        DefeneParams params = new DefeneParams();
        if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
            params.setOrgId(ownerDepartmentVo.getOrgId().toString());
        }
        params.setIds(sqId);
        // The reply is handled by QueryDataCallback.onPostExecute, and the spinner is cleared in
        // its onFinish.
        queryTask.execute("http://monitor.example/mcaw/network_monitor/pointNowValue_by_partIds", params.toString());
    }


    /**
     * state holds the device state text from the last reply; "1" or "1.0" is treated as offline
     * everywhere below. value, value1 and value2 hold the current values of the toggle points, and
     * onClick reads them to choose what to write.
     */
    private String state;
    private String value1;
    private String value2;
    private String value;
    private String tingValue;
    /**
     * Value from the 20421 array. It is compared with "0" or "0.0" when deciding whether a toggle
     * button may be used.
     */
    private String allvalue = null;
    /**
     * Value from the 20401 array. The toggle and row branches treat "0", "0.0" and blank as remote
     * control forbidden.
     */
    private String stateValue = null;
    /**
     * flag records the selector position from the single group, and later from the second group of
     * setTwoData; 1 means the first switch position matched. flag1 does the same for the first
     * group. With allvalue "0", a flag of 1 disables the matching toggle button.
     */
    private int flag = 0;
    private int flag1 = 0;
    private int flag2 = 0;

    /**
     * Applies one query reply to the screen and then hands the point data to the layout-specific
     * parser.
     */
    class QueryDataCallback implements CommRespCallback {
        LoadDataType loadDataType;

        public void setLoadDataType(LoadDataType loadDataType) {
            this.loadDataType = loadDataType;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Only code 201 is handled as success. Any other code shows the server message and
            // skips every view update.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                return;
            }

            try {
                // The data text is parsed as a JSON array and only its first element is used. An
                // empty array leaves the whole screen as it was.
                JSONArray jsonArray = new JSONArray(resData.getData());
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // A missing "device" object or a missing field makes getJSONObject or
                    // getString throw. The catch below then shows a load-failure message, and the
                    // screen keeps its previous values.
                    JSONObject jsu = jsonObject.getJSONObject("device");
                    String data = jsonObject.getString("pointValue");
                    String name = jsu.getString("deviceName");
                    // Stored in a field because setData and setTwoData read it again to disable
                    // buttons while the device is offline.
                    state = jsu.getString("state");
                    String deviceTypeSid = jsu.getString("deviceTypeSid");

                    tvName.setText(name);


                    // Sets the baseline before parsing: offline grays all six views and disables
                    // everything, online colors them and enables everything. setData and
                    // setTwoData then refine individual controls, so this must run first.
                    if (("1.0".equals(state)) || "1".equals(state)) {
                        ivState.setImageResource(R.drawable.icon_point_state_offline);
                        view1.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                        view2.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                        view3.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                        view4.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                        view5.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                        view6.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                        rlOnev1.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                        rlv1.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                        rlv2.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                        isEnable(false);
                    } else {
                        ivState.setImageResource(R.drawable.icon_point_state_online);
                        view1.setBackgroundResource(R.drawable.bg_rtu_btn_green);
                        view2.setBackgroundResource(R.drawable.bg_rtu_btn_red);
                        view3.setBackgroundResource(R.drawable.bg_rtu_btn_green);
                        view4.setBackgroundResource(R.drawable.bg_rtu_btn_red);
                        view5.setBackgroundResource(R.drawable.bg_rtu_btn_green);
                        view6.setBackgroundResource(R.drawable.bg_rtu_btn_red);
                        isEnable(true);
                    }
                    // The device type id alone chooses between the single layout and the two-group
                    // layout. An unrecognised id still updates the name and state but leaves both
                    // layouts and the grids as they were.
                    if ("36540109".equals(deviceTypeSid)) {//单组控制
                        setData(data);
                        llTwo.setVisibility(View.GONE);
                        one.setVisibility(View.VISIBLE);
                    } else if ("36541001".equals(deviceTypeSid)) {//双组控制
                        setTwoData(data);
                        llTwo.setVisibility(View.VISIBLE);
                        one.setVisibility(View.GONE);
                        // The single-group warning text is hidden in two-group mode because
                        // setTwoData shows its warnings in tvText1 and tvText6 instead.
                        tvOneText.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                showSnackToast("数据加载失败");
            }
        }

        @Override
        public void onFinish() {
            // Stops the pull-to-refresh spinner after the reply has been handled.
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Parses the single-group point map, whose keys are point-type codes and whose values are
     * arrays of items with name, value and pointId fields. It works in this order: remote-enable
     * flags, status rows, the two grids, the selector, and then the toggle and row controls. Later
     * steps read fields set by earlier ones. An unexpected structure throws into the catch at the
     * end, leaving the rest of the screen unchanged and showing no message.
     */
    private void setData(String data) {
        if (data != null) {
            try {
                JSONObject obj = new JSONObject(data);
                Iterator iterator = obj.keys();
                JSONArray jsonArray20421 = null;
                JSONArray jsonArray20401 = null;
                JSONArray jsonArray20403 = null;
                JSONArray jsonArray20435 = null;
                JSONArray jsonArray20410 = null;
                JSONArray jsonArray20408 = null;
                JSONArray jsonArray20411 = null;
                JSONArray jsonArray20413 = null;
                JSONArray jsonArray20416 = null;
                JSONArray jsonArray20418 = null;
                JSONArray jsonArray10201 = null;
                JSONArray jsonArray10202 = null;
                JSONArray jsonArray11000 = null;
                JSONArray jsonArray11001 = null;
                JSONArray jsonArray11101 = null;
                JSONArray jsonArray20406 = null;
                JSONArray jsonArray20433 = null;
                JSONArray jsonArray20407 = null;
                JSONArray jsonArray20301 = null;
                JSONArray jsonArray20303 = null;
                String keyName = null;
                // The key loop only records which known arrays are present. Unknown keys are
                // skipped, and a known key whose value is not an array throws and aborts the whole
                // parse.
                while (iterator.hasNext()) {
                    keyName = (String) iterator.next();
                    if ("20421".equals(keyName)) {
                        jsonArray20421 = obj.getJSONArray("20421");
                    } else if ("20401".equals(keyName)) {
                        jsonArray20401 = obj.getJSONArray("20401");
                    } else if ("20403".equals(keyName)) {
                        jsonArray20403 = obj.getJSONArray("20403");
                    } else if ("20410".equals(keyName)) {
                        jsonArray20410 = obj.getJSONArray("20410");
                    } else if ("20408".equals(keyName)) {
                        jsonArray20408 = obj.getJSONArray("20408");
                    } else if ("20411".equals(keyName)) {
                        jsonArray20411 = obj.getJSONArray("20411");
                    } else if ("20413".equals(keyName)) {
                        jsonArray20413 = obj.getJSONArray("20413");
                    } else if ("20416".equals(keyName)) {
                        jsonArray20416 = obj.getJSONArray("20416");
                    } else if ("20418".equals(keyName)) {
                        jsonArray20418 = obj.getJSONArray("20418");
                    } else if ("10201".equals(keyName)) {
                        jsonArray10201 = obj.getJSONArray("10201");
                    } else if ("10202".equals(keyName)) {
                        jsonArray10202 = obj.getJSONArray("10202");
                    } else if ("11001".equals(keyName)) {
                        jsonArray11001 = obj.getJSONArray("11001");
                    } else if ("11101".equals(keyName)) {
                        jsonArray11101 = obj.getJSONArray("11101");
                    } else if ("11000".equals(keyName)) {
                        jsonArray11000 = obj.getJSONArray("11000");
                    } else if ("20406".equals(keyName)) {
                        jsonArray20406 = obj.getJSONArray("20406");
                    } else if ("20433".equals(keyName)) {
                        jsonArray20433 = obj.getJSONArray("20433");
                    } else if ("20407".equals(keyName)) {
                        jsonArray20407 = obj.getJSONArray("20407");
                    } else if ("20301".equals(keyName)) {
                        jsonArray20301 = obj.getJSONArray("20301");
                    } else if ("20303".equals(keyName)) {
                        jsonArray20303 = obj.getJSONArray("20303");
                    } else if ("20435".equals(keyName)) {
                        jsonArray20435 = obj.getJSONArray("20435");
                    }
                }


                //总远程控制允许
                if ((jsonArray20421 != null) && (jsonArray20421.length() > 0)) {
                    // Each item overwrites allvalue, so the last item decides. "1" or "1.0" shows
                    // llOneKong1 and hides the toggle button. Any other non-blank value, for
                    // example "0.0", shows rlOneKong1 instead. A blank value or a missing array
                    // keeps the button hidden.
                    for (int j = 0; j < jsonArray20421.length(); j++) {
                        JSONObject item = jsonArray20421.getJSONObject(j);
                        if (item.has("value")) {
                            allvalue = item.getString("value");
                        }
                        if (StringUtils.isNotBlank(allvalue)) {
                            if ("1".equals(allvalue) || "1.0".equals(allvalue)) {
                                llOneKong1.setVisibility(View.VISIBLE);
                                rlOneKong1.setVisibility(View.GONE);
                            } else {
                                llOneKong1.setVisibility(View.GONE);
                                rlOneKong1.setVisibility(View.VISIBLE);
                            }
                        } else {
                            llOneKong1.setVisibility(View.VISIBLE);
                            rlOneKong1.setVisibility(View.GONE);
                        }
                    }
                } else {
                    llOneKong1.setVisibility(View.VISIBLE);
                    rlOneKong1.setVisibility(View.GONE);
                }


                //远控状态
                if ((jsonArray20401 != null) && (jsonArray20401.length() > 0)) {
                    // stateValue is reset for each item, so the last item wins. "0" and blank both
                    // mark remote control forbidden: the state label turns red, view1, view2 and
                    // the icon go gray, and all controls are disabled. "1" enables them unless the
                    // device is offline. Any other non-blank text leaves the label and controls as
                    // they were.
                    for (int s = 0; s < jsonArray20401.length(); s++) {
                        JSONObject item = jsonArray20401.getJSONObject(s);
                        stateValue = null;
                        if (item.has("value")) {
                            stateValue = item.getString("value");
                        }
                        if (StringUtils.isNotBlank(stateValue)) {
                            if (("0".equals(stateValue)) || ("0.0".equals(stateValue))) {
                                tvState.setVisibility(View.VISIBLE);
                                tvState.setText("禁止远控");
                                tvState.setBackgroundResource(R.drawable.bg_text_jin);
                                tvState.setTextColor(Color.parseColor("#FF4D4F"));//禁止远控
                                view1.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                                view2.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                                rlOnev1.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                                isEnable(false);

                            } else if ("1".equals(stateValue) || "1.0".equals(stateValue)) {
                                tvState.setVisibility(View.VISIBLE);
                                tvState.setText("允许远控");
                                tvState.setBackgroundResource(R.drawable.bg_text_allow);
                                tvState.setTextColor(Color.parseColor("#52C41A"));//允许远控
                                if (("1.0".equals(state)) || "1".equals(state)) {//离线时按钮禁用
                                    isEnable(false);
                                } else {
                                    isEnable(true);
                                }

                            }
                        } else {
                            tvState.setVisibility(View.VISIBLE);
                            tvState.setText("禁止远控");
                            tvState.setBackgroundResource(R.drawable.bg_text_jin);
                            tvState.setTextColor(Color.parseColor("#FF4D4F"));//禁止远控
                            view1.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                            view2.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                            rlOnev1.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                            isEnable(false);

                        }
                    }
                } else {
                    // With no 20401 array the label is hidden, and stateValue keeps whatever the
                    // previous reply left in it.
                    tvState.setVisibility(View.GONE);
                }
                // 点
                if ((jsonArray20403 != null) && (jsonArray20403.length() > 0)) {
                    // Each item overwrites the label and icon, so with several items the last one
                    // is shown. "0" or a blank value picks the off icon; any other value picks the
                    // tingzhi drawable.
                    llDian1.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray20403.length(); i++) {
                        JSONObject item = jsonArray20403.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");

                        }
                        tvDian.setText(name);
                        if (StringUtils.isNotBlank(value)) {
                            if ("0".equals(value) || ("0.0".equals(value))) {
                                iv1.setBackgroundResource(R.drawable.icon_assist_off);
                            } else {
                                iv1.setBackgroundResource(R.drawable.tingzhi);
                            }
                        } else {
                            iv1.setBackgroundResource(R.drawable.icon_assist_off);
                        }

                    }
                } else {
                    llDian1.setVisibility(View.GONE);
                }
                //故
                if ((jsonArray20435 != null) && (jsonArray20435.length() > 0)) {
                    // Same last-item-wins rule for the 20435 array. A non-zero value shows
                    // icon_guzhangs and "0" or blank shows the off icon.
                    llGu2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray20435.length(); i++) {
                        JSONObject item = jsonArray20435.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");

                        }
                        tvGu.setText(name);
                        if (StringUtils.isNotBlank(value)) {
                            if ("0".equals(value) || ("0.0".equals(value))) {
                                iv2.setBackgroundResource(R.drawable.icon_assist_off);
                            } else {
                                iv2.setBackgroundResource(R.drawable.icon_guzhangs);
                            }
                        } else {
                            iv2.setBackgroundResource(R.drawable.icon_assist_off);
                        }

                    }
                } else {
                    llGu2.setVisibility(View.GONE);
                }

                // Separate lists keep the upper grid in a fixed order no matter what order the
                // keys arrive in: 20408, then 20410, then 20411, 20413, 20416 and 20418.
                List<WaterAssistVO> axis1 = new ArrayList<>();
                List<WaterAssistVO> axis2 = new ArrayList<>();
                List<WaterAssistVO> axis3 = new ArrayList<>();
                List<WaterAssistVO> axis4 = new ArrayList<>();
                List<WaterAssistVO> axis5 = new ArrayList<>();

                if ((jsonArray20408 != null) && (jsonArray20408.length() > 0)) {
                    // Only the item at index 0 is taken; the loop just walks past the others.
                    for (int i = 0; i < jsonArray20408.length(); i++) {
                        JSONObject item = jsonArray20408.getJSONObject(i);
                        if (i == 0) {
                            String name = item.getString("name");
                            String value = null;
                            if (item.has("value")) {
                                value = item.getString("value");
                            }
                            String pointTypeCode = item.getString("pointTypeCode");
                            WaterAssistVO waterAssistVO = new WaterAssistVO();
                            waterAssistVO.setName(name);
                            waterAssistVO.setPointValue(value);
                            waterAssistVO.setPointTypeCode(pointTypeCode);
                            axis1.add(waterAssistVO);
                        }
                    }
                }
                // 两项时全部显示，否则只取第一项
                if ((jsonArray20410 != null) && (jsonArray20410.length() > 0)) {
                    // Exactly two items are both added, and any other count adds only the first.
                    // For example, a 3-item array adds 1 entry and a 2-item array adds 2.
                    if (jsonArray20410.length() == 2) {
                        for (int i = 0; i < jsonArray20410.length(); i++) {
                            JSONObject item = jsonArray20410.getJSONObject(i);
                            String name = item.getString("name");
                            String pointTypeCode = item.getString("pointTypeCode");
                            String value = null;
                            if (item.has("value")) {
                                value = item.getString("value");

                            }
                            WaterAssistVO waterAssistVO = new WaterAssistVO();
                            waterAssistVO.setName(name);
                            waterAssistVO.setPointValue(value);
                            waterAssistVO.setPointTypeCode(pointTypeCode);
                            axis1.add(waterAssistVO);

                        }
                    } else {
                        for (int i = 0; i < jsonArray20410.length(); i++) {
                            JSONObject item = jsonArray20410.getJSONObject(i);
                            String name = item.getString("name");
                            String pointTypeCode = item.getString("pointTypeCode");
                            String value = null;
                            if (item.has("value")) {
                                value = item.getString("value");

                            }
                            if (i == 0) {
                                WaterAssistVO waterAssistVO = new WaterAssistVO();
                                waterAssistVO.setName(name);
                                waterAssistVO.setPointValue(value);
                                waterAssistVO.setPointTypeCode(pointTypeCode);
                                axis1.add(waterAssistVO);
                            }
                        }
                    }
                }
                if ((jsonArray20411 != null) && (jsonArray20411.length() > 0)) {
                    for (int i = 0; i < jsonArray20411.length(); i++) {
                        JSONObject item = jsonArray20411.getJSONObject(i);
                        String name = item.getString("name");
                        String pointTypeCode = item.getString("pointTypeCode");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");

                        }
                        if (i == 0) {
                            WaterAssistVO waterAssistVO = new WaterAssistVO();
                            waterAssistVO.setName(name);
                            waterAssistVO.setPointValue(value);
                            waterAssistVO.setPointTypeCode(pointTypeCode);
                            axis2.add(waterAssistVO);
                        }
                    }
                }
                if ((jsonArray20413 != null) && (jsonArray20413.length() > 0)) {
                    for (int i = 0; i < jsonArray20413.length(); i++) {
                        JSONObject item = jsonArray20413.getJSONObject(i);
                        if (i == 0) {
                            String name = item.getString("name");
                            String value = null;
                            if (item.has("value")) {
                                value = item.getString("value");
                            }
                            String pointTypeCode = item.getString("pointTypeCode");
                            WaterAssistVO waterAssistVO = new WaterAssistVO();
                            waterAssistVO.setName(name);
                            waterAssistVO.setPointValue(value);
                            waterAssistVO.setPointTypeCode(pointTypeCode);
                            axis3.add(waterAssistVO);
                        }

                    }
                }
                if ((jsonArray20416 != null) && (jsonArray20416.length() > 0)) {
                    for (int i = 0; i < jsonArray20416.length(); i++) {
                        JSONObject item = jsonArray20416.getJSONObject(i);
                        if (i == 0) {
                            String name = item.getString("name");
                            String value = null;
                            if (item.has("value")) {
                                value = item.getString("value");
                            }
                            String pointTypeCode = item.getString("pointTypeCode");
                            WaterAssistVO waterAssistVO = new WaterAssistVO();
                            waterAssistVO.setName(name);
                            waterAssistVO.setPointValue(value);
                            waterAssistVO.setPointTypeCode(pointTypeCode);
                            axis4.add(waterAssistVO);
                        }

                    }
                }
                if ((jsonArray20418 != null) && (jsonArray20418.length() > 0)) {
                    for (int i = 0; i < jsonArray20418.length(); i++) {
                        JSONObject item = jsonArray20418.getJSONObject(i);
                        if (i == 0) {
                            String name = item.getString("name");
                            String value = null;
                            if (item.has("value")) {
                                value = item.getString("value");
                            }
                            String pointTypeCode = item.getString("pointTypeCode");
                            WaterAssistVO waterAssistVO = new WaterAssistVO();
                            waterAssistVO.setName(name);
                            waterAssistVO.setPointValue(value);
                            waterAssistVO.setPointTypeCode(pointTypeCode);
                            axis5.add(waterAssistVO);
                        }

                    }
                }

                // The same list object is cleared and refilled, so the adapter never holds items
                // from two replies at once.
                waterAssistVOS.clear();
                waterAssistVOS.addAll(axis1);
                waterAssistVOS.addAll(axis2);
                waterAssistVOS.addAll(axis3);
                waterAssistVOS.addAll(axis4);
                waterAssistVOS.addAll(axis5);
                if ((waterAssistVOS != null)) {
                    // One to three items give one column per item; zero items or four and more
                    // give four columns. For example, 2 items make 2 columns, and 6 items make 4
                    // columns over 2 rows.
                    if ((waterAssistVOS.size() < 4) && (waterAssistVOS.size() > 0)) {
                        recyclerView.setLayoutManager(new GridLayoutManager(AssistMonitorActivity.this, waterAssistVOS.size()));
                        recyclerView.setAdapter(adapter);
                    } else {
                        recyclerView.setLayoutManager(new GridLayoutManager(AssistMonitorActivity.this, 4));
                        recyclerView.setAdapter(adapter);
                    }
                }
                // The adapter receives the refilled list after its layout manager has been
                // replaced, so the new column count applies to the new items.
                adapter.setNewData(waterAssistVOS);

                // The lower grid collects every item of 10201, 10202, 11001, 11101 and 11000, in
                // that order. Each item must carry pointId and pointTypeCode; a missing one throws
                // and stops the parse at this point.
                waterAssistVOS1.clear();
                if ((jsonArray10201 != null) && (jsonArray10201.length() > 0)) {
                    for (int i = 0; i < jsonArray10201.length(); i++) {
                        JSONObject item = jsonArray10201.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        String unit = null;
                        if (item.has("unit")) {
                            unit = item.getString("unit");
                        }
                        String pointId = item.getString("pointId");
                        String pointTypeCode = item.getString("pointTypeCode");
                        WaterAssistVO waterAssistVO = new WaterAssistVO();
                        waterAssistVO.setName(name);
                        waterAssistVO.setPointValue(value);
                        waterAssistVO.setUnit(unit);
                        waterAssistVO.setPointId(pointId);
                        waterAssistVO.setPointTypeCode(pointTypeCode);
                        waterAssistVOS1.add(waterAssistVO);
                    }
                }


                if ((jsonArray10202 != null) && (jsonArray10202.length() > 0)) {
                    for (int i = 0; i < jsonArray10202.length(); i++) {
                        JSONObject item = jsonArray10202.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        String unit = null;
                        if (item.has("unit")) {
                            unit = item.getString("unit");
                        }
                        String pointId = item.getString("pointId");
                        String pointTypeCode = item.getString("pointTypeCode");
                        WaterAssistVO waterAssistVO = new WaterAssistVO();
                        waterAssistVO.setName(name);
                        waterAssistVO.setPointValue(value);
                        waterAssistVO.setUnit(unit);
                        waterAssistVO.setPointId(pointId);
                        waterAssistVO.setPointTypeCode(pointTypeCode);
                        waterAssistVOS1.add(waterAssistVO);
                    }
                }

                if ((jsonArray11001 != null) && (jsonArray11001.length() > 0)) {
                    for (int i = 0; i < jsonArray11001.length(); i++) {
                        JSONObject item = jsonArray11001.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        String unit = null;
                        if (item.has("unit")) {
                            unit = item.getString("unit");
                        }
                        String pointId = item.getString("pointId");
                        String pointTypeCode = item.getString("pointTypeCode");
                        WaterAssistVO waterAssistVO = new WaterAssistVO();
                        waterAssistVO.setName(name);
                        waterAssistVO.setPointValue(value);
                        waterAssistVO.setUnit(unit);
                        waterAssistVO.setPointId(pointId);
                        waterAssistVO.setPointTypeCode(pointTypeCode);
                        waterAssistVOS1.add(waterAssistVO);
                    }
                }
                if ((jsonArray11101 != null) && (jsonArray11101.length() > 0)) {
                    for (int i = 0; i < jsonArray11101.length(); i++) {
                        JSONObject item = jsonArray11101.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        String unit = null;
                        if (item.has("unit")) {
                            unit = item.getString("unit");
                        }
                        String pointId = item.getString("pointId");
                        String pointTypeCode = item.getString("pointTypeCode");
                        WaterAssistVO waterAssistVO = new WaterAssistVO();
                        waterAssistVO.setName(name);
                        waterAssistVO.setPointValue(value);
                        waterAssistVO.setUnit(unit);
                        waterAssistVO.setPointId(pointId);
                        waterAssistVO.setPointTypeCode(pointTypeCode);
                        waterAssistVOS1.add(waterAssistVO);
                    }
                }
                if ((jsonArray11000 != null) && (jsonArray11000.length() > 0)) {
                    for (int i = 0; i < jsonArray11000.length(); i++) {
                        JSONObject item = jsonArray11000.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        String unit = null;
                        if (item.has("unit")) {
                            unit = item.getString("unit");
                        }
                        String pointId = item.getString("pointId");
                        String pointTypeCode = item.getString("pointTypeCode");
                        WaterAssistVO waterAssistVO = new WaterAssistVO();
                        waterAssistVO.setName(name);
                        waterAssistVO.setPointValue(value);
                        waterAssistVO.setUnit(unit);
                        waterAssistVO.setPointId(pointId);
                        waterAssistVO.setPointTypeCode(pointTypeCode);
                        waterAssistVOS1.add(waterAssistVO);
                    }
                }

                if ((waterAssistVOS1 != null)) {
                    // Same column rule as the upper grid: one column per item up to three, and
                    // otherwise four.
                    if ((waterAssistVOS1.size() < 4) && (waterAssistVOS1.size() > 0)) {
                        recyclerView1.setLayoutManager(new GridLayoutManager(AssistMonitorActivity.this, waterAssistVOS1.size()));
                        recyclerView1.setAdapter(adapter1);
                    } else {
                        recyclerView1.setLayoutManager(new GridLayoutManager(AssistMonitorActivity.this, 4));
                        recyclerView1.setAdapter(adapter1);
                    }
                }
                adapter1.setNewData(waterAssistVOS1);

                // 选择开关各档位的值
                List<String> remoteValues = new ArrayList<>();
                if ((jsonArray20406 != null) && (jsonArray20406.length() > 0)) {
                    for (int i = 0; i < jsonArray20406.length(); i++) {
                        JSONObject item = jsonArray20406.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        tvText.setText(name);
                        remoteValues.add(value);
                    }
                }
                if ((jsonArray20407 != null) && (jsonArray20407.length() > 0)) {
                    for (int i = 0; i < jsonArray20407.length(); i++) {
                        JSONObject item = jsonArray20407.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        tvOneText1.setText(name);
                        remoteValues.add(value);
                    }
                }
                if ((jsonArray20433 != null) && (jsonArray20433.length() > 0)) {
                    for (int i = 0; i < jsonArray20433.length(); i++) {
                        JSONObject item = jsonArray20433.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        tvOneText2.setText(name);
                        remoteValues.add(value);
                    }
                } else {
                    // Without a 20433 array the third label is cleared, so a name from an earlier
                    // reply does not linger.
                    tvOneText2.setText("");
                }

                if (remoteValues.size() > 0) {
                    // With three values, exactly one "1.0" and two "0.0" pick the center, left or
                    // right image. flag becomes 1 only when the first value is the active one.
                    // Matching uses the exact text, so "1" counts as neither. For example,
                    // ["0.0","1.0","0.0"] shows the left image with flag 0, while ["1","0","0"]
                    // shows the wiring-fault text.
                    if (remoteValues.size() == 3) {
                        if (("1.0".equals(remoteValues.get(0))) && ("0.0".equals(remoteValues.get(1)) && ("0.0".equals(remoteValues.get(2))))) {
                            ivOne.setBackgroundResource(R.drawable.icon_btn_center);
                            llXuan.setVisibility(View.VISIBLE);
                            tvText.setVisibility(View.VISIBLE);
                            tvOneText.setVisibility(View.GONE);
                            flag = 1;
                        } else if (("1.0".equals(remoteValues.get(1))) && ("0.0".equals(remoteValues.get(0)) && ("0.0".equals(remoteValues.get(2))))) {
                            ivOne.setBackgroundResource(R.drawable.icon_btn_left);
                            llXuan.setVisibility(View.VISIBLE);
                            tvText.setVisibility(View.VISIBLE);
                            tvOneText.setVisibility(View.GONE);
                            flag = 0;
                        } else if (("1.0".equals(remoteValues.get(2))) && ("0.0".equals(remoteValues.get(1)) && ("0.0".equals(remoteValues.get(0))))) {
                            ivOne.setBackgroundResource(R.drawable.icon_btn_right);
                            llXuan.setVisibility(View.VISIBLE);
                            tvText.setVisibility(View.VISIBLE);
                            tvOneText.setVisibility(View.GONE);
                            flag = 0;
                        } else {
                            llXuan.setVisibility(View.GONE);
                            tvText.setVisibility(View.GONE);
                            tvOneText.setVisibility(View.VISIBLE);
                            tvOneText.setText("接线异常请及时处理！");
                        }
                    }

                    // With two values, which array is absent decides what each position means.
                    // Without 20406 the pair maps to left and right. Without 20407 it maps to
                    // center and right. Without 20433 it maps to center and left. In each case
                    // flag is 1 only when the first value is "1.0".
                    if (remoteValues.size() == 2) {
                        if ((jsonArray20406 == null)) {// 20407 和 20433
                            if (("1.0".equals(remoteValues.get(0))) && ("0.0".equals(remoteValues.get(1)))) {
                                ivOne.setBackgroundResource(R.drawable.icon_btn_left);
                                llXuan.setVisibility(View.VISIBLE);
                                tvText.setVisibility(View.VISIBLE);
                                tvOneText.setVisibility(View.GONE);
                                flag = 1;
                            } else if (("1.0".equals(remoteValues.get(1))) && ("0.0".equals(remoteValues.get(0)))) {
                                ivOne.setBackgroundResource(R.drawable.icon_btn_right);
                                llXuan.setVisibility(View.VISIBLE);
                                tvText.setVisibility(View.VISIBLE);
                                tvOneText.setVisibility(View.GONE);
                                flag = 0;
                            } else {
                                llXuan.setVisibility(View.GONE);
                                tvText.setVisibility(View.GONE);
                                tvOneText.setVisibility(View.VISIBLE);
                                tvOneText.setText("接线异常请及时处理！");
                            }

                        } else if ((jsonArray20407 == null)) {// 20406 和 20433
                            if (("1.0".equals(remoteValues.get(0))) && ("0.0".equals(remoteValues.get(1)))) {
                                ivOne.setBackgroundResource(R.drawable.icon_btn_center);
                                llXuan.setVisibility(View.VISIBLE);
                                tvText.setVisibility(View.VISIBLE);
                                tvOneText.setVisibility(View.GONE);
                                flag = 1;
                            } else if (("1.0".equals(remoteValues.get(1))) && ("0.0".equals(remoteValues.get(0)))) {
                                ivOne.setBackgroundResource(R.drawable.icon_btn_right);
                                llXuan.setVisibility(View.VISIBLE);
                                tvText.setVisibility(View.VISIBLE);
                                tvOneText.setVisibility(View.GONE);
                                flag = 0;
                            } else {
                                llXuan.setVisibility(View.GONE);
                                tvText.setVisibility(View.GONE);
                                tvOneText.setVisibility(View.VISIBLE);
                                tvOneText.setText("接线异常请及时处理！");
                            }
                        } else if ((jsonArray20433 == null)) {// 20406 和 20407
                            if (("1.0".equals(remoteValues.get(0))) && ("0.0".equals(remoteValues.get(1)))) {
                                ivOne.setBackgroundResource(R.drawable.icon_btn_center);
                                llXuan.setVisibility(View.VISIBLE);
                                tvText.setVisibility(View.VISIBLE);
                                tvOneText.setVisibility(View.GONE);
                                flag = 1;
                            } else if (("1.0".equals(remoteValues.get(1))) && ("0.0".equals(remoteValues.get(0)))) {
                                ivOne.setBackgroundResource(R.drawable.icon_btn_left);
                                llXuan.setVisibility(View.VISIBLE);
                                tvText.setVisibility(View.VISIBLE);
                                tvOneText.setVisibility(View.GONE);
                                flag = 0;
                            } else {
                                llXuan.setVisibility(View.GONE);
                                tvText.setVisibility(View.GONE);
                                tvOneText.setVisibility(View.VISIBLE);
                                tvOneText.setText("接线异常请及时处理！");
                            }
                        }
                    }
                } else {
                    // With no selector values at all, the selector and both texts are hidden.
                    // Sizes other than two or three change nothing here, and flag keeps its
                    // earlier value.
                    llXuan.setVisibility(View.GONE);
                    tvText.setVisibility(View.GONE);
                    tvOneText.setVisibility(View.GONE);
                }

                // The 20301 item drives the single-group toggle button. Its value and pointId go
                // into fields that onClick reads, and its name labels both the row and the button.
                // Each item overwrites those fields, so the last item is the one that is sent.
                if ((jsonArray20301 != null) && (jsonArray20301.length() > 0)) {
                    for (int i = 0; i < jsonArray20301.length(); i++) {
                        JSONObject item = jsonArray20301.getJSONObject(i);
                        String name = item.getString("name");
                        value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        pointId = item.getString("pointId");

                        tvOneD1.setText(name);
                        tvKongZhi1.setText(name);
                        // A blank value hides the button entirely. Otherwise the button is first
                        // enabled, and the checks below may disable it again.
                        if (StringUtils.isNotBlank(value)) {
                            view1.setVisibility(View.VISIBLE);
                            rlOnev1.setVisibility(View.VISIBLE);
                            llOne1.setEnabled(true);
                            rlOneKong1.setEnabled(true);
                            // Order of checks: offline first, then remote control forbidden or
                            // missing (stateValue "0" or blank), then the 20421 value. Each
                            // disabling case replaces the icon with the disabled image.
                            if (("1.0".equals(state)) || "1".equals(state)) { //离线时按钮禁用
                                rlOnev1.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                                llOne1.setEnabled(false);
                                rlOneKong1.setEnabled(false);
                            } else {
                                //远程禁止  按钮禁用
                                if (("0".equals(stateValue)) || ("0.0".equals(stateValue))) {//禁止远控
                                    rlOnev1.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                                    rlOneKong1.setEnabled(false);
                                    llOne1.setEnabled(false);
                                } else if (StringUtils.isBlank(stateValue)) {//无远控状态
                                    rlOnev1.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                                    rlOneKong1.setEnabled(false);
                                    llOne1.setEnabled(false);
                                } else {
                                    //总远程控制
                                    if (("0".equals(allvalue)) || ("0.0".equals(allvalue))) {
                                        if (flag == 0) {
                                            if (StringUtils.isNotBlank(value)) {
                                                view1.setVisibility(View.VISIBLE);
                                                rlOnev1.setVisibility(View.VISIBLE);
                                                if (("0.0".equals(value)) || ("0".equals(value))) {
                                                    rlOnev1.setBackgroundResource(R.drawable.icon_rtu_qidong);
                                                } else if ("1".equals(value) || "1.0".equals(value) || ("2".equals(value) || "2.0".equals(value))) {
                                                    rlOnev1.setBackgroundResource(R.drawable.icon_rtu_tingzhi);
                                                } else {
                                                    rlOnev1.setBackgroundResource(R.drawable.icon_rtu_tingzhi);

                                                }
                                                rlOneKong1.setEnabled(true);
                                                llOne1.setEnabled(true);
                                            } else {
                                                view1.setVisibility(View.GONE);
                                                rlOnev1.setVisibility(View.GONE);
                                            }

                                        } else {
                                            rlOnev1.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                                            rlOneKong1.setEnabled(false);
                                            llOne1.setEnabled(false);

                                        }
                                    } else {
                                        // value is known to be non-blank at this point, so calling
                                        // equals on it directly is safe.
                                        if ((value.equals("0")) || (value.equals("0.0"))) {
                                            rlOnev1.setBackgroundResource(R.drawable.icon_rtu_qidong);
                                            rlOneKong1.setEnabled(true);
                                            llOne1.setEnabled(true);
                                        } else {
                                            rlOnev1.setBackgroundResource(R.drawable.icon_rtu_tingzhi);
                                            rlOneKong1.setEnabled(true);
                                            llOne1.setEnabled(true);
                                        }
                                    }
                                }
                            }
                        } else {
                            view1.setVisibility(View.GONE);
                            rlOnev1.setVisibility(View.GONE);
                            rlOneKong1.setEnabled(false);
                            llOne1.setEnabled(false);
                        }

                        // Only values 1 and 2 change the feedback text. Any other value leaves the
                        // text from an earlier reply in place.
                        if (("1.0".equals(value)) || ("1".equals(value))) {
                            tvfeed.setText("启动(有反馈)");
                        } else if (("2".equals(value)) || ("2.0".equals(value))) {
                            tvfeed.setText("启动(无反馈)");
                        }


                    }
                } else {
                    // Without a 20301 array the row and the toggle button are hidden.
                    llOne1.setVisibility(View.GONE);
                    rlOneKong1.setVisibility(View.GONE);
                }


                // The 20303 item supplies the point id for the llOne2 row. view2 shows only while
                // that point has a value. The row's enabled state comes from the isEnable calls
                // above.
                if ((jsonArray20303 != null) && (jsonArray20303.length() > 0)) {
                    for (int i = 0; i < jsonArray20303.length(); i++) {
                        JSONObject item = jsonArray20303.getJSONObject(i);
                        String name = item.getString("name");
                        tingValue = null;
                        if (item.has("value")) {
                            tingValue = item.getString("value");
                        }
                        if (StringUtils.isNotBlank(tingValue)) {
                            view2.setVisibility(View.VISIBLE);
                        } else {
                            view2.setVisibility(View.GONE);
                        }
                        tingPointId = item.getString("pointId");
                        tvOneD2.setText(name);

                    }
                } else {
                    llOne2.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the point map for the two-group layout in the same style as setData. Some keys
     * differ: 20404 and 20405 for the status rows, 20422 in the upper grid, and 20302, 20304 and
     * 20434 for the second group. Group A uses 20406, 20407 and 20301, and its selector sets
     * flag1. Group B uses 20434, 20433 and 20302, and its selector sets flag. Each toggle button
     * is decided only after its group's selector flag has been computed.
     */
    private void setTwoData(String data) {
        if (data != null) {
            try {
                JSONObject obj = new JSONObject(data);
                Iterator iterator = obj.keys();

                JSONArray jsonArray20421 = null;
                JSONArray jsonArray20401 = null;
                JSONArray jsonArray20404 = null;//点
                JSONArray jsonArray20405 = null;//故
                JSONArray jsonArray20422 = null;
                JSONArray jsonArray20410 = null;
                JSONArray jsonArray20408 = null;
                JSONArray jsonArray20411 = null;
                JSONArray jsonArray20413 = null;
                JSONArray jsonArray10201 = null;
                JSONArray jsonArray11000 = null;
                JSONArray jsonArray11001 = null;
                JSONArray jsonArray11101 = null;
                JSONArray jsonArray10202 = null;
                JSONArray jsonArray20406 = null;
                JSONArray jsonArray20434 = null;
                JSONArray jsonArray20407 = null;
                JSONArray jsonArray20433 = null;
                JSONArray jsonArray20301 = null;
                JSONArray jsonArray20302 = null;
                JSONArray jsonArray20303 = null;
                JSONArray jsonArray20304 = null;
                String keyName = null;
                // As in setData, unknown keys are skipped, and a known key whose value is not an
                // array aborts the whole parse.
                while (iterator.hasNext()) {
                    keyName = (String) iterator.next();
                    if ("20421".equals(keyName)) {
                        jsonArray20421 = obj.getJSONArray("20421");
                    } else if ("20401".equals(keyName)) {
                        jsonArray20401 = obj.getJSONArray("20401");
                    } else if ("20404".equals(keyName)) {
                        jsonArray20404 = obj.getJSONArray("20404");
                    } else if ("20405".equals(keyName)) {
                        jsonArray20405 = obj.getJSONArray("20405");
                    } else if ("20410".equals(keyName)) {
                        jsonArray20410 = obj.getJSONArray("20410");
                    } else if ("20408".equals(keyName)) {
                        jsonArray20408 = obj.getJSONArray("20408");
                    } else if ("20411".equals(keyName)) {
                        jsonArray20411 = obj.getJSONArray("20411");
                    } else if ("20413".equals(keyName)) {
                        jsonArray20413 = obj.getJSONArray("20413");
                    } else if ("10201".equals(keyName)) {
                        jsonArray10201 = obj.getJSONArray("10201");
                    } else if ("11000".equals(keyName)) {
                        jsonArray11000 = obj.getJSONArray("11000");
                    } else if ("11001".equals(keyName)) {
                        jsonArray11001 = obj.getJSONArray("11001");
                    } else if ("11101".equals(keyName)) {
                        jsonArray11101 = obj.getJSONArray("11101");
                    } else if ("10202".equals(keyName)) {
                        jsonArray10202 = obj.getJSONArray("10202");
                    } else if ("20406".equals(keyName)) {
                        jsonArray20406 = obj.getJSONArray("20406");
                    } else if ("20407".equals(keyName)) {
                        jsonArray20407 = obj.getJSONArray("20407");
                    } else if ("20434".equals(keyName)) {
                        jsonArray20434 = obj.getJSONArray("20434");
                    } else if ("20433".equals(keyName)) {
                        jsonArray20433 = obj.getJSONArray("20433");
                    } else if ("20301".equals(keyName)) {
                        jsonArray20301 = obj.getJSONArray("20301");
                    } else if ("20302".equals(keyName)) {
                        jsonArray20302 = obj.getJSONArray("20302");
                    } else if ("20303".equals(keyName)) {
                        jsonArray20303 = obj.getJSONArray("20303");
                    } else if ("20304".equals(keyName)) {
                        jsonArray20304 = obj.getJSONArray("20304");
                    } else if ("20422".equals(keyName)) {
                        jsonArray20422 = obj.getJSONArray("20422");
                    }

                }


                //总远程控制允许
                if ((jsonArray20421 != null) && (jsonArray20421.length() > 0)) {
                    // The last item decides. "1" or "1.0", a blank value or a missing array shows
                    // llKong1 and llKong2 and hides both toggle buttons. Any other non-blank value
                    // shows both buttons.
                    for (int j = 0; j < jsonArray20421.length(); j++) {
                        JSONObject item = jsonArray20421.getJSONObject(j);
                        if (item.has("value")) {
                            allvalue = item.getString("value");
                        }
                        if (StringUtils.isNotBlank(allvalue)) {
                            if ("1".equals(allvalue) || "1.0".equals(allvalue)) {
                                llKong1.setVisibility(View.VISIBLE);
                                llKong2.setVisibility(View.VISIBLE);
                                rlKong1.setVisibility(View.GONE);
                                rlKong2.setVisibility(View.GONE);
                            } else {
                                llKong1.setVisibility(View.GONE);
                                llKong2.setVisibility(View.GONE);
                                rlKong1.setVisibility(View.VISIBLE);
                                rlKong2.setVisibility(View.VISIBLE);
                            }
                        } else {
                            llKong1.setVisibility(View.VISIBLE);
                            llKong2.setVisibility(View.VISIBLE);
                            rlKong1.setVisibility(View.GONE);
                            rlKong2.setVisibility(View.GONE);
                        }
                    }
                } else {
                    llKong1.setVisibility(View.VISIBLE);
                    llKong2.setVisibility(View.VISIBLE);
                    rlKong1.setVisibility(View.GONE);
                    rlKong2.setVisibility(View.GONE);
                }


                //远控状态
                if ((jsonArray20401 != null) && (jsonArray20401.length() > 0)) {
                    // The label is made visible before the loop, so a non-blank value other than 0
                    // or 1 still leaves it showing, with the previous text.
                    tvState.setVisibility(View.VISIBLE);
                    for (int s = 0; s < jsonArray20401.length(); s++) {
                        JSONObject item = jsonArray20401.getJSONObject(s);
                        stateValue = null;
                        if (item.has("value")) {
                            stateValue = item.getString("value");
                        }
                        if (StringUtils.isNotBlank(stateValue)) {
                            // Forbidden or blank grays view3 to view6 and both toggle icons and
                            // disables all nine controls. "1" enables them unless the device is
                            // offline.
                            if (("0".equals(stateValue)) || ("0.0".equals(stateValue))) {
                                tvState.setText("禁止远控");
                                tvState.setBackgroundResource(R.drawable.bg_text_jin);
                                tvState.setTextColor(Color.parseColor("#FF4D4F"));//禁止远控
                                view3.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                                view4.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                                view5.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                                view6.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                                rlv1.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                                rlv2.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                                isEnable(false);

                            } else if ("1".equals(stateValue) || "1.0".equals(stateValue)) {
                                tvState.setText("允许远控");
                                tvState.setBackgroundResource(R.drawable.bg_text_allow);
                                tvState.setTextColor(Color.parseColor("#52C41A"));//允许远控
                                if (("1.0".equals(state)) || "1".equals(state)) {
                                    isEnable(false);
                                } else {
                                    isEnable(true);
                                }

                            }
                        } else {
                            tvState.setText("禁止远控");
                            tvState.setBackgroundResource(R.drawable.bg_text_jin);
                            tvState.setTextColor(Color.parseColor("#FF4D4F"));//禁止远控
                            view3.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                            view4.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                            view5.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                            view6.setBackgroundResource(R.drawable.bg_rtu_btn_gary);
                            rlv1.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                            rlv2.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                            isEnable(false);

                        }
                    }
                } else {
                    tvState.setVisibility(View.GONE);
                }


                // 点
                if ((jsonArray20404 != null) && (jsonArray20404.length() > 0)) {
                    // Status row fed by the 20404 array. As in setData, the last item wins, and
                    // "0" or blank shows the off icon.
                    llDian1.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray20404.length(); i++) {
                        JSONObject item = jsonArray20404.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");

                        }
                        tvDian.setText(name);
                        if (StringUtils.isNotBlank(value)) {
                            if ("0".equals(value) || ("0.0".equals(value))) {
                                iv1.setBackgroundResource(R.drawable.icon_assist_off);
                            } else {
                                iv1.setBackgroundResource(R.drawable.tingzhi);
                            }
                        } else {
                            iv1.setBackgroundResource(R.drawable.icon_assist_off);
                        }

                    }
                } else {
                    llDian1.setVisibility(View.GONE);
                }
                //故
                if ((jsonArray20405 != null) && (jsonArray20405.length() > 0)) {
                    // Fault row fed by the 20405 array, with the same last-item rule as the status
                    // row.
                    llGu2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray20405.length(); i++) {
                        JSONObject item = jsonArray20405.getJSONObject(i);
                        String name = item.getString("name");
                        tvGu.setText(name);
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");

                        }
                        if (StringUtils.isNotBlank(value)) {
                            if ("0".equals(value) || ("0.0".equals(value))) {
                                iv2.setBackgroundResource(R.drawable.icon_assist_off);
                            } else {
                                iv2.setBackgroundResource(R.drawable.icon_guzhangs);
                            }
                        } else {
                            iv2.setBackgroundResource(R.drawable.icon_assist_off);
                        }

                    }
                } else {
                    llGu2.setVisibility(View.GONE);
                }

                // The upper grid order is: first 20408 item, every 20410 item, first 20422 item,
                // then every 20411 and 20413 item. Unlike setData, the 20410, 20411 and 20413
                // arrays are added in full here.
                List<WaterAssistVO> waterAssistTwo = new ArrayList<>();
                List<WaterAssistVO> waterAssistTwo1 = new ArrayList<>();

                if ((jsonArray20408 != null) && (jsonArray20408.length() > 0)) {
                    for (int i = 0; i < jsonArray20408.length(); i++) {
                        JSONObject item = jsonArray20408.getJSONObject(i);
                        if (i == 0) {
                            String name = item.getString("name");
                            String value = null;
                            if (item.has("value")) {
                                value = item.getString("value");

                            }
                            String pointTypeCode = item.getString("pointTypeCode");
                            WaterAssistVO waterAssistVO = new WaterAssistVO();
                            waterAssistVO.setName(name);
                            waterAssistVO.setPointValue(value);
                            waterAssistVO.setPointTypeCode(pointTypeCode);
                            waterAssistTwo.add(waterAssistVO);
                        }
                    }
                }

                if ((jsonArray20410 != null) && (jsonArray20410.length() > 0)) {
                    for (int i = 0; i < jsonArray20410.length(); i++) {
                        JSONObject item = jsonArray20410.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");

                        }
                        String pointTypeCode = item.getString("pointTypeCode");
                        WaterAssistVO waterAssistVO = new WaterAssistVO();
                        waterAssistVO.setName(name);
                        waterAssistVO.setPointValue(value);
                        waterAssistVO.setPointTypeCode(pointTypeCode);
                        waterAssistTwo.add(waterAssistVO);
                    }
                }

                if ((jsonArray20422 != null) && (jsonArray20422.length() > 0)) {
                    for (int i = 0; i < jsonArray20422.length(); i++) {
                        JSONObject item = jsonArray20422.getJSONObject(i);
                        if (i == 0) {
                            String name = item.getString("name");
                            String value = null;
                            if (item.has("value")) {
                                value = item.getString("value");

                            }
                            String pointTypeCode = item.getString("pointTypeCode");
                            WaterAssistVO waterAssistVO = new WaterAssistVO();
                            waterAssistVO.setName(name);
                            waterAssistVO.setPointValue(value);
                            waterAssistVO.setPointTypeCode(pointTypeCode);
                            waterAssistTwo.add(waterAssistVO);
                        }
                    }
                }

                if ((jsonArray20411 != null) && (jsonArray20411.length() > 0)) {
                    for (int i = 0; i < jsonArray20411.length(); i++) {
                        JSONObject item = jsonArray20411.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");

                        }
                        String pointTypeCode = item.getString("pointTypeCode");
                        WaterAssistVO waterAssistVO = new WaterAssistVO();
                        waterAssistVO.setName(name);
                        waterAssistVO.setPointValue(value);
                        waterAssistVO.setPointTypeCode(pointTypeCode);
                        waterAssistTwo1.add(waterAssistVO);
                    }
                }
                if ((jsonArray20413 != null) && (jsonArray20413.length() > 0)) {
                    for (int i = 0; i < jsonArray20413.length(); i++) {
                        JSONObject item = jsonArray20413.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");

                        }
                        String pointTypeCode = item.getString("pointTypeCode");
                        WaterAssistVO waterAssistVO = new WaterAssistVO();
                        waterAssistVO.setName(name);
                        waterAssistVO.setPointValue(value);
                        waterAssistVO.setPointTypeCode(pointTypeCode);
                        waterAssistTwo1.add(waterAssistVO);
                    }
                }
                // Both lists are cleared here. The lower list is then refilled in a different
                // order from setData: 10201, 11000, 11001, 11101, 10202.
                waterAssistVOS.clear();
                waterAssistVOS1.clear();
                waterAssistVOS.addAll(waterAssistTwo);
                waterAssistVOS.addAll(waterAssistTwo1);
                if ((waterAssistVOS != null)) {
                    // This grid caps at three columns. One or two items get one column each; zero
                    // or three and more get three. For example, 5 items give 3 columns over 2
                    // rows.
                    if ((waterAssistVOS.size() < 3) && (waterAssistVOS.size() > 0)) {
                        recyclerView.setLayoutManager(new GridLayoutManager(AssistMonitorActivity.this, waterAssistVOS.size()));
                        recyclerView.setAdapter(adapter);
                    } else {
                        recyclerView.setLayoutManager(new GridLayoutManager(AssistMonitorActivity.this, 3));
                        recyclerView.setAdapter(adapter);
                    }
                }
                adapter.setNewData(waterAssistVOS);

                if ((jsonArray10201 != null) && (jsonArray10201.length() > 0)) {
                    for (int i = 0; i < jsonArray10201.length(); i++) {
                        JSONObject item = jsonArray10201.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        String unit = null;
                        if (item.has("unit")) {
                            unit = item.getString("unit");
                        }
                        String pointId = item.getString("pointId");
                        String pointTypeCode = item.getString("pointTypeCode");
                        WaterAssistVO waterAssistVO = new WaterAssistVO();
                        waterAssistVO.setName(name);
                        waterAssistVO.setPointValue(value);
                        waterAssistVO.setUnit(unit);
                        waterAssistVO.setPointId(pointId);
                        waterAssistVO.setPointTypeCode(pointTypeCode);
                        waterAssistVOS1.add(waterAssistVO);
                    }
                }


                if ((jsonArray11000 != null) && (jsonArray11000.length() > 0)) {
                    for (int i = 0; i < jsonArray11000.length(); i++) {
                        JSONObject item = jsonArray11000.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        String unit = null;
                        if (item.has("unit")) {
                            unit = item.getString("unit");
                        }
                        String pointId = item.getString("pointId");
                        String pointTypeCode = item.getString("pointTypeCode");
                        WaterAssistVO waterAssistVO = new WaterAssistVO();
                        waterAssistVO.setName(name);
                        waterAssistVO.setPointValue(value);
                        waterAssistVO.setUnit(unit);
                        waterAssistVO.setPointId(pointId);
                        waterAssistVO.setPointTypeCode(pointTypeCode);
                        waterAssistVOS1.add(waterAssistVO);
                    }
                }
                if ((jsonArray11001 != null) && (jsonArray11001.length() > 0)) {
                    for (int i = 0; i < jsonArray11001.length(); i++) {
                        JSONObject item = jsonArray11001.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        String unit = null;
                        if (item.has("unit")) {
                            unit = item.getString("unit");
                        }
                        String pointId = item.getString("pointId");
                        String pointTypeCode = item.getString("pointTypeCode");
                        WaterAssistVO waterAssistVO = new WaterAssistVO();
                        waterAssistVO.setName(name);
                        waterAssistVO.setPointValue(value);
                        waterAssistVO.setUnit(unit);
                        waterAssistVO.setPointId(pointId);
                        waterAssistVO.setPointTypeCode(pointTypeCode);
                        waterAssistVOS1.add(waterAssistVO);
                    }
                }
                if ((jsonArray11101 != null) && (jsonArray11101.length() > 0)) {
                    for (int i = 0; i < jsonArray11101.length(); i++) {
                        JSONObject item = jsonArray11101.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        String unit = null;
                        if (item.has("unit")) {
                            unit = item.getString("unit");
                        }
                        String pointId = item.getString("pointId");
                        String pointTypeCode = item.getString("pointTypeCode");
                        WaterAssistVO waterAssistVO = new WaterAssistVO();
                        waterAssistVO.setName(name);
                        waterAssistVO.setPointValue(value);
                        waterAssistVO.setUnit(unit);
                        waterAssistVO.setPointId(pointId);
                        waterAssistVO.setPointTypeCode(pointTypeCode);
                        waterAssistVOS1.add(waterAssistVO);
                    }
                }

                if ((jsonArray10202 != null) && (jsonArray10202.length() > 0)) {
                    for (int i = 0; i < jsonArray10202.length(); i++) {
                        JSONObject item = jsonArray10202.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        String unit = null;
                        if (item.has("unit")) {
                            unit = item.getString("unit");
                        }
                        String pointId = item.getString("pointId");
                        String pointTypeCode = item.getString("pointTypeCode");
                        WaterAssistVO waterAssistVO = new WaterAssistVO();
                        waterAssistVO.setName(name);
                        waterAssistVO.setPointValue(value);
                        waterAssistVO.setUnit(unit);
                        waterAssistVO.setPointId(pointId);
                        waterAssistVO.setPointTypeCode(pointTypeCode);
                        waterAssistVOS1.add(waterAssistVO);
                    }
                }

                if ((waterAssistVOS1 != null)) {
                    // The lower grid keeps the four-column cap used in setData.
                    if ((waterAssistVOS1.size() < 4) && (waterAssistVOS1.size() > 0)) {
                        recyclerView1.setLayoutManager(new GridLayoutManager(AssistMonitorActivity.this, waterAssistVOS1.size()));
                        recyclerView1.setAdapter(adapter1);
                    } else {
                        recyclerView1.setLayoutManager(new GridLayoutManager(AssistMonitorActivity.this, 4));
                        recyclerView1.setAdapter(adapter1);
                    }
                }
                adapter1.setNewData(waterAssistVOS1);


                // 两组选择开关各档位的值
                List<String> aValues = new ArrayList<>();
                List<String> bValues = new ArrayList<>();
                if ((jsonArray20406 != null) && (jsonArray20406.length() > 0)) {
                    for (int i = 0; i < jsonArray20406.length(); i++) {
                        JSONObject item = jsonArray20406.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        tvText2.setText(name);
                        aValues.add(value);
                    }
                }
                if ((jsonArray20434 != null) && (jsonArray20434.length() > 0)) {
                    for (int i = 0; i < jsonArray20434.length(); i++) {
                        JSONObject item = jsonArray20434.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        tvText4.setText(name);
                        bValues.add(value);
                    }
                }

                if ((jsonArray20407 != null) && (jsonArray20407.length() > 0)) {
                    for (int i = 0; i < jsonArray20407.length(); i++) {
                        JSONObject item = jsonArray20407.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        tvText3.setText(name);
                        aValues.add(value);

                    }
                }
                if ((jsonArray20433 != null) && (jsonArray20433.length() > 0)) {
                    for (int i = 0; i < jsonArray20433.length(); i++) {
                        JSONObject item = jsonArray20433.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        tvText5.setText(name);
                        bValues.add(value);
                    }
                }
                if (aValues.size() > 0) {
                    // Only an exact pair is decoded. ["1.0","0.0"] shows the left image and sets
                    // flag1 to 1. ["0.0","1.0"] shows the right image and sets flag1 to 0. Any
                    // other pair shows the wiring-fault text on tvText1. Sizes other than two
                    // leave the views and flag1 as they were.
                    if (aValues.size() == 2) {
                        if (("1.0".equals(aValues.get(0))) && ("0.0".equals(aValues.get(1)))) {
                            tvText2.setVisibility(View.VISIBLE);
                            tvText3.setVisibility(View.VISIBLE);
                            img1.setVisibility(View.VISIBLE);
                            tvText1.setVisibility(View.GONE);
                            tvText1.setText("");
                            img1.setBackgroundResource(R.drawable.icon_btn_left);
                            flag1 = 1;
                        } else if (("1.0".equals(aValues.get(1))) && ("0.0".equals(aValues.get(0)))) {
                            tvText2.setVisibility(View.VISIBLE);
                            tvText3.setVisibility(View.VISIBLE);
                            img1.setVisibility(View.VISIBLE);
                            tvText1.setVisibility(View.GONE);
                            tvText1.setText("");
                            img1.setBackgroundResource(R.drawable.icon_btn_right);
                            flag1 = 0;
                        } else {//异常
                            tvText2.setVisibility(View.GONE);
                            tvText3.setVisibility(View.GONE);
                            img1.setVisibility(View.GONE);
                            tvText1.setVisibility(View.VISIBLE);
                            tvText1.setText("接线异常请及时处理！");
                        }
                    }
                } else {
                    if ((jsonArray20406 != null) && (jsonArray20406.length() > 0)) {
                        tvText2.setVisibility(View.GONE);
                        tvText3.setVisibility(View.GONE);
                        img1.setVisibility(View.GONE);
                        tvText1.setVisibility(View.VISIBLE);
                        tvText1.setText("接线异常请及时处理！");
                    } else {
                        tvText2.setVisibility(View.GONE);
                        tvText3.setVisibility(View.GONE);
                        img1.setVisibility(View.GONE);
                        // INVISIBLE rather than GONE keeps the text's space in the layout when
                        // group A has no selector data.
                        tvText1.setVisibility(View.INVISIBLE);
                    }
                }

                // The 20301 item drives group A's toggle button rlKong1 and the ll1 row. value1
                // and pointId1 are kept for onClick, and the last item wins.
                if ((jsonArray20301 != null) && (jsonArray20301.length() > 0)) {
                    for (int i = 0; i < jsonArray20301.length(); i++) {
                        JSONObject item = jsonArray20301.getJSONObject(i);
                        String name = item.getString("name");
                        value1 = null;
                        if (item.has("value")) {
                            value1 = item.getString("value");
                        }
                        pointId1 = item.getString("pointId");
                        tvd1.setText(name);
                        tvKongZhi2.setText(name);
                        if (StringUtils.isNotBlank(value1)) {
                            view3.setVisibility(View.VISIBLE);
                            rlv1.setVisibility(View.VISIBLE);
                        } else {
                            view3.setVisibility(View.GONE);
                            rlv1.setVisibility(View.GONE);
                        }

                        // Offline or stateValue "0" disables the button and shows the disabled
                        // icon. Otherwise a non-blank value enables both the button and the ll1
                        // row before the 20421 and flag1 checks.
                        if (("1.0".equals(state)) || "1".equals(state)) { //离线时按钮禁用
                            rlv1.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                            rlKong1.setEnabled(false);
                        } else {
                            if (("0".equals(stateValue)) || ("0.0".equals(stateValue))) {//禁止远控
                                rlv1.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                                rlKong1.setEnabled(false);
                            } else {
                                if (StringUtils.isNotBlank(value1)) {
                                    view3.setVisibility(View.VISIBLE);
                                    rlv1.setVisibility(View.VISIBLE);
                                    rlKong1.setEnabled(true);
                                    ll1.setEnabled(true);
                                    // When allvalue is "0", flag1 1 (group A's first position
                                    // active) disables the button. flag1 0 shows the start icon
                                    // for value "0" and the stop icon otherwise, and keeps it
                                    // enabled.
                                    if (("0".equals(allvalue)) || ("0.0".equals(allvalue))) {
                                        if (flag1 == 0) {
                                            if (("0.0".equals(value1)) || ("0".equals(value1))) {
                                                rlv1.setBackgroundResource(R.drawable.icon_rtu_qidong);
                                            } else if ("1".equals(value1) || "1.0".equals(value1) || ("2".equals(value1) || "2.0".equals(value1))) {
                                                rlv1.setBackgroundResource(R.drawable.icon_rtu_tingzhi);
                                            } else {
                                                rlv1.setBackgroundResource(R.drawable.icon_rtu_tingzhi);
                                            }
                                            rlKong1.setEnabled(true);
                                        } else {
                                            rlv1.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                                            rlKong1.setEnabled(false);
                                        }
                                    } else {
                                        if (("0.0".equals(value1)) || ("0".equals(value1))) {
                                            rlv1.setBackgroundResource(R.drawable.icon_rtu_qidong);
                                        } else if ("1".equals(value1) || "1.0".equals(value1) || ("2".equals(value1) || "2.0".equals(value1))) {
                                            rlv1.setBackgroundResource(R.drawable.icon_rtu_tingzhi);
                                        } else {
                                            rlv1.setBackgroundResource(R.drawable.icon_rtu_tingzhi);
                                        }
                                        rlKong1.setEnabled(true);
                                    }
                                } else {
                                    view3.setVisibility(View.GONE);
                                    rlv1.setVisibility(View.GONE);
                                    rlKong1.setEnabled(false);
                                    ll1.setEnabled(false);
                                }
                            }
                        }

                        // Values 1 and 2 set group A's feedback text; any other value leaves the
                        // previous text.
                        if (("1.0".equals(value1)) || ("1".equals(value1))) {
                            tvfeed1.setText("启动(有反馈)");
                        } else if (("2".equals(value1)) || ("2.0".equals(value1))) {
                            tvfeed1.setText("启动(无反馈)");
                        }
                    }
                } else {
                    ll1.setVisibility(View.GONE);
                    rlKong1.setVisibility(View.GONE);
                }

                // Group B's selector writes the shared flag field, the same one setData uses. It
                // runs after group A's button and before group B's button, so the 20302 block
                // below sees the fresh value.
                if (bValues.size() > 0) {
                    if (bValues.size() == 2) {
                        if (("1.0".equals(bValues.get(0))) && ("0.0".equals(bValues.get(1)))) {
                            img2.setBackgroundResource(R.drawable.icon_btn_left);
                            tvText4.setVisibility(View.VISIBLE);
                            tvText5.setVisibility(View.VISIBLE);
                            img2.setVisibility(View.VISIBLE);
                            tvText6.setVisibility(View.GONE);
                            tvText6.setText("");
                            flag = 1;
                        } else if (("1.0".equals(bValues.get(1))) && ("0.0".equals(bValues.get(0)))) {
                            img2.setBackgroundResource(R.drawable.icon_btn_right);
                            tvText4.setVisibility(View.VISIBLE);
                            tvText5.setVisibility(View.VISIBLE);
                            img2.setVisibility(View.VISIBLE);
                            tvText6.setVisibility(View.GONE);
                            tvText6.setText("");
                            flag = 0;
                        } else {//异常
                            tvText4.setVisibility(View.GONE);
                            tvText5.setVisibility(View.GONE);
                            img2.setVisibility(View.GONE);
                            tvText6.setVisibility(View.VISIBLE);
                            tvText6.setText("接线异常请及时处理！");
                        }
                    }
                } else {
                    if ((jsonArray20434 != null) && (jsonArray20434.length() > 0)) {
                        tvText4.setVisibility(View.GONE);
                        tvText5.setVisibility(View.GONE);
                        img2.setVisibility(View.GONE);
                        tvText6.setVisibility(View.VISIBLE);
                        tvText6.setText("接线异常请及时处理！");
                    } else {
                        tvText4.setVisibility(View.GONE);
                        tvText5.setVisibility(View.GONE);
                        img2.setVisibility(View.GONE);
                        tvText6.setVisibility(View.INVISIBLE);
                    }
                }
                // The 20302 item drives group B's toggle button rlKong2 and the ll3 row, using
                // value2 and pointId2, and follows the same checks as group A with flag in place
                // of flag1.
                if ((jsonArray20302 != null) && (jsonArray20302.length() > 0)) {
                    for (int i = 0; i < jsonArray20302.length(); i++) {
                        JSONObject item = jsonArray20302.getJSONObject(i);
                        String name = item.getString("name");
                        value2 = null;
                        if (item.has("value")) {
                            value2 = item.getString("value");
                        }
                        pointId2 = item.getString("pointId");
                        tvd3.setText(name);
                        tvKongZhi3.setText(name);
                        if (StringUtils.isNotBlank(value2)) {
                            view5.setVisibility(View.VISIBLE);
                            rlv2.setVisibility(View.VISIBLE);
                        } else {
                            view5.setVisibility(View.GONE);
                            rlv2.setVisibility(View.GONE);
                        }

                        if (("1.0".equals(state)) || "1".equals(state)) { //离线时按钮禁用
                            rlv2.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                            rlKong2.setEnabled(false);

                        } else {
                            if (("0".equals(stateValue)) || ("0.0".equals(stateValue))) {//禁止远控
                                rlv2.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                                rlKong2.setEnabled(false);
                            } else {
                                if (StringUtils.isNotBlank(value2)) {
                                    rlv2.setVisibility(View.VISIBLE);
                                    view5.setVisibility(View.VISIBLE);
                                    rlKong2.setEnabled(true);
                                    ll3.setEnabled(true);
                                    // For example, online with stateValue "1.0", allvalue "0",
                                    // flag 0 and value2 "0.0" shows the start icon with the button
                                    // enabled. The same case with flag 1 shows the disabled icon
                                    // instead.
                                    if (("0".equals(allvalue)) || ("0.0".equals(allvalue))) {
                                        if (flag == 0) {
                                            if (("0.0".equals(value2)) || ("0".equals(value2))) {
                                                rlv2.setBackgroundResource(R.drawable.icon_rtu_qidong);
                                            } else if ("1".equals(value2) || "1.0".equals(value2) || ("2".equals(value2) || "2.0".equals(value2))) {
                                                rlv2.setBackgroundResource(R.drawable.icon_rtu_tingzhi);
                                            } else {
                                                rlv2.setBackgroundResource(R.drawable.icon_rtu_tingzhi);

                                            }
                                            rlKong2.setEnabled(true);
                                        } else {
                                            rlv2.setBackgroundResource(R.drawable.icon_rtu_jinyong);
                                            rlKong2.setEnabled(false);

                                        }
                                    } else {
                                        if (("0.0".equals(value2)) || ("0".equals(value2))) {
                                            rlv2.setBackgroundResource(R.drawable.icon_rtu_qidong);
                                        } else if ("1".equals(value2) || "1.0".equals(value2) || ("2".equals(value2) || "2.0".equals(value2))) {
                                            rlv2.setBackgroundResource(R.drawable.icon_rtu_tingzhi);
                                        } else {
                                            rlv2.setBackgroundResource(R.drawable.icon_rtu_tingzhi);

                                        }
                                        rlKong2.setEnabled(true);
                                    }
                                } else {
                                    rlv2.setVisibility(View.GONE);
                                    view5.setVisibility(View.GONE);
                                    rlKong2.setEnabled(false);
                                    ll3.setEnabled(false);
                                }

                            }
                        }

                        if (("1.0".equals(value2)) || ("1".equals(value2))) {
                            tvfeed2.setText("启动(有反馈)");
                        } else if (("2".equals(value2)) || ("2.0".equals(value2))) {
                            tvfeed2.setText("启动(无反馈)");
                        }
                    }
                } else {
                    ll3.setVisibility(View.GONE);
                    rlKong2.setVisibility(View.GONE);
                }

                // The 20303 item gives the ll2 row its point id, pointId3. The row is enabled only
                // when the value is non-blank, the device is online and stateValue is neither "0"
                // nor blank.
                if ((jsonArray20303 != null) && (jsonArray20303.length() > 0)) {
                    for (int i = 0; i < jsonArray20303.length(); i++) {
                        JSONObject item = jsonArray20303.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        pointId3 = item.getString("pointId");
                        tvd2.setText(name);
                        if (StringUtils.isNotBlank(value)) {
                            view4.setVisibility(View.VISIBLE);
                            if (("1.0".equals(state)) || "1".equals(state)) { //离线时按钮禁用
                                ll2.setEnabled(false);
                            } else {
                                //远程禁止  按钮禁用
                                if (("0".equals(stateValue)) || ("0.0".equals(stateValue))) {//禁止远控
                                    ll2.setEnabled(false);
                                } else if (StringUtils.isBlank(stateValue)) {
                                    ll2.setEnabled(false);
                                } else {
                                    ll2.setEnabled(true);
                                }
                            }
                        } else {
                            view4.setVisibility(View.GONE);
                            ll2.setEnabled(false);
                        }

                    }
                } else {
                    ll2.setVisibility(View.GONE);
                }
                // The 20304 item gives the ll4 row its point id, pointId4, under the same enabling
                // rules as ll2.
                if ((jsonArray20304 != null) && (jsonArray20304.length() > 0)) {
                    for (int i = 0; i < jsonArray20304.length(); i++) {
                        JSONObject item = jsonArray20304.getJSONObject(i);
                        String name = item.getString("name");
                        String value = null;
                        if (item.has("value")) {
                            value = item.getString("value");
                        }
                        pointId4 = item.getString("pointId");
                        tvd4.setText(name);
                        if (StringUtils.isNotBlank(value)) {
                            view6.setVisibility(View.VISIBLE);
                            if (("1.0".equals(state)) || "1".equals(state)) { //离线时按钮禁用
                                ll4.setEnabled(false);
                            } else {
                                //远程禁止  按钮禁用
                                if (("0".equals(stateValue)) || ("0.0".equals(stateValue))) {//禁止远控
                                    ll4.setEnabled(false);
                                } else if (StringUtils.isBlank(stateValue)) {
                                    ll4.setEnabled(false);
                                } else {
                                    ll4.setEnabled(true);
                                }
                            }
                        } else {
                            view6.setVisibility(View.GONE);
                            ll4.setEnabled(false);
                        }
                    }
                } else {
                    ll4.setVisibility(View.GONE);
                }


                //联动控制

                if ((jsonArray20406 == null) && (jsonArray20407 == null) && (jsonArray20301 == null) && (jsonArray20303 == null)) {
                    llBtn1.setVisibility(View.GONE);
                } else {
                    llBtn1.setVisibility(View.VISIBLE);
                }
                if ((jsonArray20434 == null) && (jsonArray20433 == null) && (jsonArray20302 == null) && (jsonArray20304 == null)) {
                    llBtn2.setVisibility(View.GONE);
                } else {
                    llBtn2.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the key's value as text, or null when the key is absent. If getString throws, the
     * error is printed and null is returned.
     */
    public static String getJsonInteger(JSONObject jsonObject, String key) {
        String value = null;
        if (jsonObject.has(key)) {
            try {
                value = jsonObject.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        }

        return null;
    }


    /**
     * Callback for the feedback query. doInBackground sends only the stored point id and returns
     * the server's ResData to onPostExecute.
     */
    class QueryDataCallback1 implements DelegateRespCallback<ResData> {

        String pointId;

        public void setPointId(String pointId) {
            this.pointId = pointId;

        }

        @Override
        public ResData doInBackground() {
            SwitchControlParams params = new SwitchControlParams();
            params.setPointId(pointId);
            // Posts the parameters to the feedback endpoint through the shared HTTP helper, using
            // this activity as the context.
            ResData resData = OkHttpUtil.getResDataCommon(AssistMonitorActivity.this, "http://monitor.example/mcaw/dynamic_control/feedback", params.toString());
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // A non-201 code shows the server message. A success changes nothing on screen.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                return;
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Handles the outcome of a switch command. On success it schedules a reload, and onFinish
     * closes the password dialog.
     */
    class SwitchCommonRespCallback implements CommRespCallback {

        /**
         * Starts as "5", the same type every click passes, and is overwritten by setType before
         * each command.
         */
        String type = "5";

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // On failure the server message is shown and no refresh is scheduled.
            if (resData.getCode() != 201) {
                showSnackToast(resData.getMessage());
                return;
            }
            showSnackToast("您的操作已成功。请等待数据更新");
            // The reload waits 5000 ms, matching the toast that asks the user to wait for the data
            // to update. If a query is still running at that moment, loadData skips this reload.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 执行网络请求
                    onRefresh();
                }
            }, 5000);
        }

        @Override
        public void onFinish() {
            // pwDialog can still be null if no dialog was ever created. Otherwise the shared
            // dialog is closed once the switch task finishes.
            if (null != pwDialog) {
                pwDialog.dismiss();
            }
        }

    }
}
