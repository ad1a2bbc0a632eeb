/*
 * Shows alarm-event details for one area or industry chosen from a ranking. It draws a pie chart
 * of how that entry's alarms split across the other dimension, and a trend shown as either a line
 * or a bar chart. The launching intent supplies the ranking type and the selected entry; initData
 * stores them, sets the titles and starts two background requests. Each DelegateRespTask builds
 * its parameters from the stored user's organisation and the selected code, posts to its endpoint,
 * and on a 201 response fills its chart or shows a no-data text. The radio group only picks which
 * of the two filled trend charts is visible, so switching needs no new request.
 */
package com.calratro.iot.admin.activity.index;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.mpchart.MPChartHelper;
import com.calratro.iot.admin.vo.AlarmEventRankingVo;
import com.calratro.iot.admin.vo.DateVo;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;
import com.calratro.iot.admin.vo.params.AreaIndustryParams;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域/行业警情排行详情界面
 */
public class PoliceRankingDetailsActivity extends BaseCompatActivity {

    /**
     * 饼图
     */
    PieChart pieChart;

    /**
     * Shown in place of the pie chart when the pie request returns no rows.
     */
    TextView tvNoData1;

    /**
     * 图表
     */
    BarChart mBarChart;

    /**
     * Holds the same trend values as mBarChart; only one of the two is visible at a time, as
     * chosen by trendType.
     */
    LineChart mLineChart;

    /**
     * Visible when the trend response has no date data; the radio listener reads its visibility to
     * decide whether either trend chart may be shown.
     */
    TextView tvNoData2;

    TextView tvPicTitle;

    TextView tvBarTitle;


    RadioGroup rgTrend;

    /**
     * Read from the "key_type" extra: 0 means the selected entry is an area, any other value means
     * an industry category; both requests branch on it.
     */
    int rankingType = 0;

    /**
     * Selected ranking entry from "extra_data"; its name feeds the titles and its code feeds the
     * request parameters.
     */
    AlarmEventRankingVo rankingVo;


