/*
 * Shows one measurement history of a device as a full-screen chart, with the metric taken from the
 * "extra_type" argument and the device from "key_type". onCreateView inflates the layout once and
 * calls initData, which picks the unit label, the visible chart and the JSON key for the metric;
 * loadData then runs a DelegateRespTask whose QueryDataCallback sends the type and date to the
 * graph endpoint. onPostExecute parses the reply according to powerType and passes it to one of
 * the initLineData overloads or to initBarData, which fill the views through MPChartHelper. Sticky
 * EventBus refresh events change dateTime and reload the data.
 */
package com.calratro.iot.admin.activity.index.jiance.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.event.MessageEvent;
import com.calratro.iot.admin.fragment.base.BaseFragment;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.mpchart.MPChartHelper;
import com.calratro.iot.admin.vo.DDGraphVO;
import com.calratro.iot.admin.vo.ElecTransformerVO;
import com.calratro.iot.admin.vo.EnergyGraphVO;
import com.calratro.iot.admin.vo.FireBoxFullVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.params.ElecParams;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 电能监测
 * 强电
 * */
public class FireBoxPowerFullScreenFragment extends BaseFragment {
    /**
     * 属性说明
     * dd 用电量
     * dl 电流
     * dy 电压
     * wd 温度
     * gl 功率
     * fh 负荷
     */
    private View rootView;
    /**
     * Date sent with each request; it stays null for the "ld" and "fh" types until a refresh event
     * supplies one, so their requests start without a date.
     */
    private String dateTime;
    /**
     * Only saved and restored here; no shown code reads it.
     */
    private ElecTransformerVO elecTransformerVO;

    private LineChart chart;
    private BarChart barChart;
    /**
     * Chooses the unit, the chart kind, the request type and the parsing branch in onPostExecute.
     */
    private String powerType;       // type  dl 电流  dy 电压  电能 监测弹窗
    /**
     * Created once by loadData and reused for later loads; cancelled in onDestroyView.
     */
    private DelegateRespTask<ResData> queryTask;
    private QueryDataCallback queryDataCallback;
    /**
     * Appended to the request URL; it is read from the "key_type" argument.
     */
    private String id;//设备id
    /**
     * Used as the key of the JSON array that the default parsing branch reads; it stays null for
     * types whose branch in initData does not set it.
     */
    private String typeName;
    private TextView tvUnit;

    /**
     * Series colours for current and voltage lines; the first series gets the first colour, and so
     * on.
     */
    private static final String[] COLORS = new String[]{"#f8e71c", "#2fc25b", "#d0021b"};


