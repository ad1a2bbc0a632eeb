/*
 * Shows a full-screen line chart of the recorded values for the measuring point of a NotifiesVO,
 * which the launching intent passes under "extra_data". onCreate removes the title bar and sets
 * the full-screen flag. initView then wires the close button and hides the chart, and initData
 * reads the notice, shows its title and starts queryLineData. LineRespCallback turns the response
 * into MeasurePointRec records and hands them to initLineChart, which builds lines, axes and
 * viewports and only then makes the chart visible. The notice is kept across recreation under the
 * same key, and the pending query is cancelled in onDestroy.
 */
package com.calratro.iot.admin.activity.messagecenter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.third.util.DebugUtil;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.cons.Const;
import com.calratro.iot.admin.vo.MeasurePointRec;
import com.calratro.iot.admin.vo.NotifiesVO;
import com.calratro.iot.admin.vo.ResData;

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

public class GraphScreenActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Created on the first queryLineData call and reused after that; cancelled in onDestroy.
     */
    private CommRespTask queryLineTask;

    /**
     * Source of the title shown in pointNow and of the pointId sent in the query.
     */
    private NotifiesVO notifiesVo;

    private ImageButton ivFullScreen;

    private TextView pointNow;

    private LineChartView lineChartView;
    // Chart数据源是否包含标签
    private boolean hasLabels = false;
    // 选择时进行按钮显示标签
    private boolean hasLabelForSelected = false;
    // 是否包含坐标线
    private boolean hasAxes = true;
    /**
     * When true, initLineChart names the time axis and derives the value axis name from the first
     * record.
     */
    private boolean hasAxesNames = true;
    // 是否显示曲线
    private boolean hasLines = true;
    // 是否显示点
    private boolean hasPoints = false;
    // 图形样式：圆圈
    private ValueShape shape = ValueShape.CIRCLE;
    // 是否填充曲线底部
    private boolean isFilled = false;
    // 曲线是否圆滑
    private boolean isCubic = false;
    // 点是否不同颜色
    private boolean pointsHaveDifferentColor;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The notice is stored only when present; onRestoreInstanceState checks for the key before
        // reading it.
        if (notifiesVo != null) {
            outState.putSerializable("extra_data", notifiesVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so a saved notice replaces the one initData read from the intent;
        // when nothing was saved, that value stays.
        if (savedInstanceState.containsKey("extra_data")) {
            notifiesVo = (NotifiesVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and the full-screen flag are applied before the content view is set,
        // since Android rejects feature requests once content has been added.
        setContentView(R.layout.activity_graph_fullscreen);
        // initView must run first, because initData writes into pointNow and the chart is looked
        // up there.
        initView();
        initData();
    }

    private void initView() {
        hideNavigationBar();
        ivFullScreen = (ImageButton) findViewById(R.id.ivFullScreen);
        ivFullScreen.setOnClickListener(this);
        // The full-screen button acts as a close button here; onClick finishes the activity.
        ivFullScreen.setImageResource(R.drawable.ic_arrow_cancel_black);
        // 图表信息
        lineChartView = (LineChartView) findViewById(R.id.power_state_chart);
        // Kept invisible until initLineChart has installed data and viewports, so no default chart
        // shows while the query runs.
        lineChartView.setVisibility(View.INVISIBLE);
        lineChartView.setZoomEnabled(true);
        lineChartView.setScrollEnabled(true);
        pointNow = (TextView) findViewById(R.id.tv_point_now);
    }

    private void initData() {
        // The launching intent must carry a NotifiesVO under this key; its title below and its
        // pointId in queryLineData are read without a null check.
        notifiesVo = (NotifiesVO) getIntent().getSerializableExtra("extra_data");
        pointNow.setText(notifiesVo.getTitle());
        //执行查询
        queryLineData();
    }

    @Override
    public void onClick(View v) {//全屏/竖屏
        // Only the close button is registered with this listener.
        if (v.getId() == R.id.ivFullScreen) {
            finish();
            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }
    }

    /**
     * With records, draws one line whose x values are list indices; with null or no records, draws
     * two flat placeholder lines. It then sets the axes and chooses the viewports from the tracked
     * extremes.
     */
    private void initLineChart(List<MeasurePointRec> list) {//整理曲线图数据
        DebugUtil.debug("开始展示:"+new Date(System.currentTimeMillis()));
        // The extremes start at 0 rather than at the first value, so the range always includes
        // zero: values 5 and 8 leave minValue 0 and set maxValue to 8.
        Float maxValue= 0f,minValue = 0f;
        Float maxX=0f,minX = 0f;
        List<Line> lines = new ArrayList<>();
        // Stays null in the placeholder case; both the axis setup and the viewport branch test it
        // to tell the two cases apart.
        List<AxisValue> x1AxisValues = null;
        if (list == null || list.size() <= 0) {//无数据
            List<PointValue> y1Values = new ArrayList<>();
            // Placeholder data: ten points at 0.1 and ten at 2000 on x 0 to 9. All extremes stay 0
            // here, so the later viewport branch fixes both axes to 0 to 10.
            for (int i = 0; i < 10; i++) {
                PointValue value = new PointValue(i, 0.1f);
                y1Values.add(value);
            }

            Line y1Line = new Line(y1Values);
            y1Line.setColor(Const.chart_color[0]);
            y1Line.setShape(shape);
            y1Line.setCubic(isCubic);
            y1Line.setFilled(isFilled);
            y1Line.setHasLabels(hasLabels);
            y1Line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            y1Line.setHasLines(hasLines);
            y1Line.setHasPoints(hasPoints);
            if (pointsHaveDifferentColor) {
                y1Line.setPointColor(ChartUtils.COLORS[(2) % ChartUtils.COLORS.length]);
            }
            lines.add(y1Line);

            List<PointValue> y2Values = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                PointValue value = new PointValue(i, 2000f);
                y2Values.add(value);
            }
            Line y2Line = new Line(y2Values);
            y2Line.setColor(Const.chart_color[1]);
            y2Line.setShape(shape);
            y2Line.setCubic(isCubic);
            y2Line.setFilled(isFilled);
            y2Line.setHasLabels(hasLabels);
            y2Line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            y2Line.setHasLines(hasLines);
            y2Line.setHasPoints(hasPoints);
            if (pointsHaveDifferentColor) {
                y2Line.setPointColor(ChartUtils.COLORS[(3) % ChartUtils.COLORS.length]);
            }
            lines.add(y2Line);
        } else {
            x1AxisValues = new ArrayList<>();
            List<PointValue> y1Values = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                MeasurePointRec point = list.get(i);
                Float value;
                try {
                    // A value that cannot be parsed, including null, is plotted as 0.
                    value = Float.valueOf(point.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                    value = 0f;
                }
                point.getTime();
                // A missing timestamp becomes 0, the epoch, before it is formatted as a label.
                long timeLong = point.getTimeLong() == null ? 0 : point.getTimeLong().longValue();
                String time = DateUtil.sdf_dH.format(new Date(timeLong));
                // The x position is the index, not the time, so points are equally spaced whatever
                // the gaps between timestamps; the time is only the label text.
                x1AxisValues.add(new AxisValue(i).setLabel(time));
                PointValue pointValue = new PointValue(i, value);
                y1Values.add(pointValue);

                if (i > maxX) {
                    maxX = (float)i;
                }
                if (i < minX) {
                    minX = (float)i;
                }
                // Tracks the value range used for padding the viewport below.
                if (value > maxValue) {
                    maxValue = value;
                }
                if (value < minValue) {
                    minValue = value;
                }
            }
            Line y1Line = new Line(y1Values);
            y1Line.setColor(Const.chart_color[0]);
            y1Line.setShape(shape);
            y1Line.setCubic(isCubic);
            y1Line.setFilled(isFilled);
            y1Line.setHasLabels(hasLabels);
            y1Line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            y1Line.setHasLines(hasLines);
            y1Line.setHasPoints(hasPoints);
            if (pointsHaveDifferentColor) {
                y1Line.setPointColor(ChartUtils.COLORS[(1) % ChartUtils.COLORS.length]);
            }
            lines.add(y1Line);
        }
        LineChartData data = new LineChartData(lines);
        if (hasAxes) {
            Axis x1Axis;
            if (x1AxisValues == null) {
                x1Axis = new Axis();
            } else {
                x1Axis = new Axis(x1AxisValues);
                // Limits each time label to four characters.
                x1Axis.setMaxLabelChars(4);
            }
            Axis y1Axis = new Axis().setHasLines(true);
            if (hasAxesNames) {
                x1Axis.setName("时间(日.小时)");
                // The value-axis name comes from the first record: data_type with unit if set,
                // otherwise name with unit, otherwise the unit alone. A fixed label is used when
                // there are no records or the first is null.
                if (list != null && list.size() > 0) {
                    MeasurePointRec point = list.get(0);
                    if (point != null) {
                        if (StringUtils.isBlank(point.getData_type())) {
                            if (StringUtils.isNotBlank(point.getName())) {
                                y1Axis.setName(String.format(Locale.CHINA, "%s(%s)", point.getName(), point.getUnit()));
                            } else {
                                y1Axis.setName(point.getUnit());
                            }
                        } else {
                            y1Axis.setName(String.format(Locale.CHINA, "%s(%s)", point.getData_type(), point.getUnit()));
                        }
                    } else {
                        y1Axis.setName("告警");
                    }
                } else {
                    y1Axis.setName("告警");
                }
            }
            data.setAxisXBottom(x1Axis);
            data.setAxisYLeft(y1Axis);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        lineChartView.setLineChartData(data);
        // With more than 20 records, the current viewport is a 20-unit window centred on the last
        // index, while the maximum viewport spans all data so the user can scroll back. For 30
        // records, maxX is 29, the window is 19 to 39 and the maximum is 0 to 29.
        if (x1AxisValues != null && x1AxisValues.size() > 20) {//数据超过20个时当前视图只显示最大X附近的20个单位
            // Makes the chart use the viewports set below instead of ones computed from the data.
            lineChartView.setViewportCalculationEnabled(false);
            Viewport v = new Viewport(lineChartView.getMaximumViewport());
            float top ,bottom,left,right;
            // Padding: a negative minimum is lowered by a quarter, any other minimum by a tenth,
            // and the maximum is raised by an eighth; min -8 and max 16 give bottom -10 and top
            // 18.
            if (minValue < 0f) {
                bottom = minValue + minValue / 4f;
            } else {
                bottom = minValue - minValue / 10f;
            }
            top = maxValue + maxValue/8f;
            // 使用最大坐标轴设置
            Viewport max = new Viewport(lineChartView.getMaximumViewport());
            if(minX < 0f){
                left = minX + minX / 5f;
            }else{
                left = minX - minX / 10f;
            }
            right = maxX;
            v.left = maxX - 10f;
            v.right = maxX + 10f;

            // All-zero values get a 0 to 10 range; otherwise a zero bound is replaced by a small
            // margin, so bottom 0 with top 18 becomes -1.2.
            if(top == bottom && bottom==0){
                v.bottom = 0f;
                v.top = 10f;
                max.bottom = 0f;
                max.top = 10f;
            }else{
                v.bottom = bottom == 0f ? top/-15f :bottom;
                v.top = top == 0f ? bottom/15f : top;
                max.bottom = bottom == 0f ? top/-15f :bottom;
                max.top = top == 0f ? bottom/15f : top;
            }

            if(left == right && right==0){
                max.left = 0f;
                max.right = 10f;
            }else{
                max.left = left;
                max.right = right;
            }
            lineChartView.setMaximumViewport(max);
            lineChartView.setCurrentViewport(v);
        } else {
            Viewport v = new Viewport(lineChartView.getMaximumViewport());
            float top ,bottom,left,right;
            if (minValue < 0f) {
                // Values are padded by a tenth each way: min -20 and max 50 give bottom -22 and
                // top 55.
                bottom = minValue + minValue / 10f;
            } else {
                bottom = minValue - minValue / 10f;
            }
            top = maxValue + maxValue/10f;
            if(top == bottom && bottom==0){
                lineChartView.setViewportCalculationEnabled(false);
                v.bottom = 0f;
                v.top = 10f;
            }else{
                lineChartView.setViewportCalculationEnabled(false);
                v.bottom = bottom == 0f ? top/-15f :bottom;
                v.top = top == 0f ? bottom/15f : top;
            }

            if(minX < 0f){
                left = minX + minX / 10f;
            }else{
                left = minX - minX / 10f;
            }
            right = maxX ;
            // A single record gives left and right 0, which is widened to 0 to 10 so the chart has
            // a non-zero width.
            if(left == right && right==0){
                v.left = 0f;
                v.right = 10f;
            }else{
                v.left = left;
                v.right = right;
            }
            lineChartView.setMaximumViewport(v);
            lineChartView.setCurrentViewport(v);
        }
        // Shown only now, after the data and viewports are in place.
        lineChartView.setVisibility(View.VISIBLE);
        DebugUtil.debug("结束展示:"+new Date(System.currentTimeMillis()));
    }

    class LineRespCallback implements CommRespCallback {
        @Override
        public void onPostExecute(ResData resData) {
            // Only code 201 counts as success; any other code draws the placeholder chart and
            // shows the server message.
            if (resData.getCode() != 201) {
                initLineChart(null);
                showSnackToast(resData.getMessage());
                return;
            }
            List<MeasurePointRec> list = json4Objs(resData.getData(), MeasurePointRec.class);
            // An empty or unparsable data list also falls back to the placeholder chart.
            if (list == null || list.size() == 0) {
                initLineChart(null);
                showSnackToast("暂时没有查询到记录，请稍后重试");
                return;
            }
            initLineChart(list);
            // The animation runs only for real records, never for the placeholder.
            lineChartView.startDataAnimation();
        }

        @Override
        public void onFinish() {

        }
    }

    private void queryLineData() {
        if (queryLineTask == null) {
            queryLineTask = new CommRespTask(this, new LineRespCallback());
        }
        String url = "http://msg-server.example/api/message_center/graph";
        // The request body is a JSON object holding only the notice's pointId, as a string.
        String params = "{\"pointId\":\"" + notifiesVo.getPointId() + "\"}";
        queryLineTask.execute(url, params);
    }
    // 退出动画效果
    @Override
    public void finish() {
        // Applying the zoom transition here covers every call to finish, not only the close
        // button.
        super.finish();
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The query may still be running when the activity is destroyed.
        if (queryLineTask != null) {
            queryLineTask.cancelTasks();
        }
    }
}
