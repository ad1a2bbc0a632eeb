/*
 * Shows a monthly fire-risk report for one department: it queries a report for the year-month
 * shown in tvDate and renders a score banner plus five device sections from the reply.
 * onCreateView inflates and caches the view once, then initData picks the department, seeds tvDate
 * with the current month, builds the month picker and runs the first searchData. searchData sends
 * the department's orgId and tvDate's text, and on a usable reply passes the parsed RiskReportVO
 * to initViewData, which fills the sections or switches to the no-data panel. ownerDepartmentVO is
 * shared state that a sticky "dep" EventBus event can replace at any time, re-running the query
 * once the views exist. Picking a month only changes tvDate, and the new month is queried when
 * llSearch is tapped.
 */
package com.calratro.iot.admin.activity.analysis.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * (月)消防风险分析主界面-月度统计
 */
public class Fragment_FenXi_Month extends BaseFragment implements View.OnClickListener {
    /**
     * llNoData and scrollView are toggled as a pair by initViewData, so after each reply exactly
     * one of them is visible.
     */
    private LinearLayout llDate,llSearch, llNoData;
    private ScrollView scrollView;

    /**
     * Kept across onCreateView calls so the inflated hierarchy, its listeners and the last shown
     * report survive when the fragment's view is recreated.
     */
    private View rootView;
    private TextView tvDate,tvScore,tvDepName,tvRecordDate;
    private TextView tvsSmartDeviceCount,tvSmartElectricityAlarm,tvSmartElectricityChainIncrease;
    private TextView tvFireHostDeviceCount,tvFireHostAlarm,tvFireHostAlarmChainIncrease;
    private TextView tvFireWaterDeviceCount,tvFireWaterAlarm,tvFireWaterChainIncrease;
    private TextView tvCameraDeviceCount,tvCameraAlarm,tvCameraChainIncrease;
    private TextView tvFirePatrolDeviceCount,tvFirePatrolAlarm,tvFirePatrolChainIncrease;
    /**
     * The five icon and tip pairs belong to the five report sections in initViewData's order:
     * smart electricity (Yd), fire host (Zj), fire water (Ys), camera (Ks) and fire patrol (Xj
     * with tvTipXc).
     */
    private ImageView ivYd,ivZj,ivYs,ivKs,ivXj;
    private TextView tvTipYd,tvTipZj,tvTipYs,tvTipKs,tvTipXc;
    /**
     * One detail row per section, hidden when that section reports zero devices; viewTopBar is the
     * banner whose background shows the score band.
     */
    private LinearLayout viewSmartElec,viewFireHost,viewFireWater,viewCarema,viewFirePatrol,viewTopBar;