    /**
     * 0 shows the line chart, 1 the bar chart; it is kept so that a choice made before the trend
     * data arrives is applied when it does.
     */
    int trendType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_policeranking_details);
        initView(true);
        // initView runs first because initData writes into the title views it looks up.
        initData();
    }

    @Override
    protected void initView(boolean isBack) {
        super.initView(isBack);
        pieChart = (PieChart) findViewById(R.id.pieChart);
        tvNoData1 = (TextView) findViewById(R.id.tvNoData1);
        mBarChart = (BarChart) findViewById(R.id.mBarChart);
        mLineChart = (LineChart) findViewById(R.id.mLineChart);
        tvNoData2 = (TextView) findViewById(R.id.tvNoData2);
        tvPicTitle = (TextView) findViewById(R.id.tvPicTitle);
        tvBarTitle = (TextView) findViewById(R.id.tvBarTitle);
        rgTrend = (RadioGroup) findViewById(R.id.rgTrend);

        rgTrend.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than rbLineChats selects the bar view.
                if(i == R.id.rbLineChats){
                    trendType = 0;
                }else {
                    trendType = 1;
                }
                // While the no-data text is showing, both charts stay hidden and only trendType is
                // remembered.
                if(tvNoData2.getVisibility() != View.VISIBLE){
                    if(trendType == 0){
                        mLineChart.setVisibility(View.VISIBLE);
                        mBarChart.setVisibility(View.GONE);
                    }else {
                        mLineChart.setVisibility(View.GONE);
                        mBarChart.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Created on first use and then kept, so later calls reuse the same task object.
     */
    private DelegateRespTask queryLineChartTask;

    /**
     * Created lazily in the same way as the trend task.
     */
    private DelegateRespTask queryPieChartTask;

    private void initData() {
        rankingType = getIntent().getIntExtra("key_type", 0);
        rankingVo = (AlarmEventRankingVo) getIntent().getSerializableExtra("extra_data");
        // Without a selected entry no titles are set and no request starts, since both requests
        // read rankingVo's code.
        if (rankingVo == null) return;
        tvPicTitle.setText(rankingVo.getName() + "警情占比");
        tvBarTitle.setText(rankingVo.getName() + "警情");
        setTitle(rankingVo.getName() + "警情事件详情");
        pieChartData();

        LineChartData();
    }

    /**
     * Builds the trend request; rankingType and rankingVo must already be set, because
     * doInBackground reads them when the task runs.
     */
    private void LineChartData() {
        if (queryLineChartTask == null) {
            queryLineChartTask = new DelegateRespTask<ResData>(this, new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    AreaIndustryParams params = new AreaIndustryParams();
                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                    // The monitor id is sent only when a user with an organisation id is stored;
                    // otherwise the params leave it unset.
                    if (userVo != null && userVo.getOrgId() != null) {
                        params.setMonitorId(userVo.getOrgId().toString());
                    }

                    // An area selection sends the code as areaSid with an empty industry category;
                    // an industry selection does the reverse.
                    if (rankingType == 0) {
                        params.setAreaSid(rankingVo.getCode());
                        params.setIndustryCategory("");
                    } else {
                        params.setIndustryCategory(rankingVo.getCode());
                        params.setAreaSid("");
                    }

                    OkHttpUtil util = new OkHttpUtil();
                    ResData resData = util.getResDataCommon(PoliceRankingDetailsActivity.this, "http://mcaw.example/mcaw/alarm_event_ranking/line_chart", params.toString());
                    // 201 is the code these requests treat as success; any other code is handed to
                    // onPostExecute, which shows its message.
                    if (resData.getCode() != 201) {
                        return resData;
                    }
                    return resData;
                }

                @Override
                public void onPostExecute(ResData resData) {
                    if (resData.getCode() != 201) {
                        showSnackToast(resData.getMessage());
                        return;
                    }
                    // The data is parsed twice: once into DateVo for the ordered date list, and
                    // once as a raw JSON object whose keys are those dates and whose values are
                    // the counts.
                    DateVo dateVo = json4Obj(resData.getData(),DateVo.class);
                    if(dateVo!=null){
                        List<String> days = dateVo.getDates();
                        if(days!=null){
                            List<String> xLabels = new ArrayList<>();
                            List<BarEntry> yBFETEntries = new ArrayList<>();
                            List<Entry> yLFETEntries = new ArrayList<>();
                            try {
                                JSONObject jsonObject = new JSONObject(resData.getData());
                                // Each date's position i becomes the x value of both its bar and
                                // line entry, so the x labels line up with the entries by index.
                                for(int i =0;i<days.size();i++){
                                    String key = days.get(i);
                                    String value = jsonObject.optString(key);
                                    // optString yields "" for a missing key
                                    if(value == null || value.isEmpty()){
                                         // A value stored as a JSON number is read here; for a
                                         // missing key optInt gives 0, so the entry becomes "0"
                                         // and the date still gets a point.
                                         value = jsonObject.optInt(key) + "";
                                    }

                                    yBFETEntries.add(new BarEntry(i,Integer.parseInt(value)));

                                    yLFETEntries.add(new Entry(i,Integer.parseInt(value)));

                                    // The label keeps the key from its sixth character on, e.g. a
                                    // key "abcdefg" gives the label "fg".
                                    xLabels.add(key.substring(5,key.length()));
                                }
                            } catch (JSONException e) {}

                            MPChartHelper.setLinesChart(
                                    mLineChart,
                                    xLabels,
                                    yLFETEntries);

                            MPChartHelper.setTrendBarChart(
                                    mBarChart,
                                    xLabels,
                                    yBFETEntries,
                                    null,
                                    null);

                            // Both charts are filled on every response, and visibility then
                            // follows the current trendType.
                            tvNoData2.setVisibility(View.GONE);
                            if(trendType == 0){
                                mLineChart.setVisibility(View.VISIBLE);
                                mBarChart.setVisibility(View.GONE);
                            }else {
                                mLineChart.setVisibility(View.GONE);
                                mBarChart.setVisibility(View.VISIBLE);
                            }

                        }else {
                            // A DateVo without dates and a missing DateVo both hide the charts and
                            // show the no-data text.
                            mLineChart.setVisibility(View.GONE);
                            mBarChart.setVisibility(View.GONE);
                            tvNoData2.setVisibility(View.VISIBLE);
                        }
                    }else {
                        mLineChart.setVisibility(View.GONE);
                        mBarChart.setVisibility(View.GONE);
                        tvNoData2.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
        queryLineChartTask.execute();
    }

    private void pieChartData() {
        if (queryPieChartTask == null) {
            queryPieChartTask = new DelegateRespTask<ResData>(this, new DelegateRespCallback<ResData>() {
                @Override
                public ResData doInBackground() {
                    AreaIndustryParams params = new AreaIndustryParams();
                    UserVO userVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
                    if (userVo != null && userVo.getOrgId() != null) {
                        params.setMonitorId(userVo.getOrgId().toString());
                    }

                    // The pie breaks the selection down by the other dimension: an area selection
                    // asks for type "industry", an industry selection for type "area".
                    if (rankingType == 0) {
                        params.setAreaSid(rankingVo.getCode());
                        params.setIndustryCategory("");
                        params.setType("industry");
                    } else {
                        params.setIndustryCategory(rankingVo.getCode());
                        params.setAreaSid("");
                        params.setType("area");
                    }

                    OkHttpUtil util = new OkHttpUtil();
                    ResData resData = util.getResDataCommon(PoliceRankingDetailsActivity.this, "http://mcaw.example/mcaw/alarm_event_ranking/pie_chart", params.toString());
                    if (resData.getCode() != 201) {
                        return resData;
                    }
                    return resData;
                }

                @Override
                public void onPostExecute(ResData resData) {
                    if (resData.getCode() != 201) {
                        showSnackToast(resData.getMessage());
                        return;
                    }

                    // Data is parsed as a list of ranking rows; a null or empty list shows the
                    // no-data text instead of the pie.
                    List<AlarmEventRankingVo> data = json4Objs(resData.getData(), AlarmEventRankingVo.class);
                    if (data != null && data.size() > 0) {
                        List<PieEntry> eventList = new ArrayList<PieEntry>();

                        for (int i = 0; i < data.size(); i++) {
                            AlarmEventRankingVo vo = data.get(i);
                            // Rows with a zero count are left out, and each slice is labelled with
                            // name, a space and the count, e.g. a row named "A" with count 3 gives
                            // "A 3".
                            if(vo.getCount() != 0){
                                eventList.add(new PieEntry(vo.getCount(),vo.getName() + " " + vo.getCount()));
                            }
                        }

                        // The pie is shown whenever the list had rows, even if every count was
                        // zero and no slice was added.
                        pieChart.setVisibility(View.VISIBLE);
                        tvNoData1.setVisibility(View.GONE);
                        MPChartHelper.setPieChart(
                                pieChart,
                                eventList);

                    } else {
                        pieChart.setVisibility(View.GONE);
                        tvNoData1.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
        // Runs the cached task; initData starts this pie request before the trend request.
        queryPieChartTask.execute();
    }
}
