/*
 * Fetches and draws, full screen, the recent readings of one measure point as a line chart.
 * onCreate sets up the window, initView wires the views, and initData reads the MeasurePointVO
 * from the launching intent and calls queryLineData. queryLineData sends a request through a
 * reused CommRespTask, and LineRespCallback parses the reply into one or two series and passes
 * them to initLineChart, which builds the lines, axis labels and viewports. The point type code
 * decides the endpoint, the reply shape, the legend visibility and the axis names. measurePointVo
 * is shared by all these steps, so it must be set by initData before any query.
 */
package com.calratro.iot.admin.activity.index.jiance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.DebugUtil;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.cons.Const;
import com.calratro.iot.admin.vo.MeasurePointRec;
import com.calratro.iot.admin.vo.MeasurePointVO;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.enums.PointRecType;
import com.calratro.iot.admin.vo.params.GraphParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Opens from another screen with a MeasurePointVO extra and closes back to it with a zoom
 * animation.
 */
public class PointRecFullScreenActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Kept invisible from initView until initLineChart has set data and viewports, so the chart
     * never shows an unscaled state.
     */
    private LineChartView lineChartView;
    private MeasurePointVO measurePointVo;
    private TextView pointNow;
    /**
     * Created on the first query, reused by later ones, and cancelled in onDestroy.
     */
    private CommRespTask queryLineTask;
    private ImageButton ivFullScreen;

    /**
     * Style flags applied to every Line built in initLineChart. Nothing in this class reassigns
     * them, so each line gets these defaults: lines drawn, no points, no labels, not cubic, not
     * filled.
     */
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = false;
    private boolean pointsHaveDifferentColor;
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLines = true;
    private boolean hasPoints = false;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = false;
    private boolean isCubic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this and the fullscreen flag
        // come first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_realtimemonitor_chart_fullscreen);
        // initView must run before initData, because initData writes the point name into pointNow.
        initView();
        initData();
    }

    private void initView() {
        hideNavigationBar();
        ivFullScreen = (ImageButton) findViewById(R.id.ivFullScreen);
        ivFullScreen.setOnClickListener(this);
        ivFullScreen.setImageResource(R.drawable.ic_arrow_cancel_black);
        lineChartView = (LineChartView) findViewById(R.id.power_state_chart);
        lineChartView.setVisibility(View.INVISIBLE);
        lineChartView.setZoomEnabled(true);
        lineChartView.setScrollEnabled(true);
        pointNow = (TextView) findViewById(R.id.tv_point_now);

        TextView tv_line_color_today = (TextView) findViewById(R.id.tv_line_color_today);
        TextView tv_line_color_yesterday = (TextView) findViewById(R.id.tv_line_color_yesterday);
        // The legend texts take colours 0 and 1 of Const.chart_color, the same indexes
        // initLineChart gives to series 0 and 1.
        tv_line_color_today.setTextColor(Const.chart_color[0]);
        tv_line_color_yesterday.setTextColor(Const.chart_color[1]);
    }

    private void initData() {
        Intent intent = getIntent();
        // The caller must supply a MeasurePointVO under this key. The next lines dereference it
        // directly, and a missing extra fails here.
        measurePointVo = (MeasurePointVO) intent.getSerializableExtra("extra_data");
        PointRecType pointRecType = null;
        if (StringUtils.isNotBlank(measurePointVo.getPointTypeCode())) {
            // The type code must parse as an integer. Integer.valueOf throws NumberFormatException
            // for any other non-blank text.
            pointRecType = PointRecType.getPointRecType(Integer.valueOf(measurePointVo.getPointTypeCode()));
        }
        //离线，除了漏电电流都是查询两天的，漏电多日
        if (pointRecType != null
                && ((pointRecType == PointRecType.LEAKAGE) || (pointRecType == PointRecType.TEMPERATURE))) {
            // Leakage and temperature points get a single series spanning several days, so the
            // two-day legend would have nothing to label.
            findViewById(R.id.tv_line_color_today).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_line_color_yesterday).setVisibility(View.INVISIBLE);
        }
        // Falls back to the device name when the point itself has a blank name.
        pointNow.setText(StringUtils.isBlank(measurePointVo.getName()) ? measurePointVo.getDeviceName()
                : measurePointVo.getName());
        queryLineData();
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view handled. It finishes the screen with the same zoom
        // animation as finish().
        switch (v.getId()) {
            case R.id.ivFullScreen:
                finish();
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;
        }
    }

    /**
     * 初始化折线图
     */
    private void initLineChart(List<List<MeasurePointRec>> queryLineDatas) {
        DebugUtil.debug("开始展示:" + new Date(System.currentTimeMillis()));
        // All bounds start at 0, so the computed range always includes zero. For example, values 5
        // to 8 give min_value_y 0 and max_value_y 8.
        Float max_value_y = 0.0f, min_value_y = 0.0f, max_value_x = 0.0f, min_value_x = 0.0f;
        List<Line> lines = new ArrayList<Line>();
        List<AxisValue> axisValues = new ArrayList<>();
        if (queryLineDatas != null && queryLineDatas.size() > 0) {
            //判断哪个数据长，横坐标显示完整
            int maxNumberMoreIndex = 0, countMaxDate = 0;//横坐标显示完整的数据位置,横坐标的数据量（最大，即今天，少，即同比）
            // Walks from the last series down with a strict comparison, so on equal lengths the
            // higher index wins. Sizes [96, 96] pick index 1, and sizes [96, 50] pick index 0.
            for (int i = queryLineDatas.size() - 1; i >= 0; i--) {//倒遍历，使横坐标为今天的（如果有）
                List<MeasurePointRec> objects = queryLineDatas.get(i);
                if (objects != null && objects.size() > countMaxDate) {
                    countMaxDate = objects.size();
                    maxNumberMoreIndex = i;
                }
            }
            //单条线时X轴显示日.小时，双条线时X轴显示小时:分钟（同比）
            for (int j = queryLineDatas.size() - 1; j >= 0; j--) {
                List<PointValue> pointValues = new ArrayList<>();
                List<MeasurePointRec> originDatas = queryLineDatas.get(j);
                // A null series gives an empty line instead of failing.
                for (int i = 0; originDatas != null && i < originDatas.size(); ++i) {
                    MeasurePointRec obj = originDatas.get(i);
                    // A value that cannot be parsed is logged and plotted as 0.
                    Float yValue = 0f;
                    try {
                        yValue = Float.valueOf(obj.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    /*获取X轴的显示值*/
                    String time = obj.getTime();
                    if (StringUtils.isNotBlank(time)) {
                        // X positions are record indexes, not times, so series are aligned by
                        // position. Labels come only from the longest series, or from the single
                        // series, so each index gets one label.
                        if (queryLineDatas.size() == 1 || maxNumberMoreIndex == j) {
                            AxisValue axisValue = new AxisValue(i);
                            axisValue.setLabel(time);
                            axisValues.add(axisValue);
                        }
                    } else {
                        // A null timeLong is formatted as epoch 0.
                        long obj_time = obj.getTimeLong() == null ? 0L : obj.getTimeLong();
                        if (queryLineDatas.size() == 1) {//单条线，显示日.小时
                            String sdf_md = DateUtil.sdf_dH.format(new Date(obj_time));
                            AxisValue axisValue = new AxisValue(i);
                            axisValue.setLabel(sdf_md);
                            axisValues.add(axisValue);
                        } else if (maxNumberMoreIndex == j) {//只显示哪个数量多的折线的时间（每个时间点都是对应起来的），比如17:41
                            String sdf_hm = DateUtil.sdf_Hm.format(new Date(obj_time));
                            AxisValue axisValue = new AxisValue(i);
                            axisValue.setLabel(sdf_hm);
                            axisValues.add(axisValue);
                        }
                    }
                    // The x bounds never go below 0 because i starts at 0, so min_value_x stays 0
                    // and max_value_x ends as the longest series' size minus one.
                    pointValues.add(new PointValue(i, yValue));
                    if (i > max_value_x) {
                        max_value_x = (float) i;
                    }
                    if (i < min_value_x) {
                        min_value_x = (float) i;
                    }
                    if (yValue > max_value_y) {
                        max_value_y = yValue;
                    }
                    if (yValue < min_value_y) {
                        min_value_y = yValue;
                    }
                }
                Line line = new Line(pointValues);
                // Colour j matches legend colour j from initView.
                line.setColor(Const.chart_color[j]);
                line.setShape(shape);
                line.setCubic(isCubic);
                line.setFilled(isFilled);
                line.setHasLabels(hasLabels);
                line.setHasLabelsOnlyForSelected(hasLabelForSelected);
                line.setHasLines(hasLines);
                line.setHasPoints(hasPoints);
                if (pointsHaveDifferentColor) {
                    // Offsets the point colour by one and wraps within ChartUtils.COLORS.
                    line.setPointColor(ChartUtils.COLORS[(j + 1) % ChartUtils.COLORS.length]);
                }
                lines.add(line);

            }
        } else {
            // With no data, two flat 10-point placeholder lines at 0.1 and 2000 are drawn, and no
            // axis labels are made. In the viewport step below this gives y from 2200/-15 ≈ -146.7
            // to 2200 and x from 0 to 9.
            List<PointValue> p1 = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                p1.add(new PointValue(i, 0.1f));
            }
            Line line3 = new Line(p1);
            line3.setColor(Const.chart_color[0]);
            line3.setShape(shape);
            line3.setCubic(isCubic);
            line3.setFilled(isFilled);
            line3.setHasLabels(hasLabels);
            line3.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line3.setHasLines(hasLines);
            line3.setHasPoints(hasPoints);
            if (pointsHaveDifferentColor) {
                line3.setPointColor(ChartUtils.COLORS[(2) % ChartUtils.COLORS.length]);
            }
            lines.add(line3);
            List<PointValue> p2 = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                p2.add(new PointValue(i, Float.valueOf(2000)));
            }
            Line line4 = new Line(p2);
            line4.setColor(Const.chart_color[1]);
            line4.setShape(shape);
            line4.setCubic(isCubic);
            line4.setFilled(isFilled);
            line4.setHasLabels(hasLabels);
            line4.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line4.setHasLines(hasLines);
            line4.setHasPoints(hasPoints);
            if (pointsHaveDifferentColor) {
                line4.setPointColor(ChartUtils.COLORS[(3) % ChartUtils.COLORS.length]);
            }
            lines.add(line4);
        }

        //创建LineChartData，包含X，Y轴上显示的数据
        LineChartData data = new LineChartData(lines);
        if (hasAxes) {
            Axis axisX = new Axis(axisValues);
            // Only the single-series x axis is limited to 4 label characters.
            if (queryLineDatas != null && queryLineDatas.size() == 1) {//单条线时限制X轴标签字符数
                axisX.setMaxLabelChars(4);
            }
            // Horizontal grid lines come from the Y axis.
            Axis axisY = new Axis().setHasLines(true);
            if (hasAxesNames) {
                axisX.setName("时间");
                if (measurePointVo != null) {
                    // The point type is derived again from the code here, the same way as in
                    // initData and queryLineData.
                    PointRecType pointRecType = null;
                    if (StringUtils.isNotBlank(measurePointVo.getPointTypeCode())) {
                        pointRecType = PointRecType.getPointRecType(Integer.valueOf(measurePointVo.getPointTypeCode()));
                    }
                    if (pointRecType != null) {
                        //离线，除了漏电电流都是查询两天的，漏电多日
                        if ((pointRecType == PointRecType.LEAKAGE) || (pointRecType == PointRecType.TEMPERATURE)) {
                            axisX.setName("时间(日.小时)");
                        } else {
                            axisX.setName("时间(小时.分钟)");
                        }
                        // A non-blank unit from the point is put into the type's name. Otherwise
                        // each type gets a fixed default unit.
                        String unit = measurePointVo.getUnit();//根据单位
                        if (StringUtils.isNotBlank(unit)) {
                            if (pointRecType == PointRecType.CURRENT) {
                                axisY.setName(String.format(Locale.CHINA, "电流(%s)", unit));
                            } else if (pointRecType == PointRecType.VOLTAGE) {
                                axisY.setName(String.format(Locale.CHINA, "电压(%s)", unit));
                            } else if (pointRecType == PointRecType.LEAKAGE) {
                                axisY.setName(String.format(Locale.CHINA, "漏电(%s)", unit));
                            } else if (pointRecType == PointRecType.TEMPERATURE) {
                                axisY.setName(String.format(Locale.CHINA, "温度(%s)", unit));
                            } else if (pointRecType == PointRecType.RATE) {
                                axisY.setName(String.format(Locale.CHINA, "频率(%s)", unit));
                            } else if (pointRecType == PointRecType.NONGDU) {
                                axisY.setName(String.format(Locale.CHINA, "浓度(%s)", unit));
                            } else if (pointRecType == PointRecType.FANPUMP) {
                                axisY.setName(String.format(Locale.CHINA, "压力(%s)", unit));
                            } else {
                                axisY.setName(String.format(Locale.CHINA, "负荷(%s)", unit));
                            }
                        } else {//没有单位
                            if (pointRecType == PointRecType.CURRENT) {
                                axisY.setName("电流(A)");
                            } else if (pointRecType == PointRecType.VOLTAGE) {
                                axisY.setName("电压(V)");
                            } else if (pointRecType == PointRecType.LEAKAGE) {
                                axisY.setName("漏电(A)");
                            } else if (pointRecType == PointRecType.TEMPERATURE) {
                                axisY.setName("温度(℃)");
                            } else if (pointRecType == PointRecType.RATE) {
                                axisY.setName("频率(Hz)");
                            } else if (pointRecType == PointRecType.NONGDU) {
                                axisY.setName("浓度(C)");
                            } else if (pointRecType == PointRecType.FANPUMP) {
                                axisY.setName("压力(P)");
                            } else {
                                axisY.setName("负荷(kW)");
                            }
                        }
                    } else {
                        // A blank or unmatched type code falls back to the load label.
                        axisY.setName("负荷(kW)");
                    }
                } else {
                    axisY.setName("负荷(kW)");
                }
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }
        // The fill baseline is set to negative infinity, so any filled area would extend to the
        // chart bottom. Lines are not filled by default.
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        lineChartView.setLineChartData(data);
        //判断X轴数据量
        if (axisValues.size() <= 20) {//如果只有小于20数据，从0坐标显示
            Viewport v = new Viewport(lineChartView.getMaximumViewport());
            float bottom;
            // Pads the y range by a tenth outward. Because min_value_y never exceeds 0, a
            // non-negative minimum is exactly 0 and bottom stays 0.
            if (min_value_y < 0) {
                bottom = min_value_y + min_value_y / 10;
            } else {
                bottom = min_value_y - min_value_y / 10;
            }
            float top = max_value_y + max_value_y / 10;
            // All-zero data would give an empty range, so a fixed 0 to 10 range is used instead.
            if (bottom == top && top == 0) {
                lineChartView.setViewportCalculationEnabled(false);
                v.bottom = 0;
                v.top = 10;
            } else {
                // Automatic viewport calculation is turned off so the chart keeps the viewport set
                // below and does not recompute it from the data.
                lineChartView.setViewportCalculationEnabled(false);
                // A zero edge is replaced by a fraction of the other edge. With top 110 and bottom
                // 0, bottom becomes 110/-15 ≈ -7.33, so the zero line is not on the border.
                v.bottom = bottom == 0 ? (top / -15) : bottom;
                v.top = top == 0 ? (bottom / 15) : top;
            }

            float left;
            if (min_value_x < 0) {
                left = min_value_x + min_value_x / 10;
            } else {
                left = min_value_x - min_value_x / 10;
            }
            // left is always 0 since min_value_x is 0. right is the last index, with no padding.
            float right = max_value_x;
            // A single point at index 0 would give a zero-width range, so 0 to 10 is used.
            if (left == right && right == 0) {
                v.left = 0;
                v.right = 10;
            } else {
                v.left = left;
                v.right = right;
            }
            // The maximum viewport is set before the current one, so the current viewport fits
            // within the new limits.
            lineChartView.setMaximumViewport(v);
            lineChartView.setCurrentViewport(v);
        } else {
            //数据较多时，当前视口只显示最后一段
            lineChartView.setViewportCalculationEnabled(false);
            Viewport v = new Viewport(lineChartView.getMaximumViewport());
            float bottom;
            if (min_value_y < 0) {
                // The padding here differs from the branch above: a quarter below a negative
                // minimum and an eighth above the maximum.
                bottom = min_value_y + min_value_y / 4;
            } else {
                bottom = min_value_y - min_value_y / 10;
            }
            float top = max_value_y + max_value_y / 8;
            Viewport v0 = new Viewport(lineChartView.getMaximumViewport());
            float left;
            if (min_value_x < 0) {
                left = min_value_x + min_value_x / 5;
            } else {
                left = min_value_x - min_value_x / 10;
            }
            float right = max_value_x;
            v.left = right - 10;
            v.right = right + 10;
            if (bottom == top && top == 0) {
                v.bottom = 0;
                v.top = 10;
                v0.bottom = 0;
                v0.top = 10;
            } else {
                // Both viewports share the same y edges, so only the x window differs between
                // them.
                v.bottom = bottom == 0 ? (top / -15) : bottom;
                v.top = top == 0 ? (bottom / 15) : top;
                v0.bottom = bottom == 0 ? (top / -15) : bottom;
                v0.top = top == 0 ? (bottom / 15) : top;
            }

            if (left == right && right == 0) {
                v0.left = 0;
                v0.right = 10;
            } else {
                v0.left = left;
                v0.right = right;
            }
            lineChartView.setMaximumViewport(v0);
            lineChartView.setCurrentViewport(v);
        }
        // Shown only after the data and both viewports are set.
        lineChartView.setVisibility(View.VISIBLE);
        DebugUtil.debug("结束展示:" + new Date(System.currentTimeMillis()));
    }

    /**
     * 重新查询折线图数据
     */
    private void queryLineData() {
        if (queryLineTask == null) {
            queryLineTask = new CommRespTask(this, new LineRespCallback());
        }
        // The point id must be non-null, since toString is called on it.
        GraphParams graphParams = new GraphParams(measurePointVo.getId().toString());
        // Adds the organisation id from stored preferences only when both the department and its
        // id are present.
        OwnerDepartmentVO ownerDepartmentVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
        if (ownerDepartmentVo != null && ownerDepartmentVo.getOrgId() != null) {
            graphParams.setOrgId(ownerDepartmentVo.getOrgId().toString());
        }
        PointRecType pointRecType = null;
        if (StringUtils.isNotBlank(measurePointVo.getPointTypeCode())) {
            pointRecType = PointRecType.getPointRecType(Integer.valueOf(measurePointVo.getPointTypeCode()));
        }
        //离线，除了漏电电流都是查询两天的，漏电多日
        if (pointRecType != null
                && ((pointRecType == PointRecType.LEAKAGE) || (pointRecType == PointRecType.TEMPERATURE))) {
            queryLineTask.execute("http://api.example/mcaw/graph/single_graph", graphParams.toString());
        } else {
            queryLineTask.execute("http://api.example/mcaw/graph/double_graph", graphParams.toString());
        }

    }

    /**
     * 折线图查询回调
     */
    class LineRespCallback implements CommRespCallback {

        public LineRespCallback() {
        }

        @Override
        public void onPostExecute(ResData res) {
            // Only code 201 is treated as success. Any other code draws the placeholder chart and
            // shows the server message.
            if (res.getCode() != 201) {
                initLineChart(null);
                showSnackToast(res.getMessage());
                return;
            }
            PointRecType pointRecType = null;
            if (StringUtils.isNotBlank(measurePointVo.getPointTypeCode())) {
                pointRecType = PointRecType.getPointRecType(Integer.valueOf(measurePointVo.getPointTypeCode()));
            }
            //离线，除了漏电电流都是查询两天的，漏电多日
            if (pointRecType != null
                    && ((pointRecType == PointRecType.LEAKAGE) || (pointRecType == PointRecType.TEMPERATURE))) {
                // The flat record list is wrapped as the only series, which makes initLineChart
                // use the single-line label format.
                List<MeasurePointRec> leakage_recs = json4Objs(res.getData(), MeasurePointRec.class);
                if (leakage_recs == null || leakage_recs.size() == 0) {
                    initLineChart(null);
                    showSnackToast("暂时没有查询到记录，请稍后重试");
                    return;
                }
                List<List<MeasurePointRec>> leakage_lines = new ArrayList<>();
                leakage_lines.add(leakage_recs);
                initLineChart(leakage_lines);
            } else {//需要判断是否是空数据
                List<List<MeasurePointRec>> recs = null;
                try {
                    // A parse failure is logged and leaves recs null, which the next check treats
                    // as no data.
                    recs = JSON.parseObject(res.getData(), new TypeReference<List<List<MeasurePointRec>>>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A reply with fewer than two lists, or with a null first list, throws here
                    // and goes to the catch below. Such a reply is treated as having no data.
                    if (recs == null || recs.size() == 0
                            || ((recs.get(0) == null) && (recs.get(1) == null))
                            || ((recs.get(0).size() == 0) && (recs.get(1).size() == 0))) {
                        initLineChart(null);
                        showSnackToast("暂时没有查询到记录，请稍后重试");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    initLineChart(null);
                    showSnackToast("暂时没有查询到记录，请稍后重试");
                    return;
                }
                initLineChart(recs);
            }
            // The data animation runs only after real data was drawn. Every empty or failed path
            // returns before reaching it.
            lineChartView.startDataAnimation();
        }

        @Override
        public void onFinish() {

        }
    }

    @Override
    public void finish() {
        // Overriding finish gives the zoom exit animation to every way of leaving, including the
        // back key, not only the close button.
        super.finish();
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still held by the task when the screen is destroyed.
        if (queryLineTask != null) {
            queryLineTask.cancelTasks();
        }
    }


}