    /**
     * Puts back the two values written by onSaveState; each key is read only if it is present, so
     * a missing entry keeps the field's current value.
     */
    @Override
    protected void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);
        // Read only when the key is present, because onSaveState skips null values.
        if (savedState.containsKey("extra_data")) {
            elecTransformerVO = (ElecTransformerVO) savedState.getSerializable("extra_data");
        }

        if (savedState.containsKey("extra_type")) {
            powerType = savedState.getString("extra_type");
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        // Null values are left out, which is why onRestoreState checks each key before reading it.
        super.onSaveState(outState);
        if (elecTransformerVO != null) {
            outState.putSerializable("extra_data", elecTransformerVO);
        }

        if (powerType != null) {
            outState.putString("extra_type", powerType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the first load happen only once per fragment instance. Later calls reuse
        // the cached view, and registration is repeated when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_elec_monitor_power_full_screen, container, false);
            EventBus.getDefault().register(this);
            initView();
            initData();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A reused view can still be attached to the container of an earlier view, and the
        // framework cannot add a view that already has a parent.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;

    }

    /**
     * Must run before initData, which sets the text and visibility of these views.
     */
    private void initView() {
        tvUnit = rootView.findViewById(R.id.tvUnit);
        chart = (LineChart) rootView.findViewById(R.id.chart);
        barChart = (BarChart) rootView.findViewById(R.id.barChart);
    }

    private void initData() {
        // Expects arguments to be set; there is no null check before containsKey.
        Bundle arguments = getArguments();
        if (arguments.containsKey("extra_type")) {
            powerType = arguments.getString("extra_type");
        }
        if (arguments.containsKey("key_type")) {
            id = arguments.getString("key_type");
        }
        // Defaults to the current date unless a refresh event has already set one, and a refresh
        // event may replace it later.
        if (dateTime == null) {
            dateTime = DateUtil.getCurrDate();
        }
        //根据弹窗类型 显示不同的数据
        if (TextUtils.equals(powerType, "dd")) {
            typeName = "sss";
            tvUnit.setText("单位：kWh");
            tvUnit.setVisibility(View.VISIBLE);
            chart.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(powerType, "dl")) {
            typeName = "电流I";
            tvUnit.setText("单位：A");
            tvUnit.setVisibility(View.VISIBLE);
            chart.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        } else if (TextUtils.equals(powerType, "dy")) {
            typeName = "电压U";
            tvUnit.setText("单位：V");
            tvUnit.setVisibility(View.VISIBLE);
            chart.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        } else if (TextUtils.equals(powerType, "wd")) {
            typeName = "sss";
            tvUnit.setText("单位：℃");
            tvUnit.setVisibility(View.VISIBLE);
            chart.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        } else if (TextUtils.equals(powerType, "ld")) {
            // Clearing the date sends "ld" requests without a date unless a refresh event sets one
            // later.
            dateTime = null;
            tvUnit.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        } else if (TextUtils.equals(powerType, "gl")) {
            typeName = "功率因数COS";
            tvUnit.setText("单位：kW");
            tvUnit.setVisibility(View.VISIBLE);
            chart.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);

        } else if (TextUtils.equals(powerType, "fh")) {
            // Like "ld", "fh" clears the date; both branches share the yesterday/today parsing in
            // onPostExecute.
            dateTime = null;
            typeName = "sss";
            tvUnit.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        } else if (TextUtils.equals(powerType, "pl")) {
            typeName = "频率F";
            tvUnit.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        }
        else {
            tvUnit.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        }
        loadData();
    }

    /**
     * Allows at most one unfinished request after the first: the callback is built on the first
     * call, and later calls return early while the task is still running.
     */
    private void loadData() {
        if (queryDataCallback == null) {
            queryDataCallback = new QueryDataCallback();
        } else if (queryTask != null && !queryTask.isFinished()) {
            return;
        }
        if (queryTask == null) {
            queryTask = new DelegateRespTask<>(getContext(), queryDataCallback);
        }
        // The callback reads powerType, dateTime and id when it runs, so the request uses the
        // latest values.
        queryTask.execute();
    }


    /**
     * 折线图
     */
    private void initLineData(List<FireBoxFullVO> objs) {
        // Builds one series from a list of points; its name comes from the first point.
        ArrayList<List<Float>> dataList = new ArrayList<>();
        List<String> xdatas = new ArrayList<>();
        List<Float> ydatas = new ArrayList<>();
        List<String> seriesNames = new ArrayList<>();

        if (objs != null && objs.size() > 0) {
            for (int i = 0; i < objs.size(); i++) {
                // The x label is the text after the first space of the time, so a time made of a
                // date part and a clock part gives only the clock part. A blank time adds no
                // label, so the x list can be shorter than the y list.
                if (StringUtils.isNotBlank(objs.get(i).getTime())) {
                    String[] s = objs.get(i).getTime().split(" ");
                    if (StringUtils.isNotBlank(s[1]))
                        xdatas.add(s[1]);
                }
                try {
                    // A value that does not parse becomes 0, which keeps the y list the same
                    // length as the input list.
                    ydatas.add(Float.parseFloat(objs.get(i).getValue()));
                } catch (Exception e) {
                    ydatas.add(0f);
                }
            }
            dataList.add(ydatas);
            seriesNames.add(objs.get(0).getName());
        } else {
            // With no data, ten zero points labelled "00:00" keep the chart drawn; no series name
            // is added in this case.
            for (int i = 0; i < 10; i++) {
                xdatas.add("00:00");
                ydatas.add(0f);
            }
            dataList.add(ydatas);
        }
        //电流和电压使用固定颜色
        if ("dl".equals(powerType) || "dy".equals(powerType) || "xdy".equals(powerType)) {
            int[] colorArray = new int[COLORS.length];
            for (int i = 0; i < COLORS.length; i++) {
                colorArray[i] = Color.parseColor(COLORS[i]);
            }
            MPChartHelper.setLinesChart(chart, xdatas, dataList, seriesNames, colorArray, true);
        } else {
            MPChartHelper.setLinesChart(chart, xdatas, dataList, seriesNames, null, false);

        }
    }

    /**
     * Draws up to two series, yesterday then today, with seriesNames and tooltip lists added in
     * the same order as dataList so that indexes match.
     */
    private void initLineData(EnergyGraphVO object) {
        ArrayList<List<Float>> dataList = new ArrayList<>();
        List<String> xdatas = new ArrayList<>();
        List<Float> ydatas = new ArrayList<>();
        List<Float> ydatas2 = new ArrayList<>();
        List<List<String>> tooltip = new ArrayList<>();
        List<String> tooltipT = new ArrayList<>();
        List<String> tooltipT2 = new ArrayList<>();

        List<String> seriesNames = new ArrayList<>();
        //有昨日数据时横轴取 yesterday 的时间，否则取 today 的时间
        if (object != null) {
            // The x axis follows yesterday's times when yesterday has points; otherwise it follows
            // today's times, and today's loop at this point adds labels only, not values.
            if (object.getYesterday() != null && object.getYesterday().size() > 0) {
                for (int i = 0; i < object.getYesterday().size(); i++) {
                    if (StringUtils.isNotBlank(object.getYesterday().get(i).getTime())) {
                        String[] s = object.getYesterday().get(i).getTime().split(" ");
                        if (StringUtils.isNotBlank(s[1]))
                            xdatas.add(s[1]);
                    }
                    try {
                        ydatas.add(Float.parseFloat(object.getYesterday().get(i).getValue()));
                    } catch (Exception e) {
                        ydatas.add(0f);
                    }
                }
                dataList.add(ydatas);
                seriesNames.add("昨日");
            } else if (object.getToday() != null) {
                for (int i = 0; i < object.getToday().size(); i++) {
                    if (StringUtils.isNotBlank(object.getToday().get(i).getTime())) {
                        String[] s = object.getToday().get(i).getTime().split(" ");
                        if (StringUtils.isNotBlank(s[1]))
                            xdatas.add(s[1]);
                    }
                }
            }
            // Today's values are parsed whatever happened to yesterday, so with both lists present
            // there are two series over yesterday's x labels.
            if (object.getToday() != null && object.getToday().size() > 0) {
                for (int i = 0; i < object.getToday().size(); i++) {
                    try {
                        ydatas2.add(Float.parseFloat(object.getToday().get(i).getValue()));
                    } catch (Exception e) {
                        ydatas2.add(0f);
                    }
                }
                dataList.add(ydatas2);
                seriesNames.add("今日");
            }
        }

        // Tooltips carry the raw value strings rather than the parsed floats, so text that failed
        // to parse still shows as sent.
        if (object != null) {
            if (object.getYesterday() != null && object.getYesterday().size() > 0) {
                for (int i = 0; i < object.getYesterday().size(); i++) {
                    try {
                        tooltipT.add(object.getYesterday().get(i).getValue());
                    } catch (Exception e) {
                        tooltipT.add("0");
                    }
                }
                tooltip.add(tooltipT);
            }
            if (object.getToday() != null && object.getToday().size() > 0) {
                for (int i = 0; i < object.getToday().size(); i++) {
                    try {
                        tooltipT2.add(object.getToday().get(i).getValue());
                    } catch (Exception e) {
                        tooltipT2.add("0");
                    }
                }
                tooltip.add(tooltipT2);
            }
        }


        // A null object still reaches the chart, with every list empty.
        MPChartHelper.setLinesChart2(chart, xdatas, dataList, tooltip, seriesNames, null, false);
    }


    /**
     * 温度曲线
     *
     * @param objs  温度T1
     * @param objs2 温度T2
     */
    private void initLineData(List<FireBoxFullVO> objs, List<FireBoxFullVO> objs2) {
        // Draws the two temperature series; both names are always added, so dataList and
        // seriesNames line up in either case below.
        ArrayList<List<Float>> dataList = new ArrayList<>();
        List<String> xdatas = new ArrayList<>();
        List<Float> ydatas = new ArrayList<>();
        List<Float> ydatas2 = new ArrayList<>();
        List<List<String>> tooltip = new ArrayList<>();
        List<String> tooltipT = new ArrayList<>();
        List<String> tooltipT2 = new ArrayList<>();

        // Both lists must have points; if either is empty, both series fall back to zeros. For
        // example, an empty T1 with ten T2 points still draws two flat zero lines.
        if (objs != null && objs2 != null && objs.size() > 0 && objs2.size() > 0) {
            for (int i = 0; i < objs.size(); i++) {
                if (StringUtils.isNotBlank(objs.get(i).getTime())) {
                    String[] s = objs.get(i).getTime().split(" ");
                    if (StringUtils.isNotBlank(s[1]))
                        xdatas.add(s[1]);
                }
                try {
                    ydatas.add(Float.parseFloat(objs.get(i).getValue()));
                    // When parsing fails, the raw text is replaced by "0" in the tooltip as well,
                    // so the T1 tooltip and value agree.
                    tooltipT.add(objs.get(i).getValue());
                } catch (Exception e) {
                    ydatas.add(0f);
                    tooltipT.add("0");
                }
            }
            dataList.add(ydatas);
            tooltip.add(tooltipT);
            // T2 values are placed on T1's x labels, so extra T2 points have no label of their
            // own.
            for (int i = 0; i < objs2.size(); i++) {
                try {
                    ydatas2.add(Float.parseFloat(objs2.get(i).getValue()));
                } catch (Exception e) {
                    ydatas2.add(0f);
                }
                try {
                    tooltipT2.add(objs2.get(i).getValue());
                } catch (Exception e) {
                    tooltipT2.add("0");
                }
            }
            dataList.add(ydatas2);
            tooltip.add(tooltipT2);
        } else {
            for (int i = 0; i < 10; i++) {
                xdatas.add("00:00");
                ydatas.add(0f);
            }
            dataList.add(ydatas);
            for (int i = 0; i < 10; i++) {
                ydatas2.add(0f);
            }
            dataList.add(ydatas2);
        }

        List<String> seriesNames = new ArrayList<>();
        seriesNames.add("温度T1");
        seriesNames.add("温度T2");

        MPChartHelper.setLinesChart2(chart, xdatas, dataList, tooltip, seriesNames, null, false);

    }

    //柱状图
    private void initBarData(DDGraphVO object) {
        // Dates and values are copied as given; no check keeps the two lists the same length.
        List<Float> barEntries = new ArrayList<>();
        List<String> barDateS = new ArrayList<>();
        if (object != null) {
            if (object.getDate() != null && object.getDate().size() > 0) {
                for (int i = 0; i < object.getDate().size(); i++) {
                    barDateS.add(object.getDate().get(i));
                }
            }
            if (object.getValue() != null && object.getValue().size() > 0) {
                for (int i = 0; i < object.getValue().size(); i++) {
                    barEntries.add(object.getValue().get(i));
                }
            }
            // A null object leaves the bar chart untouched.
            MPChartHelper.setBarChart(barChart, barDateS, barEntries);
        }
    }

    /**
     * Sticky delivery means an event posted before this fragment registered is still received on
     * registration, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void messageEvent(MessageEvent event) {
        if (event != null && "event_refrsh".equals(event.tag)) {
            // The date is stored before any check, so even an ignored event changes the date used
            // by the next load, and a null date clears it.
            dateTime = event.getDate();
            if (dateTime == null) return;
            // Before the first load the date is only recorded; initData's load sends it.
            if (queryTask == null) return;
            //如果不是用电能量的话 一天之内的
            if (!TextUtils.equals(powerType, "dd")) {
                // For line charts, a date of seven characters or fewer is stored but does not
                // reload; a ten-character date does reload.
                if (dateTime.length() > 7)
                    loadData();
            } else {
                loadData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling before unregistering stops a late result from drawing into the detached view;
        // onCreateView registers again if the view is recreated.
        if (queryTask != null) {
            queryTask.cancelTasks();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    //请求接口
    class QueryDataCallback implements DelegateRespCallback<ResData> {

        @Override
        public ResData doInBackground() {
            // The type and date come from the fields at the time the task runs, so a refresh event
            // that changed dateTime is included.
            ElecParams params = new ElecParams();
            params.setType(powerType);
            params.setDate(dateTime);
            // The device id is placed into the URL path with MessageFormat, and the params string
            // is sent as the request body.
            ResData resJson = OkHttpUtil.getResDataCommon(
                    getActivity(),
                    MessageFormat.format("http://monitor.example/api/network_monitor/graph/{0}", id),
                    params.toString()
            );
            if (resJson.getCode() != 201) {
                return resJson;
            }
            return resJson;
        }

        @Override
        public void onPostExecute(ResData object) {
            // Code 201 is the only code treated as success; any other code shows the server
            // message and draws nothing.
            if (object.getCode() != 201) {
                showSnackToast(object.getMessage());
                return;
            }
            // Chooses the parser by type: yesterday/today data for "fh" and "ld", two named arrays
            // for "wd", bar data for "dd", and for every other type the array stored under
            // typeName.
            if (TextUtils.equals(powerType, "fh")
                    || TextUtils.equals(powerType, "ld")
            ) {
                EnergyGraphVO energyGraphVO = json4Obj(object.getData(), EnergyGraphVO.class);
                initLineData(energyGraphVO);
            } else if (TextUtils.equals(powerType, "wd")) {
                //温度曲线
                try {
                    JSONObject jsonObject = new JSONObject(object.getData());
                    // getJSONArray throws when either key is missing, so a reply with only one
                    // temperature series is logged and not drawn.
                    JSONArray obj = jsonObject.getJSONArray("温度T1");
                    JSONArray obj2 = jsonObject.getJSONArray("温度T2");
                    List<FireBoxFullVO> objs = json4Objs(obj.toString(), FireBoxFullVO.class);
                    List<FireBoxFullVO> objs2 = json4Objs(obj2.toString(), FireBoxFullVO.class);
                    initLineData(objs, objs2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(powerType, "dd")) {
                //用电量部分  单独处理  柱状图
                DDGraphVO ddGraphVO = json4Obj(object.getData(), DDGraphVO.class);
                initBarData(ddGraphVO);
            } else {
                //取 typeName部分
                try {
                    JSONObject jsonObject = new JSONObject(object.getData());
                    // The key matches the typeName set in initData, for example the current or
                    // voltage label; a missing key throws and the chart is left as it was.
                    JSONArray obj = jsonObject.getJSONArray(typeName);
                    List<FireBoxFullVO> objs = json4Objs(obj.toString(), FireBoxFullVO.class);
                    //绘制
                    initLineData(objs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFinish() {

        }

    }


}
