/*
 * Shows the configurable thresholds of one air-switch part and lets the user edit each one on a
 * separate input screen. The part arrives as a FireFightingDeviceVO under "extra_data"; its sid
 * keys both the config query and every edit request. loadData fetches an AirConfigVO through a
 * CommRespTask, and bindData fills the rows, hiding those the server returned blank. Tapping a row
 * opens InputActivity with the current value; when any started screen returns RESULT_OK the config
 * is reloaded, and pull-to-refresh reloads it the same way. The manual-lock switch only toggles a
 * local flag and its icon.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment.airswitch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.vo.AirConfigVO;
import com.calratro.iot.admin.vo.FireFightingDeviceVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.params.AirConfigParams;

import java.text.MessageFormat;

/**
 * 配置参数
 */
public class AirSwitchConfigActivity extends BaseCompatActivity implements View.OnClickListener {

    private LinearLayout llVoltageAlarm;
    private TextView tvVoltageAlarm;
    private LinearLayout llOvercorrect;
    private TextView tvOvercorrect;
    private LinearLayout llMonthElectricity;
    private TextView tvMonthElectricity;
    private LinearLayout llLeakAlarm;
    private TextView tvLeakAlarm;
    private LinearLayout llLeakAction;
    private TextView tvLeakAction;
    private ImageView ivLockManually;
    private SwipeRefreshLayout swiprefresh;

    private LinearLayout llLockView;
    private LinearLayout llLeakView;
    private LinearLayout llLeakCheckView;

    private ImageView ivSepLineOc;

    /**
     * Must be present in the launch intent: row clicks and every load read its sid or part state
     * without a null check.
     */
    private FireFightingDeviceVO deviceVO;

    //过压
    private final int CODE_VOLTAGEALARM = 0;
    //过流
    private final int CODE_OVERCORRECT = 1;
    //月用电量
    private final int CODE_MONTHELECTRICITY = 2;
    //漏电报警阈值
    private final int CODE_LEAKALARM = 3;
    //漏电报警动作
    private final int CODE_LEAKACTION = 4;

