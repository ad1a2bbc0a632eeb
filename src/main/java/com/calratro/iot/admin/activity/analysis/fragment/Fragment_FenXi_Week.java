/*
 * Shows a weekly fire-risk report for one department: a score banner, then five device sections
 * (smart electricity, fire host, fire water, camera, fire patrol), each with a device count and
 * coloured alarm sentences. onCreateView inflates the layout once. initView binds the views, and
 * initData picks the department, presets the date to DateUtil.lastMonday(), builds the date picker
 * and runs the first query. searchData sends the department id and the week derived from tvDate's
 * text in the background, and onPostExecute passes the parsed RiskReportVO, or null, to
 * initViewData. The department field is shared with the sticky EventBus subscriber, which can
 * replace it and query again.
 */
package com.calratro.iot.admin.activity.analysis.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.analysis.SmartFireFenxiActivity;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.service.bus.MessageEvent;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.cons.Urls;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.RiskReportVO;
import com.calratro.iot.admin.vo.params.RiskReportParams;
import com.calratro.iot.admin.widget.datepicker.CustomDatePicker;
import com.calratro.iot.admin.widget.datepicker.DateFormatUtils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消防风险评估-按周
 */
public class Fragment_FenXi_Week extends BaseFragment implements View.OnClickListener {
    /**
     * Kept across view recreation: onCreateView inflates and binds only while this is null, so
     * later calls return the same tree still showing its last report.
     */
    private View rootView;
    /**
     * Built on the first searchData call and reused for every later query; its background step
     * reads ownerDepartmentVO and tvDate afresh on each run, so a new department or date needs no
     * new task.
     */
    private DelegateRespTask queryTask;
    /**
     * Department whose org id goes into the request. It is set by a sticky event, the hosting
     * activity or preferences, with the priority initData and onMessageEvent give it. A null
     * department or null org id sends the request without an org id.
     */
    private OwnerDepartmentVO ownerDepartmentVO;
    /**
     * Created in initData with a fixed date range; its callback only rewrites tvDate, so picking a
     * date starts no query until the search row is clicked.
     */
    private CustomDatePicker mDatePicker;
    /**
     * Holds the report body; it is shown when a report arrives and hidden, with llNoData shown
     * instead, when there is none.
     */
    private ScrollView scrollView;
    private LinearLayout llNoData;//{无评估数据}
    private LinearLayout llDate;//{选择日期}
    private LinearLayout llSearch;//{查询}
    private TextView tvDate;//{日期}
    /**
     * Section icons, each switched between its _off and _nor drawable by whether that section's
     * device count is zero.
     */
    private ImageView ivYd;
    private ImageView ivZj;
    private ImageView ivYs;
    private ImageView ivKs;
    private ImageView ivXj;
    /**
     * Tips shown only when the matching section has zero devices; tvTipXc belongs to the patrol
     * section whose icon is ivXj.
     */
    private TextView tvTipYd;
    private TextView tvTipZj;
    private TextView tvTipYs;
    private TextView tvTipKs;
    private TextView tvTipXc;
    /**
     * Score banner; initViewData sets its background to red, yellow or green by score band.
     */
    private LinearLayout viewTopBar;
    /**
     * Detail blocks of the five sections, each hidden when its section reports zero devices.
     */
    private LinearLayout viewSmartElec;
    private LinearLayout viewFireHost;
    private LinearLayout viewFireWater;
    private LinearLayout viewCarema;
    private LinearLayout viewFirePatrol;
    private TextView tvRecordDate;
    private TextView tvScore;
    private TextView tvDepName;
    private TextView tvsSmartDeviceCount;
    private TextView tvFireHostDeviceCount;
    private TextView tvFireWaterDeviceCount;
    private TextView tvCameraDeviceCount;
    private TextView tvFirePatrolDeviceCount;
    /**
     * Alarm and week-on-week sentences, filled with SpannableStrings so the numbers inside them
     * can carry their own colour.
     */
    private TextView tvSmartElectricityAlarm;
    private TextView tvSmartElectricityChainIncrease;
    private TextView tvFireHostAlarm;
    private TextView tvFireHostAlarmChainIncrease;
    private TextView tvFireWaterAlarm;
    private TextView tvFireWaterChainIncrease;
    private TextView tvCameraAlarm;
    private TextView tvCameraChainIncrease;
    private TextView tvFirePatrolAlarm;
    private TextView tvFirePatrolChainIncrease;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before any view exists, means a pending sticky department event is
        // delivered now while tvDate is still null, so onMessageEvent only stores the department
        // and initData later keeps it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate, bind and run the first query only once per fragment instance; a later
        // onCreateView neither resets the screen nor sends a new request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fenxi_week, container, false);
            this.initView();
            this.initData();
        }
        // The cached tree may still be attached to the container from an earlier onCreateView; a
        // View can have only one parent, so it is detached before being returned to be added
        // again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Binds every view by id and wires the date and search rows to onClick; it runs before
     * initData and initViewData, which use these fields without null checks.
     */
    private void initView() {
        scrollView = rootView.findViewById(R.id.scrollView);
        llNoData = rootView.findViewById(R.id.llNoData);
        llDate = rootView.findViewById(R.id.llDate);
        llDate.setOnClickListener(this);
        llSearch = rootView.findViewById(R.id.llSearch);
        llSearch.setOnClickListener(this);
        tvDate = rootView.findViewById(R.id.tvDate);
        tvScore = rootView.findViewById(R.id.tvScore);
        tvDepName = rootView.findViewById(R.id.tvDepName);
        tvRecordDate = rootView.findViewById(R.id.tvRecordDate);
        tvsSmartDeviceCount = rootView.findViewById(R.id.tvsSmartDeviceCount);
        tvFireHostDeviceCount = rootView.findViewById(R.id.tvFireHostDeviceCount);
        tvFireWaterDeviceCount = rootView.findViewById(R.id.tvFireWaterDeviceCount);
        tvCameraDeviceCount = rootView.findViewById(R.id.tvCameraDeviceCount);
        tvFirePatrolDeviceCount = rootView.findViewById(R.id.tvFirePatrolDeviceCount);
        tvSmartElectricityAlarm = rootView.findViewById(R.id.tvSmartElectricityAlarm);
        tvSmartElectricityChainIncrease = rootView.findViewById(R.id.tvSmartElectricityChainIncrease);
        tvFireHostAlarm = rootView.findViewById(R.id.tvFireHostAlarm);
        tvFireHostAlarmChainIncrease = rootView.findViewById(R.id.tvFireHostAlarmChainIncrease);
        tvFireWaterAlarm = rootView.findViewById(R.id.tvFireWaterAlarm);
        tvFireWaterChainIncrease = rootView.findViewById(R.id.tvFireWaterChainIncrease);
        tvCameraAlarm = rootView.findViewById(R.id.tvCameraAlarm);
        tvCameraChainIncrease = rootView.findViewById(R.id.tvCameraChainIncrease);
        tvFirePatrolAlarm = rootView.findViewById(R.id.tvFirePatrolAlarm);
        tvFirePatrolChainIncrease = rootView.findViewById(R.id.tvFirePatrolChainIncrease);
        ivYd = rootView.findViewById(R.id.ivYd);
        ivZj = rootView.findViewById(R.id.ivZj);
        ivYs = rootView.findViewById(R.id.ivYs);
        ivKs = rootView.findViewById(R.id.ivKs);
        ivXj = rootView.findViewById(R.id.ivXj);
        tvTipYd = rootView.findViewById(R.id.tvTipYd);
        tvTipZj = rootView.findViewById(R.id.tvTipZj);
        tvTipYs = rootView.findViewById(R.id.tvTipYs);
        tvTipKs = rootView.findViewById(R.id.tvTipKs);
        tvTipXc = rootView.findViewById(R.id.tvTipXc);
        viewSmartElec = rootView.findViewById(R.id.viewSmartElec);
        viewFireHost = rootView.findViewById(R.id.viewFireHost);
        viewFireWater = rootView.findViewById(R.id.viewFireWater);
        viewCarema = rootView.findViewById(R.id.viewCarema);
        viewFirePatrol = rootView.findViewById(R.id.viewFirePatrol);
        viewTopBar = rootView.findViewById(R.id.viewTopBar);
    }

    /**
     * Resolves the department, presets the week and the date picker, then starts the first query;
     * it runs only from the first onCreateView.
     */
    private void initData() {
        // This cast requires the hosting activity to be SmartFireFenxiActivity, otherwise it
        // throws ClassCastException. A department already delivered by a sticky event is kept;
        // otherwise the department chosen there wins, and the one kept in GdcPreferUtil is used
        // only when the activity has none.
        if (ownerDepartmentVO == null) {
            ownerDepartmentVO = ((SmartFireFenxiActivity) getActivity()).getOwnerDepartmentVo();
        }
        if (ownerDepartmentVO == null) {
            ownerDepartmentVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        }
        // The picker offers dates from 2009-05-01 to 2100-05-01 only; the false flag matches the
        // one long2Str gets in the callback below.
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);//设置开始日期
        long endTimestamp = DateFormatUtils.str2Long("2100-05-01", false);//设置终止日期

        // The first query is for the date given by DateUtil.lastMonday(); this text, not a stored
        // timestamp, is what searchData reads.
        tvDate.setText(DateUtil.lastMonday());
        mDatePicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The text written here is what searchData later parses through DateUtil.dataOne1,
                // so this format and that parser have to agree; choosing a date does not query by
                // itself.
                tvDate.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 不允许滚动动画
        mDatePicker.setCanShowAnim(false);
        // Runs only after tvDate holds its initial text, because the background step of the query
        // parses that text.
        searchData();
    }

    /**
     * Called from initData, the search row and the department event; each call executes the same
     * task again with the department and date current at that moment.
     */
    public void searchData() {
        // The task and its callback are created on the first call and kept in queryTask; later
        // calls only execute it again.
        if (queryTask == null) {
            queryTask = new DelegateRespTask<ResData>(getActivity(), new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    RiskReportParams params = new RiskReportParams();
                    // The org id is optional: without a department, or with a null org id, the
                    // request carries none.
                    if (ownerDepartmentVO != null && ownerDepartmentVO.getOrgId() != null) {
                        params.setOrgId(ownerDepartmentVO.getOrgId().toString());
                    }
                    // The week comes from tvDate's current text: DateUtil.dataOne1 turns it into a
                    // timestamp and DateUtil.getWeek1 turns that Date into the request's date
                    // value.
                    params.setDate(DateUtil.getWeek1(new Date(DateUtil.dataOne1(tvDate.getText().toString()))));
                    // Sends params.toString() as the request data with the fragment's activity;
                    // the last argument is ten times Urls.DEFAULT_MINUTE.
                    ResData resData = OkHttpUtil.getResDataCommon(getActivity(), "http://iot.example/api/page/risk_report", params.toString(), Urls.DEFAULT_MINUTE * 10);
                    return resData;
                }

                @Override
                public void onPostExecute(ResData resData) {
                    // 201 返回数据成功
                    if (resData.getCode() == 201 && !TextUtils.isEmpty(resData.getData()) && !resData.getData().equals("{}")) {
                        // If parsing yields null, initViewData still falls back to the empty page.
                        RiskReportVO riskReportVO = json4Obj(resData.getData(), RiskReportVO.class);
                        initViewData(riskReportVO);
                    } else {
                        // 无数据时显示空页面
                        initViewData(null);
                    }
                }

                // Left empty: this fragment keeps no progress state to reset after a run.
                @Override
                public void onFinish() {

                }
            });
        }
        // Runs on every call, the first included; the callbacks re-read the current department and
        // date each time.
        queryTask.execute();
    }

    /**
     * Fills the screen from one report, or shows the empty page for null. Each section is filled
     * only when its sub-object is present, so a section missing from a later report keeps what the
     * previous report put there, as nothing clears those views.
     */
    private void initViewData(RiskReportVO riskReportVO) {
        if (null != riskReportVO) {
            scrollView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // The "" concatenation makes the score a String, so setText always treats it as text.
            tvScore.setText(riskReportVO.getScore() + "");
            tvDepName.setText(riskReportVO.getOrgName());
            tvRecordDate.setText("统计时间：" + riskReportVO.getRecordDate());
            // Bands: below 60 red, from 60 up to but not including 80 yellow, 80 and above green;
            // for example 59 gives red, 60 and 79 give yellow, 80 gives green.
            if (riskReportVO.getScore() < 60) {
                viewTopBar.setBackgroundResource(R.drawable.bg_fenxi_top_red);
            } else if (60 <= riskReportVO.getScore() && riskReportVO.getScore() < 80) {
                viewTopBar.setBackgroundResource(R.drawable.bg_fenxi_top_yellow);
            } else {
                viewTopBar.setBackgroundResource(R.drawable.bg_fenxi_top_green);
            }
            // A section with zero devices swaps in the off icon, shows its tip and hides its
            // detail block, but its sentences are still built below.
            if (null != riskReportVO.getSmartElectricity()) {
                tvsSmartDeviceCount.setText(riskReportVO.getSmartElectricity().getDeviceCount() + "套");
                if (riskReportVO.getSmartElectricity().getDeviceCount() == 0) {
                    ivYd.setImageResource(R.drawable.yd_off);
                    tvTipYd.setVisibility(View.VISIBLE);
                    viewSmartElec.setVisibility(View.GONE);
                } else {
                    ivYd.setImageResource(R.drawable.yd_nor);
                    tvTipYd.setVisibility(View.GONE);
                    viewSmartElec.setVisibility(View.VISIBLE);
                }
                // The counts are turned into strings once, so the sentence and every span index
                // are built from the very same text.
                String num1 = riskReportVO.getSmartElectricity().getAlarmCount() + "";
                String num2 = riskReportVO.getSmartElectricity().getAlarmProcessed() + "";
                String num3 = riskReportVO.getSmartElectricity().getAlarmProcessing() + "";
                String num4 = riskReportVO.getSmartElectricity().getAlarmUnhandledCount() + "";
                String content = "电气火灾监控设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3 + " 条，未处理 " + num4 + "  条。";
                // Each span starts at the length of the text before a number and ends after that
                // number's length; the prefix here is 13 chars (12 characters plus the space), so
                // num1 = "12" is coloured over [13, 15). Each of these Chinese characters is one
                // Java char, so length() gives the positions setSpan expects.
                SpannableString ss = new SpannableString(content);
                // The first three numbers are blue (#60A8F4) and the unhandled count red
                // (#FF0000); every span needs its own ForegroundColorSpan object, since setting an
                // already attached span again only moves it.
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                // Each index expression repeats the pieces of content verbatim, including the
                // double space before the last 条; changing the wording in content without the same
                // change here shifts the colours onto the wrong characters.
                int startIndex1 = "电气火灾监控设备报警数量 ".length();
                int endIndex1 = ("电气火灾监控设备报警数量 " + num1).length();
                // SPAN_INCLUSIVE_EXCLUSIVE colours from start up to but not including end, so
                // exactly the number's characters change colour.
                ss.setSpan(colorSpan1, startIndex1, endIndex1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex2 = ("电气火灾监控设备报警数量 " + num1 + " 条，处理 ").length();
                int endIndex2 = ("电气火灾监控设备报警数量 " + num1 + " 条，处理 " + num2).length();
                ss.setSpan(colorSpan2, startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex3 = ("电气火灾监控设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 ").length();
                int endIndex3 = ("电气火灾监控设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3).length();
                ss.setSpan(colorSpan3, startIndex3, endIndex3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // Only the unhandled count is painted red.
                ForegroundColorSpan colorSpan4 = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                int startIndex4 = ("电气火灾监控设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3 + " 条，未处理 ").length();
                int endIndex4 = (("电气火灾监控设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3 + " 条，未处理 " + num4)).length();
                ss.setSpan(colorSpan4, startIndex4, endIndex4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSmartElectricityAlarm.setText(ss);

                // The week-on-week value is inserted as it converts to text; its coloured span
                // covers that whole text, a minus sign included.
                String chainIncrease = riskReportVO.getSmartElectricity().getAlarmChainIncreaseCount() + "";
                String content3 = "环比上周报警数量下降 " + chainIncrease + " 条。 ";
                SpannableString ssChainIncrease = new SpannableString(content3);
                ForegroundColorSpan colorSpan11 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                // The prefix is 11 chars (10 characters plus the space), so a value "3" gets the
                // span [11, 12).
                int startIndex11 = ("环比上周报警数量下降 ").length();
                int endIndex11 = (("环比上周报警数量下降 " + chainIncrease)).length();
                ssChainIncrease.setSpan(colorSpan11, startIndex11, endIndex11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSmartElectricityChainIncrease.setText(ssChainIncrease);
            }

            // Same steps as the smart-electricity section, with the fire-host counts, the zj icons
            // and tvTipZj.
            if (null != riskReportVO.getFireHost()) {
                tvFireHostDeviceCount.setText(riskReportVO.getFireHost().getDeviceCount() + "套");
                if (riskReportVO.getFireHost().getDeviceCount() == 0) {
                    ivZj.setImageResource(R.drawable.zj_off);
                    tvTipZj.setVisibility(View.VISIBLE);
                    viewFireHost.setVisibility(View.GONE);
                } else {
                    ivZj.setImageResource(R.drawable.zj_nor);
                    tvTipZj.setVisibility(View.GONE);
                    viewFireHost.setVisibility(View.VISIBLE);
                }
                String num1 = riskReportVO.getFireHost().getAlarmCount() + "";
                String num2 = riskReportVO.getFireHost().getAlarmProcessed() + "";
                String num3 = riskReportVO.getFireHost().getAlarmProcessing() + "";
                String num4 = riskReportVO.getFireHost().getAlarmUnhandledCount() + "";
                String content = "独立式探测器监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3 + " 条，未处理 " + num4 + "  条。";
                SpannableString ss = new SpannableString(content);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                // Here the prefix is 15 chars (14 characters plus the space), so num1 = "4" is
                // coloured over [15, 16).
                int startIndex1 = "独立式探测器监测设备报警数量 ".length();
                int endIndex1 = ("独立式探测器监测设备报警数量 " + num1).length();
                ss.setSpan(colorSpan1, startIndex1, endIndex1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex2 = ("独立式探测器监测设备报警数量 " + num1 + " 条，处理 ").length();
                int endIndex2 = ("独立式探测器监测设备报警数量 " + num1 + " 条，处理 " + num2).length();
                ss.setSpan(colorSpan2, startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex3 = ("独立式探测器监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 ").length();
                int endIndex3 = ("独立式探测器监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3).length();
                ss.setSpan(colorSpan3, startIndex3, endIndex3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan4 = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                int startIndex4 = ("独立式探测器监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3 + " 条，未处理 ").length();
                int endIndex4 = (("独立式探测器监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3 + " 条，未处理 " + num4)).length();
                ss.setSpan(colorSpan4, startIndex4, endIndex4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvFireHostAlarm.setText(ss);

                String chainIncrease = riskReportVO.getFireHost().getAlarmChainIncreaseCount() + "";
                String content3 = "环比上周报警数量下降 " + chainIncrease + " 条。 ";
                SpannableString ssChainIncrease = new SpannableString(content3);
                ForegroundColorSpan colorSpan11 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex11 = ("环比上周报警数量下降 ").length();
                int endIndex11 = (("环比上周报警数量下降 " + chainIncrease)).length();
                ssChainIncrease.setSpan(colorSpan11, startIndex11, endIndex11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvFireHostAlarmChainIncrease.setText(ssChainIncrease);
            }

            // Same steps again for fire water, with the ys icons and tvTipYs.
            if (null != riskReportVO.getFireWater()) {
                tvFireWaterDeviceCount.setText(riskReportVO.getFireWater().getDeviceCount() + "套");
                if (riskReportVO.getFireWater().getDeviceCount() == 0) {
                    ivYs.setImageResource(R.drawable.ys_off);
                    tvTipYs.setVisibility(View.VISIBLE);
                    viewFireWater.setVisibility(View.GONE);
                } else {
                    ivYs.setImageResource(R.drawable.ys_nor);
                    tvTipYs.setVisibility(View.GONE);
                    viewFireWater.setVisibility(View.VISIBLE);
                }
                String num1 = riskReportVO.getFireWater().getAlarmCount() + "";
                String num2 = riskReportVO.getFireWater().getAlarmProcessed() + "";
                String num3 = riskReportVO.getFireWater().getAlarmProcessing() + "";
                String num4 = riskReportVO.getFireWater().getAlarmUnhandledCount() + "";
                String content = "消防用水监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3 + " 条，未处理 " + num4 + "  条。";
                SpannableString ss = new SpannableString(content);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                // This prefix is 13 chars, 12 characters plus the space, so the first number
                // starts at index 13.
                int startIndex1 = "消防用水监测设备报警数量 ".length();
                int endIndex1 = ("消防用水监测设备报警数量 " + num1).length();
                ss.setSpan(colorSpan1, startIndex1, endIndex1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex2 = ("消防用水监测设备报警数量 " + num1 + " 条，处理 ").length();
                int endIndex2 = ("消防用水监测设备报警数量 " + num1 + " 条，处理 " + num2).length();
                ss.setSpan(colorSpan2, startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex3 = ("消防用水监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 ").length();
                int endIndex3 = ("消防用水监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3).length();
                ss.setSpan(colorSpan3, startIndex3, endIndex3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan4 = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                int startIndex4 = ("消防用水监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3 + " 条，未处理 ").length();
                int endIndex4 = (("消防用水监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3 + " 条，未处理 " + num4)).length();
                ss.setSpan(colorSpan4, startIndex4, endIndex4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvFireWaterAlarm.setText(ss);

                String chainIncrease = riskReportVO.getFireWater().getAlarmChainIncreaseCount() + "";
                String content3 = "环比上周报警数量下降 " + chainIncrease + " 条。 ";
                SpannableString ssChainIncrease = new SpannableString(content3);
                ForegroundColorSpan colorSpan11 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex11 = ("环比上周报警数量下降 ").length();
                int endIndex11 = (("环比上周报警数量下降 " + chainIncrease)).length();
                ssChainIncrease.setSpan(colorSpan11, startIndex11, endIndex11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvFireWaterChainIncrease.setText(ssChainIncrease);
            }

            // Same steps for the camera section, which uses the ks icons, tvTipKs and the
            // viewCarema block.
            if (null != riskReportVO.getCamera()) {
                tvCameraDeviceCount.setText(riskReportVO.getCamera().getDeviceCount() + "套");
                if (riskReportVO.getCamera().getDeviceCount() == 0) {
                    ivKs.setImageResource(R.drawable.ks_off);
                    tvTipKs.setVisibility(View.VISIBLE);
                    viewCarema.setVisibility(View.GONE);
                } else {
                    ivKs.setImageResource(R.drawable.ks_nor);
                    tvTipKs.setVisibility(View.GONE);
                    viewCarema.setVisibility(View.VISIBLE);
                }
                String num1 = riskReportVO.getCamera().getAlarmCount() + "";
                String num2 = riskReportVO.getCamera().getAlarmProcessed() + "";
                String num3 = riskReportVO.getCamera().getAlarmProcessing() + "";
                String num4 = riskReportVO.getCamera().getAlarmUnhandledCount() + "";
                String content = "可视化监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3 + " 条，未处理 " + num4 + "  条。";
                SpannableString ss = new SpannableString(content);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                // This prefix is 12 chars, 11 characters plus the space, so the first number
                // starts at index 12.
                int startIndex1 = "可视化监测设备报警数量 ".length();
                int endIndex1 = ("可视化监测设备报警数量 " + num1).length();
                ss.setSpan(colorSpan1, startIndex1, endIndex1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex2 = ("可视化监测设备报警数量 " + num1 + " 条，处理 ").length();
                int endIndex2 = ("可视化监测设备报警数量 " + num1 + " 条，处理 " + num2).length();
                ss.setSpan(colorSpan2, startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex3 = ("可视化监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 ").length();
                int endIndex3 = ("可视化监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3).length();
                ss.setSpan(colorSpan3, startIndex3, endIndex3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan4 = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                int startIndex4 = ("可视化监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3 + " 条，未处理 ").length();
                int endIndex4 = (("可视化监测设备报警数量 " + num1 + " 条，处理 " + num2 + " 条，处理中 " + num3 + " 条，未处理 " + num4)).length();
                ss.setSpan(colorSpan4, startIndex4, endIndex4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvCameraAlarm.setText(ss);

                String chainIncrease = riskReportVO.getCamera().getAlarmChainIncreaseCount() + "";
                String content3 = "环比上周报警数量下降 " + chainIncrease + " 条。 ";
                SpannableString ssChainIncrease = new SpannableString(content3);
                ForegroundColorSpan colorSpan11 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex11 = ("环比上周报警数量下降 ").length();
                int endIndex11 = (("环比上周报警数量下降 " + chainIncrease)).length();
                ssChainIncrease.setSpan(colorSpan11, startIndex11, endIndex11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvCameraChainIncrease.setText(ssChainIncrease);
            }

            // The patrol section differs: it reports a failed-task count and four hidden-danger
            // counts, five numbers in all, and its week-on-week figure is the hidden-danger one.
            if (null != riskReportVO.getFirePatrol()) {
                tvFirePatrolDeviceCount.setText(riskReportVO.getFirePatrol().getDeviceCount() + "套");
                if (riskReportVO.getFirePatrol().getDeviceCount() == 0) {
                    ivXj.setImageResource(R.drawable.xc_off);
                    tvTipXc.setVisibility(View.VISIBLE);
                    viewFirePatrol.setVisibility(View.GONE);
                } else {
                    ivXj.setImageResource(R.drawable.xc_nor);
                    tvTipXc.setVisibility(View.GONE);
                    viewFirePatrol.setVisibility(View.VISIBLE);
                }
                String num1 = riskReportVO.getFirePatrol().getFailedCount() + "";
                String num2 = riskReportVO.getFirePatrol().getHiddenDangerCount() + "";
                String num3 = riskReportVO.getFirePatrol().getHiddenDangerProcessed() + "";
                String num4 = riskReportVO.getFirePatrol().getHiddenDangerProcessing() + "";
                String num5 = riskReportVO.getFirePatrol().getHiddenDangerUnhandledCount() + "";

                // This sentence mixes single and double spaces before 条; every index expression
                // below repeats the same pieces, so a wording change has to be made in content and
                // in each index line alike.
                String content = "消防巡检监测设备报警数量任务执率不合格次数 " + num1 + " 次，隐患数量 " + num2 + " 条，处理 " + num3 + "  条，处理中 " + num4 + " 条，未处理 " + num5 + "  条。";
                SpannableString ss = new SpannableString(content);
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                // The prefix is 22 chars, 21 characters plus the space, so num1 = "2" is coloured
                // over [22, 23).
                int startIndex1 = "消防巡检监测设备报警数量任务执率不合格次数 ".length();
                int endIndex1 = ("消防巡检监测设备报警数量任务执率不合格次数 " + num1).length();
                ss.setSpan(colorSpan1, startIndex1, endIndex1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex2 = ("消防巡检监测设备报警数量任务执率不合格次数 " + num1 + " 次，隐患数量 ").length();
                int endIndex2 = ("消防巡检监测设备报警数量任务执率不合格次数 " + num1 + " 次，隐患数量 " + num2).length();
                ss.setSpan(colorSpan2, startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex3 = ("消防巡检监测设备报警数量任务执率不合格次数 " + num1 + " 次，隐患数量 " + num2 + " 条，处理 ").length();
                int endIndex3 = ("消防巡检监测设备报警数量任务执率不合格次数 " + num1 + " 次，隐患数量 " + num2 + " 条，处理 " + num3).length();
                ss.setSpan(colorSpan3, startIndex3, endIndex3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // Four blue spans cover the failed count and the first three hidden-danger counts;
                // only the unhandled hidden-danger count below is red.
                ForegroundColorSpan colorSpan4 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex4 = ("消防巡检监测设备报警数量任务执率不合格次数 " + num1 + " 次，隐患数量 " + num2 + " 条，处理 " + num3 + "  条，处理中 ").length();
                int endIndex4 = (("消防巡检监测设备报警数量任务执率不合格次数 " + num1 + " 次，隐患数量 " + num2 + " 条，处理 " + num3 + "  条，处理中 " + num4)).length();
                ss.setSpan(colorSpan4, startIndex4, endIndex4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan5 = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                int startIndex5 = ("消防巡检监测设备报警数量任务执率不合格次数 " + num1 + " 次，隐患数量 " + num2 + " 条，处理 " + num3 + "  条，处理中 " + num4 + " 条，未处理 ").length();
                int endIndex5 = (("消防巡检监测设备报警数量任务执率不合格次数 " + num1 + " 次，隐患数量 " + num2 + " 条，处理 " + num3 + "  条，处理中 " + num4 + " 条，未处理 " + num5)).length();
                ss.setSpan(colorSpan5, startIndex5, endIndex5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvFirePatrolAlarm.setText(ss);

                // Takes the hidden-danger week-on-week count, not an alarm count as the other
                // sections do.
                String chainIncrease = riskReportVO.getFirePatrol().getHiddenDangerChainIncreaseCount() + "";
                String content3 = "环比上周报警数量下降 " + chainIncrease + " 条。 ";
                SpannableString ssChainIncrease = new SpannableString(content3);
                ForegroundColorSpan colorSpan11 = new ForegroundColorSpan(Color.parseColor("#60A8F4"));
                int startIndex11 = ("环比上周报警数量下降 ").length();
                int endIndex11 = (("环比上周报警数量下降 " + chainIncrease)).length();
                ssChainIncrease.setSpan(colorSpan11, startIndex11, endIndex11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvFirePatrolChainIncrease.setText(ssChainIncrease);
            }
        } else {
            // Null report: hide the report body and show the no-data block; the section views keep
            // their old contents behind it.
            scrollView.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The date row opens the picker and the search row queries again with whatever tvDate and
        // the department now hold.
        switch (v.getId()) {
            case R.id.llDate: {
                // The picker gets tvDate's text as its starting selection, so it reopens on the
                // date last chosen.
                mDatePicker.show(tvDate.getText().toString());
                break;
            }
            case R.id.llSearch: {
                searchData();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops later department events from reaching this fragment; the picker is
        // released after it.
        EventBus.getDefault().unregister(this);
        mDatePicker.onDestroy();
    }

    /**
     * Sticky with POSTING: a department posted before this fragment registered is still delivered
     * at registration on the registering thread, and later events run on whatever thread posts
     * them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        // Handles only events whose message is "dep" and whose object is an OwnerDepartmentVO; all
        // others are ignored.
        if (event != null && event.message.equals("dep") && event.object instanceof OwnerDepartmentVO) {
            // The event's department replaces the one taken from the activity or preferences, and
            // a new query is started for it once the views exist.
            ownerDepartmentVO = (OwnerDepartmentVO) event.object;
            // tvDate is null until initView runs, so an event delivered during onCreate's register
            // call only stores the department, and initData then runs the first query with it.
            if (tvDate != null) {
                searchData();
            }
        }
    }
}
