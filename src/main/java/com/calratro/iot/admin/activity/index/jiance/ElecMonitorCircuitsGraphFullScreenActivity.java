/*
 * Shows one device's electrical monitoring data as a full-screen chart, choosing the title, unit
 * text and chart kind from the "extra_type" intent extra. onCreate builds the views, then initData
 * reads the extras, sets up the date picker and, for every type but "gl", starts loadData. "gl"
 * draws at once from two serialized power objects passed in the intent and sends no request.
 * loadData runs QueryDataCallback through DelegateRespTask: doInBackground picks the endpoint and
 * parameters from type and the date text, and onPostExecute sends the response to the
 * runtime-record line chart, setBarData or setLintChart. The text in tvDate is shared state: the
 * picker and radio group write it, the request reads it, and for "ddl" its length picks day or
 * month data.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.mpchart.MPChartHelper;
import com.calratro.iot.admin.vo.ElecPowerGraphParentVO;
import com.calratro.iot.admin.vo.ElecPowerGraphVO;
import com.calratro.iot.admin.vo.ElecTransformerVO;
import com.calratro.iot.admin.vo.PowerGraphVo;
import com.calratro.iot.admin.vo.PowerGraphVo1;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.RuntimeRecordVO;
import com.calratro.iot.admin.vo.params.ElecParams;
import com.calratro.iot.admin.widget.datepicker.CustomDatePicker;
import com.calratro.iot.admin.widget.datepicker.DateFormatUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick reacts only to the date row.
 */
public class ElecMonitorCircuitsGraphFullScreenActivity extends BaseCompatActivity implements View.OnClickListener {

    private LineChart chart;
    private BarChart barChart;
    private TextView tvDate;
    private LinearLayout llDate;
    private RadioGroup rgSwitchBar;
    private CustomDatePicker mDatePicker;
    /**
     * Gives the deviceId for the request; when the extra is absent it stays null and no deviceId
     * is set.
     */
    private ElecTransformerVO elecTransformerVO;
    /**
     * Drives every branch in the class; if "extra_type" is missing it stays null, no title branch
     * matches, and loadData still runs the generic graph request with a null type.
     */
    private String type;
    /**
     * Read only by the "drg" request branch.
     */
    private String pointIds;