    /**
     * 0 shows the "guan" icon and 1 the "kai" icon; it changes only after the user confirms the
     * dialog and is not sent anywhere.
     */
    private int switchState = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the intent extra so that restore and launch read it
        // identically.
        if (deviceVO != null) {
            outState.putSerializable("extra_data", deviceVO);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_data")) {
            deviceVO = (FireFightingDeviceVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    public static void actionStart(Context context, Class<?> klass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, klass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((BaseCompatActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_switch_config);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean hasSubmitButton) {
        super.initView(hasSubmitButton);
        // The spinner is turned on by callers before refresh() and turned off only in
        // QueryDataCallback.onFinish.
        swiprefresh = (SwipeRefreshLayout) findViewById(R.id.swiprefresh);
        swiprefresh.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        tvVoltageAlarm = (TextView) findViewById(R.id.tvVoltageAlarm);
        llVoltageAlarm = (LinearLayout) findViewById(R.id.llVoltageAlarm);
        llVoltageAlarm.setOnClickListener(this);
        tvOvercorrect = (TextView) findViewById(R.id.tvOvercorrect);
        llOvercorrect = (LinearLayout) findViewById(R.id.llOvercorrect);
        llOvercorrect.setOnClickListener(this);
        tvMonthElectricity = (TextView) findViewById(R.id.tvMonthElectricity);
        llMonthElectricity = (LinearLayout) findViewById(R.id.llMonthElectricity);
        llMonthElectricity.setOnClickListener(this);
        tvLeakAlarm = (TextView) findViewById(R.id.tvLeakAlarm);
        llLeakAlarm = (LinearLayout) findViewById(R.id.llLeakAlarm);
        llLeakAlarm.setOnClickListener(this);
        tvLeakAction = (TextView) findViewById(R.id.tvLeakAction);
        llLeakAction = (LinearLayout) findViewById(R.id.llLeakAction);
        llLeakAction.setOnClickListener(this);
        ivLockManually = (ImageView) findViewById(R.id.ivLockManually);
        ivLockManually.setOnClickListener(this);

        llLeakView = (LinearLayout) findViewById(R.id.llLeakView);
        llLockView = (LinearLayout) findViewById(R.id.llLockView);
        llLeakCheckView = (LinearLayout) findViewById(R.id.llLeakCheckView);

        ivSepLineOc = (ImageView) findViewById(R.id.ivSepLineOc);
        llLeakCheckView.setOnClickListener(this);

        swiprefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Starts the first load straight away with the spinner showing, so the form is filled without
     * a pull gesture.
     */
    private void initData() {
        setTitle(R.string.title_activity_air_switch_config);
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            deviceVO = (FireFightingDeviceVO) intent.getSerializableExtra("extra_data");
        }
        swiprefresh.setRefreshing(true);
        refresh();
    }

    /**
     * Single entry point shared by the swipe listener, initData and onActivityResult.
     */
    private void refresh() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llVoltageAlarm:
                // A part state code of "1" blocks editing of the voltage, overcurrent and both
                // leakage rows with an explanatory alert; monthly electricity stays editable in
                // every state.
                if (deviceVO.getPartStateCode().equals("1")) {
                    showCustomAlert(getString(R.string.air_tip_title), getString(R.string.air_tip_msg));
                } else {
                    actionTo(getString(R.string.title_config_overvoltage), "overvoltage", tvVoltageAlarm, CODE_VOLTAGEALARM);
                }
                break;
            case R.id.llOvercorrect:
                if (deviceVO.getPartStateCode().equals("1")) {
                    showCustomAlert(getString(R.string.air_tip_title), getString(R.string.air_tip_msg));
                } else {
                    actionTo(getString(R.string.title_config_over_correct), "overloadCurrent", tvOvercorrect, CODE_OVERCORRECT);
                }
                break;
            case R.id.llMonthElectricity:
                actionTo(getString(R.string.title_config_month_elec), "electricity", tvMonthElectricity, CODE_MONTHELECTRICITY);
                break;
            case R.id.llLeakAlarm:
                if (deviceVO.getPartStateCode().equals("1")) {
                    showCustomAlert(getString(R.string.air_tip_title), getString(R.string.air_tip_msg));
                } else {
                    actionTo(getString(R.string.title_config_leak_alarm), "leakageAlarm", tvLeakAlarm, CODE_LEAKALARM);
                }
                break;
            case R.id.llLeakAction:
                if (deviceVO.getPartStateCode().equals("1")) {
                    showCustomAlert(getString(R.string.air_tip_title), getString(R.string.air_tip_msg));
                } else {
                    actionTo(getString(R.string.title_config_leak_action), "leakageAction", tvLeakAction, CODE_LEAKACTION);
                }
                break;
            case R.id.ivLockManually:
                // The toggle runs only when the dialog's confirm button is the clicked view; other
                // clicks return without closing the dialog.
                showCustomAlert(getString(R.string.air_tip_title), getString(R.string.air_tip_msg_lock), getString(R.string.btn_text_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() != R.id.btnConfirm) {
                            return;
                        }
                        if (switchState == 0) {
                            switchState = 1;
                            ivLockManually.setImageResource(R.drawable.icon_kai);
                        } else {
                            switchState = 0;
                            ivLockManually.setImageResource(R.drawable.icon_guan);
                        }
                        customDialogDismiss();
                    }
                });
                break;
            case R.id.llLeakCheckView:
                // Started for a result with request code 0, so a RESULT_OK from the self-check
                // screen also triggers a reload.
                LeakSelfChecking.actionStart(mContext, LeakSelfChecking.class, null, 0);
                break;
        }
    }

    /**
     * Packs the part sid, a type key naming the field, and the text currently shown as the
     * starting value, so InputActivity can edit and submit that single field.
     */
    private void actionTo(String title, String type, TextView tv, int requestCode) {
        Bundle bundle = new Bundle();
        AirConfigParams params = new AirConfigParams();
        params.setPartSid(deviceVO.getSid());
        params.setType(type);
        params.setValue(tv.getText().toString());
        bundle.putSerializable("extra_data", params);
        bundle.putString("key_title", title);
        InputActivity.actionStart(mContext, InputActivity.class, bundle, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits leave the current values on screen without a network call.
        if (resultCode == RESULT_OK) {
            swiprefresh.setRefreshing(true);
            refresh();
        }
    }

    /**
     * The voltage row is never hidden: its text is cleared only when both bounds are blank,
     * otherwise the bounds are joined with a dash, e.g. "198" and "242" give "198-242".
     */
    private void bindData(AirConfigVO config) {

        if (StringUtils.isBlank(config.getUndervoltage()) && StringUtils.isBlank(config.getOvervoltage())) {
            tvVoltageAlarm.setText("");
        } else {
            tvVoltageAlarm.setText(MessageFormat.format("{0}-{1}", config.getUndervoltage(), config.getOvervoltage()));
        }

        // The separator line under the overcurrent row is shown and hidden together with it;
        // hidden rows keep any text set by an earlier load.
        if (StringUtils.isNotBlank(config.getOverloadCurrent())) {
            llOvercorrect.setVisibility(View.VISIBLE);
            ivSepLineOc.setVisibility(View.VISIBLE);
            tvOvercorrect.setText(config.getOverloadCurrent());
        } else {
            llOvercorrect.setVisibility(View.GONE);
            ivSepLineOc.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(config.getElectricity())) {
            llMonthElectricity.setVisibility(View.VISIBLE);
            tvMonthElectricity.setText(config.getElectricity());
        } else {
            llMonthElectricity.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(config.getLeakageAlarm())) {
            llLeakAlarm.setVisibility(View.VISIBLE);
            tvLeakAlarm.setText(config.getLeakageAlarm());
        } else {
            llLeakAlarm.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(config.getLeakageAction())) {
            llLeakAction.setVisibility(View.VISIBLE);
            tvLeakAction.setText(config.getLeakageAction());
        } else {
            llLeakAction.setVisibility(View.GONE);
        }

    }

    private void lock() {

    }

    /**
     * 查询数据
     */
    CommRespTask queryTask;
    QueryDataCallback queryDataCallback;
    /**
     * The callback is created on the first call; on later calls a query still in flight makes this
     * return at once, so overlapping refreshes do not start a second request and the running one
     * clears the spinner.
     */
    private void loadData() {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else {
            if (queryTask != null && queryTask.isFinished() == false) {
                return;
            }
        }
        // The task object is created once and reused for each reload, with the part sid as the
        // only query parameter.
        if (queryTask == null) {
            queryTask = new CommRespTask(mContext, queryDataCallback);
        }
        AirConfigParams params = new AirConfigParams();
        params.setPartSid(deviceVO.getSid());
        queryTask.execute("http://iot-server.example/mcaw/config_options", params.toString());
    }

    /**
     * Code 201 means success; the data is parsed into an AirConfigVO and a null result leaves the
     * rows as they were, while any other code only shows the server message.
     */
    class QueryDataCallback implements CommRespCallback {
        @Override
        public void onPostExecute(ResData data) {
            //加载失败
            if (data.getCode() != 201) {
                showSnackToast(data.getMessage());
            } else {
                AirConfigVO config = (AirConfigVO) json4Obj(data.getData(), AirConfigVO.class);
                if (config != null) {
                    bindData(config);
                }
            }
        }
        @Override
        public void onFinish() {
            swiprefresh.setRefreshing(false);
        }
    }
}