    /**
     * Created in initData and only ever changes the tvDate label; it never starts a query itself.
     */
    private CustomDatePicker mDatePicker;
    /**
     * Department whose report is queried. It is filled from a sticky event, the host activity or
     * preferences, and read each time the query task runs.
     */
    private OwnerDepartmentVO ownerDepartmentVO;
    /**
     * Built on the first searchData call and reused for every later search, so its callback reads
     * ownerDepartmentVO and tvDate as they are at run time, not as they were when it was built.
     */
    private DelegateRespTask queryTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before onCreateView, means a sticky "dep" event can be delivered
        // during this call while tvDate is still null; onMessageEvent then only stores the
        // department, and initData keeps it instead of asking the activity.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view lookup and the first query happen once per fragment instance; later
        // calls return the cached view with its current contents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fenxi_week, container, false);
            initView();
            initData();
        }
        // A View can have only one parent, so the cached root is detached from the container it
        // was last attached to before it is returned for attachment again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Only looks up views and wires the two click targets; it must run before initData, which
     * writes tvDate and may start the query that reads it.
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


    private void initData() {
        // The host must be SmartFireFenxiActivity or this cast throws. A department already
        // delivered by a sticky event is kept. When the activity holds no department, the one
        // stored in GdcPreferUtil is used instead. If both are null, the query is sent without an
        // orgId.
        if(ownerDepartmentVO == null){
            ownerDepartmentVO = ((SmartFireFenxiActivity)getActivity()).getOwnerDepartmentVo();
        }
        if(ownerDepartmentVO == null){
            ownerDepartmentVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        }
        // The picker's selectable range is bounded by two fixed calendar days parsed here into
        // timestamps.
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);
        long endTimestamp = DateFormatUtils.str2Long("2100-05-01", false);
        // tvDate keeps only the first seven characters. The rest of the class treats this text as
        // year and month: onClick appends a day and a time to it, and the query sends it as the
        // date.
        tvDate.setText(DateUtil.getMonthStartDay().substring(0,7));
        mDatePicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Only the label changes here; the new month is not queried until llSearch is
                // clicked or a department event arrives.
                tvDate.setText(DateFormatUtils.long2Str(timestamp, false).substring(0,7));
            }
        }, beginTimestamp, endTimestamp);

        mDatePicker.setCancelable(false);
        mDatePicker.setCanShowPreciseTime(true);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(false);
        // First load, for the month just written into tvDate and the department resolved above.
        searchData();
    }

    /**
     * 查询所选月份的风险报告
     */
    public void searchData() {
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(getActivity(), new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    RiskReportParams riskReportParams = new RiskReportParams();
                    // Without a department or an orgId the parameter is left unset, and the
                    // request is still sent.
                    if(ownerDepartmentVO != null && ownerDepartmentVO.getOrgId() != null) {
                        riskReportParams.setOrgId(ownerDepartmentVO.getOrgId().toString());
                    }
                    // The date sent is whatever tvDate shows at run time, so a month that was
                    // picked but not yet searched is also used when a department event triggers
                    // the query.
                    riskReportParams.setDate(tvDate.getText().toString());
                    // The request body is the params object's toString; the last argument is ten
                    // times Urls.DEFAULT_MINUTE.
                    return OkHttpUtil.getResDataCommon(getActivity(), "http://iot.example/app/page/risk_report",
                            riskReportParams.toString(), Urls.DEFAULT_MINUTE * 10);
                }

                @Override
                public void onPostExecute(ResData result) {
                    // 返回码201且有数据时展示报告，否则显示无数据
                    if (result.getCode() == 201
                            && !TextUtils.isEmpty(result.getData())
                            && !result.getData().equals("{}")) {
                        // If parsing yields null, initViewData falls through to the no-data
                        // branch, the same as a rejected reply.
                        RiskReportVO riskReportVO = json4Obj(result.getData(),RiskReportVO.class);
                        initViewData(riskReportVO);
                    } else {
                        initViewData(null);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
        queryTask.execute();
    }

    /**
     * Null shows the no-data panel. A non-null report shows the scroll view and fills only the
     * sections whose sub-object is present; a section missing from this reply keeps the text and
     * visibility left by the previous report.
     */
    private void initViewData(RiskReportVO riskReportVO) {
        if(riskReportVO != null) {
            scrollView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            tvScore.setText(riskReportVO.getScore() +"");
            tvDepName.setText(riskReportVO.getOrgName());
            tvRecordDate.setText("统计时间："+ riskReportVO.getRecordDate());
            // Banner colour by score band: below 60 red, from 60 up to but not including 80
            // yellow, otherwise green. For whole-number scores, 59 gives red, 60 and 79 give
            // yellow, and 80 gives green.
            if(riskReportVO.getScore() < 60) {
                viewTopBar.setBackgroundResource(R.drawable.bg_fenxi_top_red);
            } else if(riskReportVO.getScore() >= 60 && riskReportVO.getScore() < 80) {
                viewTopBar.setBackgroundResource(R.drawable.bg_fenxi_top_yellow);
            } else {
                viewTopBar.setBackgroundResource(R.drawable.bg_fenxi_top_green);
            }

            // All five section blocks follow one pattern: device count text, then an on or off
            // icon, then an alarm sentence with coloured numbers, then a change sentence.
            if (riskReportVO.getSmartElectricity() != null) {
                tvsSmartDeviceCount.setText("" + riskReportVO.getSmartElectricity().getDeviceCount() + "套");
                // With zero devices the count text is still set, but the off icon and tip are
                // shown and the detail row is hidden; the alarm sentences are still built into
                // that hidden row.
                if(riskReportVO.getSmartElectricity().getDeviceCount() == 0){
                    ivYd.setImageResource(R.drawable.yd_off);
                    tvTipYd.setVisibility(View.VISIBLE);
                    viewSmartElec.setVisibility(View.GONE);
                }else{
                    ivYd.setImageResource(R.drawable.yd_nor);
                    tvTipYd.setVisibility(View.GONE);
                    viewSmartElec.setVisibility(View.VISIBLE);
                }
                String alarm = ""+riskReportVO.getSmartElectricity().getAlarmCount();
                String processed = ""+riskReportVO.getSmartElectricity().getAlarmProcessed();
                String processing = ""+riskReportVO.getSmartElectricity().getAlarmProcessing();
                String unhandled = ""+riskReportVO.getSmartElectricity().getAlarmUnhandledCount();
                // The sentence lists total, processed, in-progress and unhandled alarm counts;
                // each number then gets its own colour span.
                SpannableString spannableStringTmp = new SpannableString("电气火灾监控设备报警数量 "+alarm+" 条，处理 "+processed+" 条，处理中 "+processing+" 条，未处理 "+unhandled+"  条。");
                // The start 13 is the length of the label plus its trailing space, so the span
                // covers exactly the alarm digits; for example, alarm "12" is coloured from index
                // 13 up to 15.
                spannableStringTmp.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")),13,("电气火灾监控设备报警数量 "+alarm).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // Later offsets are recomputed from the same literal prefixes, so they follow the
                // digit counts of earlier numbers. Continuing the example, " 条，处理 " adds 6
                // characters, so processed "3" is coloured from 21 to 22. Any change to the label
                // text must be made the same way in the sentence and in every prefix, or the
                // colours land on the wrong characters.
                spannableStringTmp.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")),("电气火灾监控设备报警数量 "+alarm+" 条，处理 ").length(),("电气火灾监控设备报警数量 "+alarm+" 条，处理 "+processed).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringTmp.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")),("电气火灾监控设备报警数量 "+alarm+" 条，处理 "+processed+" 条，处理中 ").length(),("电气火灾监控设备报警数量 "+alarm+" 条，处理 "+processed+" 条，处理中 "+processing).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Only the unhandled count is red; the other three numbers share the blue used
                // across the sentence.
                spannableStringTmp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),("电气火灾监控设备报警数量 "+alarm+" 条，处理 "+processed+" 条，处理中 "+processing+" 条，未处理 ").length(),("电气火灾监控设备报警数量 "+alarm+" 条，处理 "+processed+" 条，处理中 "+processing+" 条，未处理 "+unhandled).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSmartElectricityAlarm.setText(spannableStringTmp);


                String chainIncreaseCount = ""+riskReportVO.getSmartElectricity().getAlarmChainIncreaseCount();
                SpannableString spannableString = new SpannableString("环比上周报警数量下降 "+chainIncreaseCount+" 条。 ");
                // The start 11 is the length of the change sentence's label plus its space, so
                // only the number is coloured; the end is the prefix length including the number.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")),11,("环比上周报警数量下降 "+chainIncreaseCount).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSmartElectricityChainIncrease.setText(spannableString);
            }
            // Same layout as the smart electricity block; the hard-coded start 15 matches this
            // longer label plus its space.
            if (riskReportVO.getFireHost() != null) {
                tvFireHostDeviceCount.setText("" + riskReportVO.getFireHost().getDeviceCount() + "套");
                if(riskReportVO.getFireHost().getDeviceCount() == 0){
                    ivZj.setImageResource(R.drawable.zj_off);
                    tvTipZj.setVisibility(View.VISIBLE);
                    viewFireHost.setVisibility(View.GONE);
                }else{
                    ivZj.setImageResource(R.drawable.zj_nor);
                    tvTipZj.setVisibility(View.GONE);
                    viewFireHost.setVisibility(View.VISIBLE);
                }
                String alarm2 = "" + riskReportVO.getFireHost().getAlarmCount();
                String handled2 = "" + riskReportVO.getFireHost().getAlarmProcessed();
                String handling2 = "" + riskReportVO.getFireHost().getAlarmProcessing();
                String un_handle2 = "" + riskReportVO.getFireHost().getAlarmUnhandledCount();
                SpannableString spannableStringtmp = new SpannableString("独立式探测器监测设备报警数量 " + alarm2 + " 条，处理 " + handled2 + " 条，处理中 " + handling2 + " 条，未处理 " + un_handle2 + "  条。");
                // If the label before the first number is reworded, this fixed start must change
                // with it, because it is not derived from the string.
                spannableStringtmp.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), 15, ("独立式探测器监测设备报警数量 " + alarm2).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableStringtmp.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), ("独立式探测器监测设备报警数量 " + alarm2 + " 条，处理 ").length(), ("独立式探测器监测设备报警数量 " + alarm2 + " 条，处理 " + handled2).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringtmp.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), ("独立式探测器监测设备报警数量 " + alarm2 + " 条，处理 " + handled2 + " 条，处理中 ").length(), ("独立式探测器监测设备报警数量 " + alarm2 + " 条，处理 " + handled2 + " 条，处理中 " + handling2).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringtmp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), ("独立式探测器监测设备报警数量 " + alarm2 + " 条，处理 " + handled2 + " 条，处理中 " + handling2 + " 条，未处理 ").length(), ("独立式探测器监测设备报警数量 " + alarm2 + " 条，处理 " + handled2 + " 条，处理中 " + handling2 + " 条，未处理 " + un_handle2).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvFireHostAlarm.setText(spannableStringtmp);

                String chainIncreaseCount2 = "" + riskReportVO.getFireHost().getAlarmChainIncreaseCount();
                SpannableString spannableString2 = new SpannableString("环比上周报警数量下降 " + chainIncreaseCount2 + " 条。 ");
                spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), 11, ("环比上周报警数量下降 " + chainIncreaseCount2).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvFireHostAlarmChainIncrease.setText(spannableString2);
            }
            // Same layout again; its label plus space is 13 characters, matching the fixed start
            // below.
            if (riskReportVO.getFireWater() != null) {
                tvFireWaterDeviceCount.setText("" + riskReportVO.getFireWater().getDeviceCount() + "套");
                if(riskReportVO.getFireWater().getDeviceCount() == 0){
                    ivYs.setImageResource(R.drawable.ys_off);
                    tvTipYs.setVisibility(View.VISIBLE);
                    viewFireWater.setVisibility(View.GONE);
                }else{
                    ivYs.setImageResource(R.drawable.ys_nor);
                    tvTipYs.setVisibility(View.GONE);
                    viewFireWater.setVisibility(View.VISIBLE);
                }
                String alarm3 = "" + riskReportVO.getFireWater().getAlarmCount();
                String handled3 = "" + riskReportVO.getFireWater().getAlarmProcessed();
                String handling3 = "" + riskReportVO.getFireWater().getAlarmProcessing();
                String un_handle3 = "" + riskReportVO.getFireWater().getAlarmUnhandledCount();
                SpannableString spannableStringTmp3 = new SpannableString("消防用水监测设备报警数量 " + alarm3 + " 条，处理 " + handled3 + " 条，处理中 " + handling3 + " 条，未处理 " + un_handle3 + "  条。");
                spannableStringTmp3.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), 13, ("消防用水监测设备报警数量 " + alarm3).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableStringTmp3.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), ("消防用水监测设备报警数量 " + alarm3 + " 条，处理 ").length(), ("消防用水监测设备报警数量 " + alarm3 + " 条，处理 " + handled3).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringTmp3.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), ("消防用水监测设备报警数量 " + alarm3 + " 条，处理 " + handled3 + " 条，处理中 ").length(), ("消防用水监测设备报警数量 " + alarm3 + " 条，处理 " + handled3 + " 条，处理中 " + handling3).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringTmp3.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), ("消防用水监测设备报警数量 " + alarm3 + " 条，处理 " + handled3 + " 条，处理中 " + handling3 + " 条，未处理 ").length(), ("消防用水监测设备报警数量 " + alarm3 + " 条，处理 " + handled3 + " 条，处理中 " + handling3 + " 条，未处理 " + un_handle3).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvFireWaterAlarm.setText(spannableStringTmp3);

                String chainIncreaseCount3 = "" + riskReportVO.getFireWater().getAlarmChainIncreaseCount();
                SpannableString spannableString3 = new SpannableString("环比上周报警数量下降 " + chainIncreaseCount3 + " 条。 ");
                spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), 11, ("环比上周报警数量下降 " + chainIncreaseCount3).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvFireWaterChainIncrease.setText(spannableString3);
            }
            // Same layout; its shorter label plus space is 12 characters, matching the fixed start
            // below.
            if (riskReportVO.getCamera() != null) {
                tvCameraDeviceCount.setText("" + riskReportVO.getCamera().getDeviceCount() + "套");
                if(riskReportVO.getCamera().getDeviceCount() == 0){
                    ivKs.setImageResource(R.drawable.ks_off);
                    tvTipKs.setVisibility(View.VISIBLE);
                    viewCarema.setVisibility(View.GONE);
                }else{
                    ivKs.setImageResource(R.drawable.ks_nor);
                    tvTipKs.setVisibility(View.GONE);
                    viewCarema.setVisibility(View.VISIBLE);
                }
                String alarm4 = "" + riskReportVO.getCamera().getAlarmCount();
                String handled4 = "" + riskReportVO.getCamera().getAlarmProcessed();
                String handling4 = "" + riskReportVO.getCamera().getAlarmProcessing();
                String un_handle4 = "" + riskReportVO.getCamera().getAlarmUnhandledCount();
                SpannableString spannableStringTmp4 = new SpannableString("可视化监测设备报警数量 " + alarm4 + " 条，处理 " + handled4 + " 条，处理中 " + handling4 + " 条，未处理 " + un_handle4 + "  条。");
                // The first span's end is computed from the label plus alarm4, so only its start
                // is hard-coded.
                spannableStringTmp4.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), 12, ("可视化监测设备报警数量 " + alarm4).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableStringTmp4.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), ("可视化监测设备报警数量 " + alarm4 + " 条，处理 ").length(), ("可视化监测设备报警数量 " + alarm4 + " 条，处理 " + handled4).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringTmp4.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), ("可视化监测设备报警数量 " + alarm4 + " 条，处理 " + handled4 + " 条，处理中 ").length(), ("可视化监测设备报警数量 " + alarm4 + " 条，处理 " + handled4 + " 条，处理中 " + handling4).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringTmp4.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), ("可视化监测设备报警数量 " + alarm4 + " 条，处理 " + handled4 + " 条，处理中 " + handling4 + " 条，未处理 ").length(), ("可视化监测设备报警数量 " + alarm4 + " 条，处理 " + handled4 + " 条，处理中 " + handling4 + " 条，未处理 " + un_handle4).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvCameraAlarm.setText(spannableStringTmp4);

                String chainIncreaseCount4 = "" + riskReportVO.getCamera().getAlarmChainIncreaseCount();
                SpannableString spannableString4 = new SpannableString("环比上周报警数量下降 " + chainIncreaseCount4 + " 条。 ");
                spannableString4.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), 11, ("环比上周报警数量下降 " + chainIncreaseCount4).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvCameraChainIncrease.setText(spannableString4);
            }
            // The patrol section reports a failed-task count and hidden-danger counts instead of
            // alarm counts, so its sentence carries five numbers; the fixed start 22 matches its
            // label plus space.
            if (riskReportVO.getFirePatrol() != null) {
                tvFirePatrolDeviceCount.setText("" + riskReportVO.getFirePatrol().getDeviceCount() + "套");
                if(riskReportVO.getFirePatrol().getDeviceCount() == 0){
                    ivXj.setImageResource(R.drawable.xc_off);
                    tvTipXc.setVisibility(View.VISIBLE);
                    viewFirePatrol.setVisibility(View.GONE);
                }else{
                    ivXj.setImageResource(R.drawable.xc_nor);
                    tvTipXc.setVisibility(View.GONE);
                    viewFirePatrol.setVisibility(View.VISIBLE);
                }
                String not_perform = "" + riskReportVO.getFirePatrol().getFailedCount();
                String hidden = "" + riskReportVO.getFirePatrol().getHiddenDangerCount();
                String handled5 = "" + riskReportVO.getFirePatrol().getHiddenDangerProcessed();
                String handling5 = "" + riskReportVO.getFirePatrol().getHiddenDangerProcessing();
                String un_handle5 = "" + riskReportVO.getFirePatrol().getHiddenDangerUnhandledCount();
                // The processed number is followed by two spaces. The prefixes for the last two
                // spans repeat that double space, so their offsets still match the built sentence.
                SpannableString spannableStringTmp5 = new SpannableString("消防巡检监测设备报警数量任务执率不合格次数 " + not_perform + " 次，隐患数量 " + hidden + " 条，处理 " + handled5 + "  条，处理中 " + handling5 + " 条，未处理 " + un_handle5 + "  条。");
                spannableStringTmp5.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), 22, ("消防巡检监测设备报警数量任务执率不合格次数 " + not_perform).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableStringTmp5.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), ("消防巡检监测设备报警数量任务执率不合格次数 " + not_perform + " 次，隐患数量 ").length(), ("消防巡检监测设备报警数量任务执率不合格次数 " + not_perform + " 次，隐患数量 " + hidden).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringTmp5.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), ("消防巡检监测设备报警数量任务执率不合格次数 " + not_perform + " 次，隐患数量 " + hidden + " 条，处理 ").length(), ("消防巡检监测设备报警数量任务执率不合格次数 " + not_perform + " 次，隐患数量 " + hidden + " 条，处理 " + handled5).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringTmp5.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), ("消防巡检监测设备报警数量任务执率不合格次数 " + not_perform + " 次，隐患数量 " + hidden + " 条，处理 " + handled5 + "  条，处理中 ").length(), ("消防巡检监测设备报警数量任务执率不合格次数 " + not_perform + " 次，隐患数量 " + hidden + " 条，处理 " + handled5 + "  条，处理中 " + handling5).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // As in the other sections, only the unhandled count, here of hidden dangers, is
                // red.
                spannableStringTmp5.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), ("消防巡检监测设备报警数量任务执率不合格次数 " + not_perform + " 次，隐患数量 " + hidden + " 条，处理 " + handled5 + "  条，处理中 " + handling5 + " 条，未处理 ").length(), ("消防巡检监测设备报警数量任务执率不合格次数 " + not_perform + " 次，隐患数量 " + hidden + " 条，处理 " + handled5 + "  条，处理中 " + handling5 + " 条，未处理 " + un_handle5).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvFirePatrolAlarm.setText(spannableStringTmp5);


                // Uses the hidden-danger change count rather than an alarm change count, in the
                // same sentence template as the other sections.
                String chainIncreaseCount5 = "" + riskReportVO.getFirePatrol().getHiddenDangerChainIncreaseCount();
                SpannableString spannableString5 = new SpannableString("环比上周报警数量下降 " + chainIncreaseCount5 + " 条。 ");
                spannableString5.setSpan(new ForegroundColorSpan(Color.parseColor("#60A8F4")), 11, ("环比上周报警数量下降 " + chainIncreaseCount5).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvFirePatrolChainIncrease.setText(spannableString5);
            }
        } else {
            // Only the visibility changes; the section views keep their old contents behind the
            // hidden scroll view.
            scrollView.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llDate:
                // Opens the picker at the first day of the shown month at midnight, building the
                // full date-time text that the picker's show method is given.
                mDatePicker.show(tvDate.getText().toString()+"-01 00:00");
                break;
            case R.id.llSearch:
                // Re-queries for the month currently in tvDate and the current department, reusing
                // the single task object.
                searchData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed fragment receives no more
        // department events.
        EventBus.getDefault().unregister(this);
        mDatePicker.onDestroy();
    }

    /**
     * Because the subscription is sticky, the last posted MessageEvent is also delivered at
     * registration. POSTING runs the handler on the thread that posted the event.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        if (null != event) {
            // Only "dep" events whose object is an OwnerDepartmentVO replace the department; all
            // other events are ignored.
            if (event.message.equals("dep")) {
                if (event.object instanceof OwnerDepartmentVO) {
                    ownerDepartmentVO = (OwnerDepartmentVO) event.object;
                    // A non-null tvDate means initView has run and the task can read the date.
                    // Before that, only the department is stored, and initData runs the first
                    // query with it.
                    if (tvDate != null) {
                        searchData();
                    }
                }
            }
        }
    }
}
