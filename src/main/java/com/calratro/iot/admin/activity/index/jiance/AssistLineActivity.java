/*
 * Draws a single-line chart of one monitoring point's readings for a date the user picks. initData
 * reads the VOs and a type string from the intent, sets the chart title, builds the date picker
 * and starts the first load, and every later date change loads again. loadData runs
 * QueryDataCallback through a DelegateRespTask: doInBackground builds an AssistLineParams whose
 * type and ids depend on the type string and the point type code. onPostExecute then routes the
 * response either to initOldData, which parses raw JSON, or to initLineData, which takes an
 * EnergyGraphVO. Both fall back to ten zero points with blank labels when there is nothing to
 * plot.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.mpchart.MPChartHelper;
import com.calratro.iot.admin.vo.ElecTransformerVO;
import com.calratro.iot.admin.vo.EnergyGraphVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.WaterAssistVO;
import com.calratro.iot.admin.vo.params.AssistLineParams;
import com.calratro.iot.admin.widget.datepicker.CustomDatePicker;
import com.calratro.iot.admin.widget.datepicker.DateFormatUtils;
import com.github.mikephil.charting.charts.LineChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssistLineActivity extends BaseCompatActivity {
    private LineChart lineChart;
    private TextView tvWenduDate;
    private TextView title;
    private LinearLayout llWenduDate;
    private CustomDatePicker mDatePicker;// 日期选择器
    /**
     * Created on the first load; queryTask is also created once and reused for every later load.
     */
    private QueryDataCallback queryDataCallback;
    private DelegateRespTask<ResData> queryTask;
    /**
     * Supplies only the id placed in the request path.
     */
    private ElecTransformerVO elecTransformerVO;
    /**
     * Supplies the point's name, unit, ids and point type code, used for the title, the request
     * and the key read from the response.
     */
    private WaterAssistVO waterAssistVO;
    /**
     * Mode string from key_type: "0" and "1" pick the first or the second set of waterAssistVO
     * fields, "3" titles like "0", and any other value picks the request type from the point type
     * code.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置是否显示标题
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features can't be requested once content is set, so the request above must stay
        // before this call.
        setContentView(R.layout.activity_assist_line);
        initView(true);
        initData();
    }

    @Override
    protected void initView(boolean backgroundDark) {
        super.initView(backgroundDark);
        lineChart = findViewById(R.id.chart);
        tvWenduDate = findViewById(R.id.tvWenduDate);
        title = findViewById(R.id.title);
        llWenduDate = findViewById(R.id.llWenduDate);
        llWenduDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the date currently in the label; mDatePicker is created in
                // initDate, which onCreate runs before any click can arrive.
                mDatePicker.show(tvWenduDate.getText().toString());
            }
        });
    }

    private void initData() {
        setTitle("测点曲线");
        Intent intent = getIntent();
        if (intent.hasExtra("extra_datas")) {
            elecTransformerVO = (ElecTransformerVO) intent.getSerializableExtra("extra_datas");
        }
        if (intent.hasExtra("extra_data")) {
            waterAssistVO = (WaterAssistVO) intent.getSerializableExtra("extra_data");
        }
        if (intent.hasExtra("key_type")) {
            type = intent.getStringExtra("key_type");
        }
        // A blank unit drops the parentheses, so name "A" with unit "m" shows "A(m)" and with no
        // unit just "A"; type "1" uses name1 and unit1 instead. Any other type leaves the title
        // view as the layout set it.
        if ("0".equals(type) || "3".equals(type)) {
            if (StringUtils.isNotBlank(waterAssistVO.getUnit())) {
                title.setText(waterAssistVO.getName() + "(" + waterAssistVO.getUnit() + ")");
            } else {
                title.setText(waterAssistVO.getName());
            }
        } else if ("1".equals(type)) {
            if (StringUtils.isNotBlank(waterAssistVO.getUnit1())) {
                title.setText(waterAssistVO.getName1() + "(" + waterAssistVO.getUnit1() + ")");
            } else {
                title.setText(waterAssistVO.getName1());
            }
        }
        // initDate must fill the label before loadData, because the request reads its date from
        // that label.
        initDate();
        loadData();
    }

    private void initDate() {
        // Fixed bounds for the selectable range, parsed with the same false flag later used when
        // writing a picked date back to the label.
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);//2009-05-01
        long endTimestamp = DateFormatUtils.str2Long("2100-05-01", false);
        // The label starts at the current date from DateUtil, which becomes the first query date.
        tvWenduDate.setText(DateUtil.getCurrDate());
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Each confirmed pick rewrites the label and reloads; loadData ignores the call
                // while a query is still running.
                tvWenduDate.setText(DateFormatUtils.long2Str(timestamp, false));
                loadData();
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

    // 执行查询远程数据
    private void loadData() {
        // A new query starts only when none is running: the first call creates the callback, and
        // later calls return early while queryTask is unfinished, so rapid date changes don't
        // stack requests. The same task object is executed again for each load.
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;//任务正在进行中，直接返回，防止用户频繁操作。
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(this, queryDataCallback);
        }
        queryTask.execute();
    }

    /**
     * Expects a JSON object keyed by point name that holds an array of objects with name, value
     * and time strings. The key is name1 for type "1" and name otherwise. A missing key makes
     * getJSONArray throw JSONException, which onPostExecute catches to draw the placeholder.
     */
    private void initOldData(String response) throws JSONException {
        List<List<Float>> dataSets = new ArrayList<List<Float>>();
        List<String> xValues = new ArrayList<>();
        List<Float> yValues = new ArrayList<Float>();
        if (response != null) {
            JSONObject jo = new JSONObject(response);
            JSONArray json;
            if ("0".equals(type)) {
                json = jo.getJSONArray(waterAssistVO.getName());
            } else if ("1".equals(type)) {
                json = jo.getJSONArray(waterAssistVO.getName1());
            } else {
                json = jo.getJSONArray(waterAssistVO.getName());
            }

            if (json != null && json.length() > 0) {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject obj = json.getJSONObject(i);
                    String name = obj.getString("name");
                    String value = obj.getString("value");
                    String time = obj.getString("time");
                    if (StringUtils.isNotBlank(time)) {
                        // Labels keep only hours and minutes: "d 08:30:15" splits into two parts,
                        // the second has a colon and is longer than four characters, so
                        // substring(0, 5) gives "08:30". A time without that shape adds no label
                        // while its value is still plotted.
                        String[] sz = time.split(" ");
                        if (sz != null && sz.length >= 2 && sz[1].contains(":") && sz[1].length() > 4) {
                            xValues.add(sz[1].substring(0, 5));
                        }
                    }
                    yValues.add(Float.parseFloat(value));
                }
                // All points form one data set, matching the single blank legend added below.
                dataSets.add(yValues);
            } else {
                // Ten zero values with blank labels keep an empty chart drawn when the array is
                // empty or the response is null.
                for (int i = 0; i < 10; i++) {
                    xValues.add("");
                    yValues.add((float) 0);
                }
                dataSets.add(yValues);
            }
        } else {
            for (int i = 0; i < 10; i++) {
                xValues.add("");
                yValues.add((float) 0);
            }
            dataSets.add(yValues);
        }
        List<String> legends = new ArrayList();
        legends.add("");
        MPChartHelper.setLinesChart(lineChart, xValues, dataSets, legends, null, false);

    }

    /**
     * Same label and placeholder rules as initOldData, but reads the today entries of an already
     * parsed EnergyGraphVO, so there is no JSONException to throw.
     */
    private void initLineData(EnergyGraphVO energyGraphVO) {
        List<List<Float>> dataSets = new ArrayList<List<Float>>();
        List<String> xValues = new ArrayList<>();
        List<Float> yValues = new ArrayList<Float>();
        if (energyGraphVO != null) {
            if (energyGraphVO.getToday() != null && energyGraphVO.getToday().size() > 0) {
                for (int i = 0; i < energyGraphVO.getToday().size(); i++) {
                    String name = energyGraphVO.getToday().get(i).getName();
                    String value = energyGraphVO.getToday().get(i).getValue();
                    String time = energyGraphVO.getToday().get(i).getTime();
                    if (StringUtils.isNotBlank(time)) {
                        String[] sz = time.split(" ");
                        if (sz != null && sz.length >= 2 && sz[1].contains(":") && sz[1].length() > 4) {
                            xValues.add(sz[1].substring(0, 5));
                        }
                    }
                    float hh = Float.parseFloat(value);
                    yValues.add(hh);
                }
                dataSets.add(yValues);
            } else {
                for (int i = 0; i < 10; i++) {
                    xValues.add("");
                    yValues.add((float) 0);
                }
                dataSets.add(yValues);
            }
        } else {
            for (int i = 0; i < 10; i++) {
                xValues.add("");
                yValues.add((float) 0);
            }
            dataSets.add(yValues);
        }
        List<String> legends = new ArrayList();
        legends.add("");
        MPChartHelper.setLinesChart(lineChart, xValues, dataSets, legends, null, false);

    }

    /**
     * 执行异步查询远程数据Callback。
     */
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        public QueryDataCallback() {
        }

        @Override
        public ResData doInBackground() {
            // Builds the request from the label's current date and the VOs. s holds the path id;
            // when elecTransformerVO is absent, s stays null and s + "" puts the text "null" into
            // the path.
            AssistLineParams param = new AssistLineParams();
            // mnl is the starting type; only the point type code branch below changes it, and a
            // code it does not match leaves mnl.
            param.setType("mnl");
            param.setDate(tvWenduDate.getText().toString());
            ResData data = null;
            String s = null;
            if (elecTransformerVO != null) {
                s = String.valueOf(elecTransformerVO.getId());
            }
            // Without waterAssistVO no request is made and null is returned, so onPostExecute
            // draws nothing.
            if (waterAssistVO != null) {
                if ("0".equals(type)) {
                    param.setType("mnl");
                    param.setId(waterAssistVO.getId());
                    data = OkHttpUtil.getResDataCommon(AssistLineActivity.this, MessageFormat.format("http://monitor.example/app/network_monitor/graph/{0}", s + ""), param.toString());
                } else if ("1".equals(type)) {
                    param.setType("mnl");
                    param.setId(waterAssistVO.getId1());
                    data = OkHttpUtil.getResDataCommon(AssistLineActivity.this, MessageFormat.format("http://monitor.example/app/network_monitor/graph/{0}", s + ""), param.toString());
                } else {
                    // Point type codes pick the request type: 10201 or 10202 give dl, 11001 or
                    // 11000 give sw, and 11101 gives sy. This branch sends the point id through
                    // setIds rather than setId.
                    if (waterAssistVO != null && StringUtils.isNotBlank(waterAssistVO.getPointTypeCode())) {
                        if ("10201".equals(waterAssistVO.getPointTypeCode()) || "10202".equals(waterAssistVO.getPointTypeCode())) {
                            param.setType("dl");
                        } else if ("11001".equals(waterAssistVO.getPointTypeCode()) || "11000".equals(waterAssistVO.getPointTypeCode())) {
                            param.setType("sw");
                        } else if ("11101".equals(waterAssistVO.getPointTypeCode())) {
                            param.setType("sy");
                        }
                    }
                    param.setIds(waterAssistVO.getPointId());
                    data = OkHttpUtil.getResDataCommon(AssistLineActivity.this, MessageFormat.format("http://monitor.example/app/network_monitor/graph/{0}", s + ""), param.toString());
                }
            }
            return data;
        }

        @Override
        public void onPostExecute(ResData data) {
            // A null result, including the case where no request was made, leaves the chart as it
            // was.
            if (data == null) {
                return;
            }
            // Only code 201 is treated as chart data; any other code shows the server message
            // instead.
            if (data.getCode() == 201) {
                try {
                    if ("0".equals(type) || "1".equals(type)) {
                        initOldData(data.getData());
                    } else {
                        // Outside types 0 and 1 the parser follows the point type code, matching
                        // the request type chosen in doInBackground: dl codes come back as raw
                        // JSON, sw and sy codes as an EnergyGraphVO. Any other code draws nothing.
                        if ("10201".equals(waterAssistVO.getPointTypeCode()) || "10202".equals(waterAssistVO.getPointTypeCode())) {
                            initOldData(data.getData());
                        } else if ("11001".equals(waterAssistVO.getPointTypeCode()) || "11000".equals(waterAssistVO.getPointTypeCode()) || "11101".equals(waterAssistVO.getPointTypeCode())) {
                            EnergyGraphVO energyGraphVO = json4Obj(data.getData(), EnergyGraphVO.class);
                            initLineData(energyGraphVO);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    // On a parse failure the chart is reset to the same ten-point placeholder the
                    // parsers use for empty data.
                    List<List<Float>> dataSets = new ArrayList<List<Float>>();
                    List<String> xValues = new ArrayList<>();
                    List<Float> yValues = new ArrayList<Float>();
                    for (int i = 0; i < 10; i++) {
                        xValues.add("");
                        yValues.add((float) 0);
                    }
                    dataSets.add(yValues);
                    List<String> legends = new ArrayList();
                    legends.add("");
                    MPChartHelper.setLinesChart(lineChart, xValues, dataSets, legends, null, false);

                }
            } else {
                showSnackToast(data.getMessage());
            }
        }

        /**
         * No work after a query ends; loadData checks queryTask.isFinished rather than anything
         * set here.
         */
        @Override
        public void onFinish() {

        }
    }

}