    private TextView tvUnit;
    private LinearLayout llChartTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws a runtime
        // exception.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_elec_monitor_circuits_graph_full_screen);
        // initView has to run first, because initData and initDate use the views it looks up.
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean initTab) {
        super.initView(initTab);
        llChartTitle = findViewById(R.id.ll_chart_title);
        rgSwitchBar = findViewById(R.id.rgSwitchBar);
        llDate = findViewById(R.id.llDate);
        llDate.setOnClickListener(this);
        tvDate = findViewById(R.id.tvDate);
        tvUnit = findViewById(R.id.tvUnit);
        chart = findViewById(R.id.chart);
        barChart = findViewById(R.id.barChart);
        // Fires only on user changes, which happen after initData has created mDatePicker, so the
        // picker is never null here.
        rgSwitchBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Day mode shows today's full date; month mode keeps the first seven characters of
                // the month's start day, the year-month part when the text is in year-month-day
                // form.
                if (checkedId == R.id.rbtnDay) {
                    tvDate.setText(DateUtil.getCurrDate());
                    mDatePicker.setCanShowPreciseTime(false);
                } else if (checkedId == R.id.rbtnMonth) {
                    tvDate.setText(DateUtil.getMonthStartDay().substring(0, 7));
                    mDatePicker.setCanShowPreciseTime(true);
                }
                // The new date length switches the "ddl" request between day and month data.
                loadData();//重新加载数据
            }
        });
    }

    private void initData() {
        setTitle(R.string.tab_menu_smart_elec_monitor_temp_graph);
        // The day/month switch starts hidden and is shown again only for the "ddl" type below.
        rgSwitchBar.setVisibility(View.GONE);

        // Runs before the "extra_date" check so that a passed-in date replaces the current date
        // set here.
        initDate();//初始化日期
        Intent data = getIntent();
        if (data.hasExtra("extra_data")) {
            elecTransformerVO = (ElecTransformerVO) data.getSerializableExtra("extra_data");
        }
        if (data.hasExtra("extra_type")) {
            type = data.getStringExtra("extra_type");
            // All these temperature variants share one title and unit; they differ only in the
            // request built in doInBackground.
            if ("wd".equals(type) || "drg".equals(type)|| "gtwd".equals(type)
                    || "mpwd".equals(type) || "jdwd".equals(type)) {
                setTitle(R.string.tab_menu_smart_elec_monitor_temp_graph);
                tvUnit.setText("单位：℃");
            } else if ("dy".equals(type)) {
                setTitle(R.string.tab_menu_smart_elec_monitor_voltage_graph);
                tvUnit.setText("单位：V");
            } else if ("dl".equals(type)) {
                setTitle(R.string.tab_menu_smart_elec_monitor_elec_graph);
                tvUnit.setText("单位：A");
            } else if ("sd".equals(type)) {
                setTitle(R.string.tab_menu_smart_elec_monitor_humidity_graph);
                tvUnit.setText("单位：%");
            } else if ("ddl".equals(type)) {
                setTitle(R.string.tab_menu_smart_elec_monitor_quantity_graph);
                tvUnit.setText("单位：kWh");
                // Only "ddl" swaps the line chart for the bar chart and offers the day/month
                // switch.
                barChart.setVisibility(View.VISIBLE);
                chart.setVisibility(View.GONE);
                rgSwitchBar.setVisibility(View.VISIBLE);
            } else if ("ld".equals(type)) {
                setTitle(R.string.tab_menu_smart_elec_monitor_leak_graph);
                tvUnit.setText("单位：mA");
            } else if ("temp".equals(type)) {
                setTitle(R.string.tab_menu_smart_elec_monitor_monitoring_curve);
                tvUnit.setText("温度 单位：℃");
            } else if ("humidity".equals(type)) {
                setTitle(R.string.tab_menu_smart_elec_monitor_monitoring_curve);
                tvUnit.setText("湿度 单位：%");
            } else if ("gl".equals(type)) {
                setTitle(R.string.tab_menu_smart_elec_monitor_contact_power);
                tvUnit.setText("单位：kW");
                // "gl" has no date to pick; its data comes from the intent, so it is drawn here
                // and loadData is skipped further down.
                llDate.setVisibility(View.GONE);
                llChartTitle.setVisibility(View.VISIBLE);
                initPowerByTime();
            }
        }
        if (data.hasExtra("extra_date")) {
            String date = data.getStringExtra("extra_date");
            // A blank date is ignored and the current date from initDate stays.
            if (StringUtils.isNotBlank(date)) {
                tvDate.setText(date);
            }
        }
        if (data.hasExtra("key_pointid")) {
            pointIds = data.getStringExtra("key_pointid");
        }
        // TextUtils.equals is null-safe, so a missing type still reaches loadData.
        if (!TextUtils.equals(type, "gl")) {
            loadData();
        }
    }

    private void initDate() {
        // These two timestamps bound the range the picker lets the user scroll through.
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);
        long endTimestamp = DateFormatUtils.str2Long("2100-05-01", false);

        tvDate.setText(DateUtil.getCurrDate());
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvDate.setText(DateFormatUtils.long2Str(timestamp, false));

                // In month mode the chosen date is cut to seven characters, so the next "ddl"
                // request asks for month data.
                if (rgSwitchBar.getCheckedRadioButtonId() == R.id.rbtnMonth) {
                    tvDate.setText(DateFormatUtils.long2Str(timestamp, false).substring(0, 7));
                } else {
                    tvDate.setText(DateFormatUtils.long2Str(timestamp, false));
                }
                loadData();//重新加载数据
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
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llDate) {
            // The picker opens on whatever date is shown now, including a trimmed month value.
            mDatePicker.show(tvDate.getText().toString());
        }
    }

    /**
     * Created once on the first load and reused for later loads.
     */
    private DelegateRespTask<ResData> queryTask;
    private QueryDataCallback queryDataCallback;

    /**
     * Overlapping requests are dropped, not queued: once the callback exists, a call made while
     * the last task is still running returns at once.
     */
    private void loadData() {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask<ResData>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    class QueryDataCallback implements DelegateRespCallback<ResData> {

        public QueryDataCallback() {
        }

        @Override
        public ResData doInBackground() {
            // Temperature and humidity curves post a JSON body to the runtime-record endpoint;
            // partId defaults to 0 when the extra is absent.
            if (TextUtils.equals(type, "temp") || TextUtils.equals(type, "humidity")) {
                String orgId = getIntent().getStringExtra("orgId");
                String date = tvDate.getText().toString();
                int partId = getIntent().getIntExtra("partId", 0);
                Map<String, Object> map = new HashMap<>();
                map.put("partId", partId);
                map.put("orgId", orgId);
                map.put("date", date);
                return OkHttpUtil.getResDataCommon(mContext, "http://iot-platform.example/api/runtime/record", new Gson().toJson(map));
            }
            // Every other type sends the ElecParams string form to one of three graph endpoints.
            ElecParams params = new ElecParams();
            if (elecTransformerVO != null) {
                params.setDeviceId(elecTransformerVO.getId() + "");
            }
            params.setType(type);
            String pathUrl = "http://iot-platform.example/api/circuit/graph";
            // "drg" sends pointIds and dateTime to the capacitor-bank endpoint instead of date.
            if ("drg".equals(type)) {
                params.setPointIds(pointIds);
                pathUrl = "http://iot-platform.example/api/circuit/capacitor_bank";
                params.setDateTime(tvDate.getText().toString());
            } else if ("jdwd".equals(type)) {
                params.setType("wd");
                params.setTemperatureType(type);
                pathUrl = "http://iot-platform.example/api/transformers/data_curve";
                params.setDateTime(tvDate.getText().toString());
            } else if ("ddl".equals(type)) {
                params.setDate(tvDate.getText().toString());
                // The text length picks the granularity: a ten-character year-month-day text gives
                // "day", while a seven-character year-month text from month mode gives "month".
                if (tvDate.getText().toString().length() > 7) {
                    params.setDateType("day");
                } else {
                    params.setDateType("month");
                }
            } else {
                params.setDate(tvDate.getText().toString());
            }
            return OkHttpUtil.getResDataCommon(mContext, pathUrl, params.toString());
        }

        @Override
        public void onPostExecute(ResData data) {
            // Code 201 counts as success here; any other code only shows the server message and
            // leaves the chart as it was.
            if (data.getCode() != 201) {
                showSnackToast(data.getMessage());
            } else if (TextUtils.equals(type, "temp") || TextUtils.equals(type, "humidity")) {
                // Picks the temperature or humidity list from the record, labels each point with
                // the hour and minute of its time, and turns values that fail to parse into 0.
                RuntimeRecordVO runtimeRecordVO = json4Obj(data.getData(), RuntimeRecordVO.class);
                List<List<Float>> yValues = new ArrayList<>();
                List<String> xList = new ArrayList<>();
                List<Float> yList = new ArrayList<>();
                if (runtimeRecordVO != null) {
                    List<RuntimeRecordVO.TempBean> list = null;
                    if (TextUtils.equals(type, "temp")) {
                        list = runtimeRecordVO.getTemp();
                    } else {
                        list = runtimeRecordVO.getHum();
                    }
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            RuntimeRecordVO.TempBean bean = list.get(i);
                            xList.add(DateUtil.getHMbyTimeMillis(bean.getTime()));
                            try {
                                yList.add(Float.parseFloat(bean.getValue()));
                            } catch (Exception e) {
                                yList.add(0f);
                            }
                        }
                    } else {
                        // An empty list, like a missing record below, draws ten zero points
                        // labelled "00:00" so the chart still has an axis.
                        for (int i = 0; i < 10; i++) {
                            xList.add("00:00");
                            yList.add(0f);
                        }
                    }
                } else {
                    for (int i = 0; i < 10; i++) {
                        xList.add("00:00");
                        yList.add(0f);
                    }
                }
                yValues.add(yList);
                List<String> titleList = new ArrayList<>();
                // One series, so one empty legend title.
                titleList.add("");
                MPChartHelper.setLinesChart(chart, xList, yValues, titleList, null, false);
            } else if (TextUtils.equals(type, "ddl")) {
                setBarData(data);
            } else {
                setLintChart(data);
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Fills the bar chart from a JSON object holding parallel "date" and "value" arrays. Both
     * arrays are read as sent, so their lengths are not checked against each other.
     */
    private void setBarData(ResData data) {
        List<String> xList = new ArrayList<>();
        List<Float> yList = new ArrayList<>();

        String zc = data.getData();
        // No data at all gives the same ten zero bars as a parse failure.
        if (zc == null) {
            for (int i = 0; i < 10; i++) {
                xList.add("00:00");
                yList.add((float) (0));
            }
            MPChartHelper.setBarChart(barChart, xList, yList);
        } else {
            try {
                JSONObject object = new JSONObject(data.getData());
                JSONArray d = object.getJSONArray("date");
                int Length = d.length();
                for (int i = 0; i < Length; i++) {
                    String data11 = (String) d.get(i);
                    // Labels longer than nine characters keep only characters five to nine; for a
                    // ten-character year-month-day string that is the month-day part, and shorter
                    // labels are used whole.
                    if (data11 != null && data11.length() > 9) {
                        xList.add(data11.substring(5, 10));
                    } else {
                        xList.add(data11);
                    }
                }
                JSONArray value = object.getJSONArray("value");
                for (int j = 0; j < value.length(); j++) {
                    // Each value goes through its string form, so JSON numbers and numeric strings
                    // both parse to Float.
                    yList.add(Float.valueOf(value.get(j) + ""));
                }
                MPChartHelper.setBarChart(barChart, xList, yList);
            } catch (JSONException e) {
                for (int i = 0; i < 10; i++) {
                    xList.add("00:00");
                    yList.add((float) (0));
                }
                MPChartHelper.setBarChart(barChart, xList, yList);
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one line per series from the nested list in the response; x labels come from the
     * first series' date list only, so later series are drawn against those labels.
     */
    private void setLintChart(ResData data) {
        ElecPowerGraphParentVO vo = json4Obj(data.getData(), ElecPowerGraphParentVO.class);
        List<List<Float>> yValues = new ArrayList<>();
        List<String> xList = new ArrayList<>();
        List<Float> yList1 = new ArrayList<>();
        List<String> yList2 = Collections.singletonList("");
        if (vo != null) {
            ElecPowerGraphVO vo1 = vo.getList();
            if (vo1 != null) {
                List<ElecPowerGraphVO.Bean> list3 = vo1.getList();
                if (list3 != null && list3.size() > 0) {
                    xList.addAll(list3.get(0).getDateList());
                    for (int i = 0; i < list3.size(); i++) {
                        ElecPowerGraphVO.Bean bean = list3.get(i);
                        List<Float> yList = new ArrayList<>();
                        // A null bean fails this check and is drawn as a zero line, as is one with
                        // an empty value list.
                        if (bean != null && bean.getValueList().size() > 0) {
                            for (int j = 0; j < bean.getValueList().size(); j++) {
                                try {
                                    // A value that will not parse becomes 0, so the series keeps
                                    // its length and stays lined up with the x labels.
                                    yList.add(Float.parseFloat(bean.getValueList().get(j)));
                                } catch (Exception e) {
                                    yList.add(0f);
                                }
                            }
                        } else {
                            // Ten "00:00" labels are added only when no labels exist yet, so
                            // several empty series do not stack extra labels.
                            boolean padX = xList.isEmpty();
                            for (int x = 0; x < 10; x++) {
                                if (padX) {
                                    xList.add("00:00");
                                }
                                yList.add(0f);
                            }
                        }
                        yValues.add(yList);
                    }
                    // Legend titles from the server replace the single empty title used by the
                    // fallback branches.
                    yList2 = new ArrayList<String>(vo1.getTitleName());
                } else {
                    // Each missing level of the response, here and in the two branches below,
                    // falls back to a single line of ten zero points.
                    for (int i = 0; i < 10; i++) {
                        xList.add("00:00");
                        yList1.add(0f);
                    }
                    yValues.add(yList1);
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    xList.add("00:00");
                    yList1.add(0f);
                }
                yValues.add(yList1);
            }
        } else {
            for (int i = 0; i < 10; i++) {
                xList.add("00:00");
                yList1.add(0f);
            }
            yValues.add(yList1);
        }
        // Current and voltage get three fixed line colors; every other type passes null to
        // MPChartHelper.
        if ("dl".equals(type) || "dy".equals(type)) {
            int[] colors = {Color.parseColor("#f8e71c"), Color.parseColor("#2fc25b"), Color.parseColor("#d0021b")};
            MPChartHelper.setLinesChart(chart, xList, yValues, yList2, colors, true);
        } else {
            MPChartHelper.setLinesChart(chart, xList, yValues, yList2, null, true);
        }
    }

    /**
     * Draws the "gl" chart from the "extra_datas" and "extra_datas1" intent objects instead of a
     * network request.
     */
    private void initPowerByTime() {
        if (TextUtils.equals(type, "gl")) {
            PowerGraphVo all = (PowerGraphVo) getIntent().getSerializableExtra("extra_datas");
            PowerGraphVo1 values1 = (PowerGraphVo1) getIntent().getSerializableExtra("extra_datas1");
            List<List<Float>> yValues = new ArrayList<>();
            List<String> xlist = new ArrayList<>();
            List<Float> y1 = new ArrayList<>();
            List<Float> y2 = new ArrayList<>();
            List<List<String>> y11 = new ArrayList<>();
            List<String> y111 = new ArrayList<>();
            List<String> y222 = new ArrayList<>();

            // The guard checks today's values, but the x labels and first series come from
            // yesterday's dates and values, so the axis length follows yesterday's count.
            if (all != null && all.getTodayPower() != null
                    && all.getTodayPower().getValue() != null && all.getTodayPower().getValue().size() > 0) {

                for (int i = 0; i < all.getYestdayPower().getValue().size(); i++) {
                    xlist.add(all.getYestdayPower().getDate().get(i));
                    try {
                        // If reading a value throws, 0 is used so the series keeps its position.
                        y1.add(all.getYestdayPower().getValue().get(i));
                    } catch (Exception e) {
                        y1.add(Float.valueOf("0"));
                    }
                }
                yValues.add(y1);
                for (int i = 0; i < all.getTodayPower().getValue().size(); i++) {
                    try {
                        y2.add(all.getTodayPower().getValue().get(i));
                    } catch (Exception e) {
                        y2.add(Float.valueOf("0"));
                    }
                }
                // yValues holds yesterday's series first and today's second, matching the title
                // order below.
                yValues.add(y2);

            } else {
                for (int i = 0; i < 10; i++) {
                    xlist.add("00:00");
                    y1.add(Float.valueOf("0"));
                }
                yValues.add(y1);
                for (int i = 0; i < 10; i++) {
                    y2.add(Float.valueOf("0"));
                }
                yValues.add(y2);
            }

            // The second object feeds a parallel pair of string lists, yesterday then today,
            // passed to setLinesChart2 next to the float series.
            if (values1 != null && values1.getTodayPower() != null
                    && values1.getTodayPower().getValue() != null && values1.getTodayPower().getValue().size() > 0) {

                for (int i = 0; i < values1.getYestdayPower().getValue().size(); i++) {
                    try {
                        y111.add(values1.getYestdayPower().getValue().get(i));
                    } catch (Exception e) {
                        y111.add("0");
                    }
                }
                y11.add(y111);
                for (int i = 0; i < values1.getTodayPower().getValue().size(); i++) {
                    try {
                        y222.add(values1.getTodayPower().getValue().get(i));
                    } catch (Exception e) {
                        y222.add("0");
                    }
                }
                y11.add(y222);
            } else {
                // Without that data, both string lists become ten "0" entries.
                for (int i = 0; i < 10; i++) {
                    y111.add("0");
                }
                y11.add(y111);
                for (int i = 0; i < 10; i++) {
                    y222.add("0");
                }
                y11.add(y222);
            }

            List<String> yList22 = new ArrayList<>();
            // The legend titles read "yesterday" and "today", in the same order as the series.
            yList22.add("昨日");
            yList22.add("今日");
            MPChartHelper.setLinesChart2(chart, xlist, yValues, y11, yList22, null, false);
        }
    }

    @Override
    protected void onDestroy() {
        // The task exists only after a load has started, so the null check covers "gl" and early
        // exits.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        // mDatePicker is always created in initDate during onCreate, so this call needs no null
        // check.
        mDatePicker.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the zoom animation replaces the default exit transition.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

}
