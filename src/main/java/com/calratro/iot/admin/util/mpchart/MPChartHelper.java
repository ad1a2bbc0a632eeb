/*
 * Configures MPAndroidChart bar, line and pie views with one call per chart. Each public setter
 * styles the description, touch and zoom flags, axes and legend. It then passes the data to a
 * private builder that wraps it in a data set, attaches colors and value formatters and calls
 * setData, after which the chart is invalidated. X labels arrive as a list of strings, and
 * builders that create entries use the list position as the x value, so entry j lines up with
 * label j. The color tables at the top supply defaults for pie slices and line series, and the
 * nested renderer lets bar chart x labels span several lines.
 */
package com.calratro.iot.admin.util.mpchart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.calratro.iot.admin.widget.MyValueFormatter;
import com.calratro.iot.admin.widget.NoValueformatter;
import com.calratro.iot.admin.widget.XYMoreMarkerView;
import com.calratro.iot.admin.widget.XYMoreMarkerView1;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state, and every setter writes straight into the chart it is given. Calling
 * one setter on a chart already set up by another keeps every setting the second call does not
 * touch.
 */
public class MPChartHelper {

    /**
     * Sixteen slice colors handed to the pie data set; MPAndroidChart reuses a data set's colors
     * cyclically, so a seventeenth slice takes the first color again.
     */
    public static final int[] PIE_COLORS = {
            Color.parseColor("#5B8FF9"),
            Color.parseColor("#F6BD16"),
            Color.parseColor("#E47B17"),
            Color.parseColor("#EC431B"),
            Color.parseColor("#F44336"),
            Color.parseColor("#E91E63"),
            Color.parseColor("#9C27B0"),
            Color.parseColor("#673AB7"),
            Color.parseColor("#3F51B5"),
            Color.parseColor("#2196F3"),
            Color.parseColor("#03A9F4"),
            Color.parseColor("#00BCD4"),
            Color.parseColor("#009688"),
            Color.parseColor("#4CAF50"),
            Color.parseColor("#8BC34A"),
            Color.parseColor("#FFEB3B")};

    /**
     * Default series colors for the multi-line builder, which indexes them with i % 6, so only the
     * first six entries are reached there; the same index also sets the circle color even when a
     * caller color is used for the line.
     */
    public static final int[] LINE_COLORS = {
            Color.parseColor("#A37ECF"),
            Color.parseColor("#95BA1D"),
            Color.parseColor("#f8e71c"),
            Color.parseColor("#2fc25b"),
            Color.parseColor("#d0021b"),
            Color.rgb(18, 139, 245),
            Color.rgb(159, 143, 186),
            Color.rgb(233, 197, 23)};

    /**
     * Fill colors for the area under a line; the builder fills only when there is exactly one
     * series, so i % 3 is 0 there and only the first color is used.
     */
    public static final int[] LINE_FILL_COLORS = {
            Color.rgb(222, 239, 228),
            Color.rgb(246, 234, 208),
            Color.rgb(235, 228, 248)};

    /**
     * Bar chart whose entries the caller builds, so each BarEntry x must be an index into xdata
     * for its label to show. barColor and textColor go through Color.parseColor, which throws on a
     * malformed string. Gesture scaling is off, and the starting zoom comes from the matrix
     * applied at the end.
     */
    public static void setTrendBarChart(BarChart barChart, final List<String> xdata, List<BarEntry> ydata, String barColor, String textColor) {
        //显示柱形图阴影部分
        barChart.setDrawBarShadow(false);
        //在柱状图上面显示数值
        barChart.setDrawValueAboveBar(true);
        //设置描述不显示
        barChart.getDescription().setEnabled(false);
        // Shown by the library in place of the chart while no data has been set.
        barChart.setNoDataText("暂无数据");
        //轴缩放
        barChart.setPinchZoom(true);
        //是否绘制背景
        barChart.setDrawGridBackground(false);
        // With scaling off on both axes the user cannot zoom by gesture; the only zoom is the
        // fixed one applied after the data is set.
        barChart.setScaleYEnabled(false);
        barChart.setScaleXEnabled(false);
        final XAxis xAxis = barChart.getXAxis();
        //设置x轴数据显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //是否绘制x坐标轴上的线
        xAxis.setDrawAxisLine(true);
        //是否绘制x坐标轴上对应的网格线
        xAxis.setDrawGridLines(false);
        //坐标点停留position位置
        xAxis.setCenterAxisLabels(false);
        //设置X轴坐标之间的最小间隔
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.parseColor("#9FACBC"));
        //设置自定义的仅限Y轴显示数值
        YAxis yAxisLeft = barChart.getAxisLeft();
        yAxisLeft.setEnabled(true);
        //是否绘制左侧坐标轴上的线
        yAxisLeft.setDrawAxisLine(true);
        //是否绘制左侧坐标轴上对应的网格线
        yAxisLeft.setDrawGridLines(false);
        // Counts start at zero, and granularity 1 keeps ticks at least one unit apart, so the
        // truncated integer labels below do not repeat.
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setGranularity(1f);
        yAxisLeft.setTextColor(Color.parseColor("#9FACBC"));
        yAxisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Casting truncates, so a tick at 2.5 is labelled 2.
                return (int) value + "";
            }
        });
        YAxis yAxisRight = barChart.getAxisRight();
        //是否绘制右侧坐标轴上的数据
        yAxisRight.setEnabled(false);
        // Data is set only after the axes are configured, so the range calculation in setData
        // already sees the zero minimum.
        setBarChartData(barChart, xdata, ydata, barColor, textColor);
        //数据显示在BarChart上的最大个数
        barChart.setMaxVisibleValueCount(60);
        //设置显示bar的宽度
        barChart.setFitBars(true);
        barChart.getLegend().setEnabled(false);

        // The chart is redrawn first, then refresh replaces the viewport's touch matrix with the
        // scale built below, giving the initial zoom.
        barChart.invalidate();
        Matrix m = new Matrix();
        // Integer division sets the x zoom: 5 labels give 5/6 + 1 = 1, so there is no zoom; 14
        // labels give 14/6 + 1 = 3, so about a third of the bars fit on screen and the rest are
        // reached by dragging.
        m.postScale((float)(xdata.size()/6 + 1), 1f);//两指缩放
        barChart.getViewPortHandler().refresh(m, barChart, false);
        // A zero-length animation draws the bars at full height with no visible grow-in.
        barChart.animateY(0);
    }

    /***
     * 设置BarChart的数据
     *
     * @param barChart
     * @param xdata
     * @param ydata
     */
    private static void setBarChartData(BarChart barChart, final List<String> xdata, List<BarEntry> ydata, String barColor, String textColor) {
        // 设置数据
        BarDataSet barDataSet = new BarDataSet(ydata, "");
        // Only null selects the default bar color; any other string goes to parseColor. By
        // contrast, textColor below is checked with isEmpty, so null or empty both keep the
        // library's value text color.
        if (barColor == null) {
            barDataSet.setColor(Color.parseColor("#4A90E2"));
        } else {
            barDataSet.setColor(Color.parseColor(barColor));
        }
        barDataSet.setHighlightEnabled(true);
        barDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Bar values are drawn truncated to integers, e.g. 7.9 shows as 7.
                return (int) value + "";
            }
        });
        BarData barData = new BarData(barDataSet);
        barData.setDrawValues(true);
        barData.setValueTextSize(10f);
        // Bar width is in x units, so each bar covers half of the one-unit gap between
        // neighbouring indices.
        barData.setBarWidth(0.5f);
        barChart.setData(barData);
        // barData is the object the chart now holds, so changing its text color after setData
        // still takes effect.
        if (!TextUtils.isEmpty(textColor)) {
            barData.setValueTextColor(Color.parseColor(textColor));
        }

        //设置x轴数据
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Asks for one label per category; the library keeps a label count between 2 and 25, so
        // longer lists do not get a label for every bar.
        xAxis.setLabelCount(xdata.size());
        // IndexAxisValueFormatter rounds the axis position to an index into xdata and returns an
        // empty label for positions outside the list or between indices.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xdata));
    }

    /**
     * 状态图
     */

    public static void setLinesChart(LineChart lineChart, List<String> xdata, List<Entry> ydata) {
        // Single-series line chart with no dots and no value text; the caller's entries carry the
        // x values that place them against xdata. Zoom gestures are all off, while taps can still
        // highlight a point for the marker the builder attaches.
        Description description = lineChart.getDescription();
        //设置description不显示
        description.setEnabled(false);
        //轴缩放
        lineChart.setPinchZoom(true);
        lineChart.setTouchEnabled(true);
        //双击不会缩放
        lineChart.setDoubleTapToZoomEnabled(false);
        //拖动手指高亮禁用
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleXEnabled(false);
        lineChart.setHardwareAccelerationEnabled(true);
        lineChart.setExtraOffsets(5, 10, 5, 10);

        //获取对应的轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.parseColor("#9FACBC"));

        YAxis yAxisLeft = lineChart.getAxisLeft();
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setDrawLabels(true);
        yAxisLeft.setDrawAxisLine(true);
        yAxisLeft.setTextColor(Color.parseColor("#9FACBC"));
        yAxisLeft.setGridColor(Color.parseColor("#9FACBC"));
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setGranularity(1f);
        yAxisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                Log.d("SSSSSSSSSS",(int)value+"");
                // The label shows the raw float, e.g. 3 becomes 3.0, while the log line written on
                // every format call shows the truncated value.
                return (value) + "";
            }
        });
        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setEnabled(false);


        Legend lineChartLegend = lineChart.getLegend();
        lineChartLegend.setEnabled(false);
        lineChartLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        // The data goes in last, so the axis settings above are already in place when setData
        // computes ranges.
        setLinesChartData(lineChart, xdata, ydata);
        lineChart.invalidate();
    }


    /***
     * 设置LinesChart的数据
     *
     * @param lineChart
     * @param xdata
     * @param ydata
     */
    private static void setLinesChartData(LineChart lineChart, List<String> xdata, List<Entry> ydata) {
        // Builds one data set from the caller's entries; the formatter that returns an empty
        // string keeps point values from being drawn.
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        LineDataSet lineDataSet = new LineDataSet(ydata, "");
        lineDataSet.setColor(Color.parseColor("#5B8FF9"));
        lineDataSet.setDrawCircles(false);
        lineDataSets.add(lineDataSet);
        LineData lineData = new LineData(lineDataSets);
        lineData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        XAxis xAxis = lineChart.getXAxis();
        StringAxisValueFormatter xAxisFormatter = new StringAxisValueFormatter(xdata);
        // At most 8 x labels: 20 categories still get 8, while 5 categories get 5.
        if (xdata.size() > 8) {
            xAxis.setLabelCount(8);
        } else {
            xAxis.setLabelCount(xdata.size());
        }

        xAxis.setValueFormatter(xAxisFormatter);
        XYMarkerView xyMarkerView = new XYMarkerView(lineChart.getContext(), xdata);
        //一定要调用此方法
        xyMarkerView.setChartView(lineChart);
        lineChart.setMarker(xyMarkerView);
        //重置数据
        lineChart.setData(lineData);
    }

    /**
     * Same setup as the single-series setLinesChart, except the left axis gets a fixed range from
     * the data instead of its own formatter, granularity and grid settings.
     */
    public static void setLinesChart1(LineChart lineChart, List<String> xdata, ArrayList<Entry> ydata) {
        Description description = lineChart.getDescription();
        //设置description不显示
        description.setEnabled(false);
        //轴缩放
        lineChart.setPinchZoom(true);
        lineChart.setTouchEnabled(true);
        //双击不会缩放
        lineChart.setDoubleTapToZoomEnabled(false);
        //拖动手指高亮禁用
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleXEnabled(false);
        lineChart.setHardwareAccelerationEnabled(true);
        lineChart.setExtraOffsets(5, 10, 5, 10);

        //获取对应的轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.parseColor("#9FACBC"));

        YAxis yAxisLeft = lineChart.getAxisLeft();

        // The maximum starts at 0, so with no entries or only negative values the axis top becomes
        // 0.1; values 3.2 and 7.5 give an axis from 0 to 7.6.
        float max = 0f;
        for (int i = 0; i < ydata.size(); i++) {
            float v = ydata.get(i).getY();
            if (max < v) {
                max = v;
            }
        }
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setAxisMaximum(max+0.1f);
        yAxisLeft.setTextColor(Color.parseColor("#9FACBC"));
        yAxisLeft.setGridColor(Color.parseColor("#9FACBC"));
        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setEnabled(false);


        Legend lineChartLegend = lineChart.getLegend();
        lineChartLegend.setEnabled(false);
        lineChartLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        // ydata is an ArrayList of Entry, so this reaches the same single-series builder as
        // setLinesChart.
        setLinesChartData(lineChart, xdata, ydata);
        lineChart.invalidate();
    }

    /**
     * Static pie: touch is off so slices cannot be selected, the centre hole and centre text are
     * hidden, and slices start rotated by 120 degrees. Slice names reach the user only through the
     * vertical legend at the top left, because entry labels and values are drawn at text size 0.
     */
    public static void setPieChart(PieChart pieChart, List<PieEntry> ydata) {
        pieChart.setUsePercentValues(false);
        pieChart.setTouchEnabled(false); //触摸不响应
        pieChart.getDescription().setEnabled(false);
        //设置饼图四周的额外边距
        pieChart.setExtraOffsets(20.f, 15.f, 20.f, 15.f);
        //设置中心文本信息
        String centerText = "";
        pieChart.setCenterText(centerText);
        pieChart.setCenterTextSize(22f);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(120f);
        pieChart.setDrawHoleEnabled(false); //隐藏空心饼图中心
        setPieChartData(pieChart, ydata);
        Legend legend = pieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);

        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(0f);
    }

    private static void setPieChartData(PieChart pieChart, List<PieEntry> ydata) {
        /**设置显示数据*/
        PieDataSet pieDataSet = new PieDataSet(ydata, "");
        //设置扇区间距
        pieDataSet.setSliceSpace(0f);
        //设置选中饼状Item凸出的距离
        pieDataSet.setSelectionShift(5f);
        //设置颜色
        pieDataSet.setColors(PIE_COLORS);

        //最后设置数据
        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(null);
        pieData.setValueTextSize(0f);
        pieData.setValueTextColor(Color.parseColor("#4A90E2"));
        pieChart.setData(pieData);
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Multi-series line chart: ydata holds one list of values per series and names one label per
     * series. names needs at least as many items as ydata, because the builder reads names.get(i)
     * for each series. Horizontal pinch scaling is on and vertical is off, and a marker built from
     * all series appears when a point is highlighted.
     */
    public static void setLinesChart(LineChart lineChart, List<String> xdata, List<List<Float>> ydata,
            @NonNull List<String> names, int[] lineColors, boolean showLegend) {
        lineChart.getDescription().setEnabled(false);
        //轴缩放
        lineChart.setPinchZoom(true);
        //双击不会缩放
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleXEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.setHardwareAccelerationEnabled(true);
        lineChart.setExtraOffsets(5, 10, 5, 10);
        XYMoreMarkerView markerView = new XYMoreMarkerView(lineChart.getContext(), xdata, ydata, names);
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        lineChart.setExtraBottomOffset(10);

        StringAxisValueFormatter xAxisFormatter = new StringAxisValueFormatter(xdata);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.parseColor("#9FACBC"));
        // Above 10 categories, exactly 10 labels are forced at even spacing between the axis ends,
        // and these may fall between indices. Otherwise the library chooses round steps of at
        // least 1 for up to about 10 labels.
        if (xdata.size() > 10) {
            xAxis.setLabelCount(10, true);
        } else {
            xAxis.setLabelCount(10);
        }
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis yAxisLeft = lineChart.getAxisLeft();
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setDrawLabels(true);
        yAxisLeft.setDrawAxisLine(true);
        yAxisLeft.setTextColor(Color.parseColor("#9FACBC"));
        yAxisLeft.setGridColor(Color.parseColor("#9FACBC"));
        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setEnabled(false);

        Legend lineChartLegend = lineChart.getLegend();
        //多条线且允许时显示图例
        if (names.size() > 1 && showLegend) {
            lineChartLegend.setEnabled(true);
        } else {
            lineChartLegend.setEnabled(false);
        }
        lineChartLegend.setForm(Legend.LegendForm.LINE);
        lineChartLegend.setFormSize(9f);
        lineChartLegend.setTextSize(11f);
        lineChartLegend.setXEntrySpace(4f);
        lineChartLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        lineChartLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        lineChartLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        lineChartLegend.setDrawInside(false);
        // The builder first sets the visible range to 0..xdata.size(), and setVisibleXRangeMaximum
        // then caps the span at 8 x units. For example, 24 points spanning 0 to 23 open zoomed so
        // about 8 fit, and the rest is reached by dragging.
        setLinesChartData(lineChart, ydata, names, xdata, lineColors);
        lineChart.setVisibleXRangeMaximum(8);
        lineChart.invalidate();
    }

    /**
     * Same as the previous overload, except the marker is an XYMoreMarkerView1 built from
     * markerData instead of ydata; the lines are still drawn from ydata.
     */
    public static void setLinesChart(LineChart lineChart, List<String> xdata, List<List<Float>> ydata,
            List<List<String>> markerData, @NonNull List<String> names, int[] lineColors, boolean showLegend) {
        lineChart.getDescription().setEnabled(false);
        //轴缩放
        lineChart.setPinchZoom(true);
        //双击不会缩放
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleXEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.setHardwareAccelerationEnabled(true);
        lineChart.setExtraOffsets(5, 10, 5, 10);
        XYMoreMarkerView1 markerView = new XYMoreMarkerView1(lineChart.getContext(), xdata, markerData, names);
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        lineChart.setExtraBottomOffset(10);

        StringAxisValueFormatter xAxisFormatter = new StringAxisValueFormatter(xdata);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.parseColor("#9FACBC"));
        if (xdata.size() > 10) {
            xAxis.setLabelCount(10, true);
        } else {
            xAxis.setLabelCount(10);
        }
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis yAxisLeft = lineChart.getAxisLeft();
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setDrawLabels(true);
        yAxisLeft.setDrawAxisLine(true);
        yAxisLeft.setTextColor(Color.parseColor("#9FACBC"));
        yAxisLeft.setGridColor(Color.parseColor("#9FACBC"));
        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setEnabled(false);

        Legend lineChartLegend = lineChart.getLegend();
        //多条线且允许时显示图例
        if (names.size() > 1 && showLegend) {
            lineChartLegend.setEnabled(true);
        } else {
            lineChartLegend.setEnabled(false);
        }
        lineChartLegend.setForm(Legend.LegendForm.LINE);
        lineChartLegend.setFormSize(9f);
        lineChartLegend.setTextSize(11f);
        lineChartLegend.setXEntrySpace(4f);
        lineChartLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        lineChartLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        lineChartLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        lineChartLegend.setDrawInside(false);
        setLinesChartData(lineChart, ydata, names, xdata, lineColors);
        lineChart.setVisibleXRangeMaximum(8);
        lineChart.invalidate();
    }

    /***
     * 设置多条折线的数据
     *
     * @param lineChart
     * @param ydata
     * @param names
     * @param xdata
     * @param lineColors
     */
    private static void setLinesChartData(LineChart lineChart, List<List<Float>> ydata, List<String> names,
            List<String> xdata, int[] lineColors) {
        // Entry x values are the positions 0..n-1 within each series, so value j of every series
        // sits at label j; a null value fails with a NullPointerException on floatValue().
        List<List<Entry>> entriesList = new ArrayList<>();
        for (int i = 0; i < ydata.size(); i++) {
            List<Entry> entries = new ArrayList<>();
            int size = ydata.get(i).size();
            for (int j = 0; j < size; j++) {
                entries.add(new Entry(j, ydata.get(i).get(j).floatValue()));
            }
            entriesList.add(entries);
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // With an empty names list no data set is created, and the chart receives an empty
        // LineData.
        if (names.size() > 0) {
            for (int i = 0; i < entriesList.size(); i++) {
                LineDataSet lineDataSet = new LineDataSet(entriesList.get(i), names.get(i));
                //未指定颜色时使用默认颜色
                if (lineColors != null) {
                    // A caller array shorter than the series count covers only the first series:
                    // with 2 colors and 3 series, the third series uses LINE_COLORS[2].
                    if (i + 1 <= lineColors.length) {
                        lineDataSet.setColor(lineColors[i]);
                    } else {
                        lineDataSet.setColor(LINE_COLORS[i % 6]);
                    }
                } else {
                    lineDataSet.setColor(LINE_COLORS[i % 6]);
                }
                lineDataSet.setCircleColor(LINE_COLORS[i % 6]);
                lineDataSet.setCircleColorHole(Color.WHITE);
                lineDataSet.setDrawCircles(false);
                //只有一条线时填充下方区域
                if (entriesList.size() == 1) {
                    lineDataSet.setDrawFilled(true);
                    lineDataSet.setFillColor(LINE_FILL_COLORS[i % 3]);
                }
                lineDataSets.add(lineDataSet);
            }
        }
        LineData lineData = new LineData(lineDataSets);
        lineData.setValueFormatter(new NoValueformatter());
        lineChart.setData(lineData);
        // Lets the user zoom out until the whole x range shows; the public setters then tighten
        // the upper bound to 8 units.
        lineChart.setVisibleXRange(0f, xdata.size());
        lineChart.invalidate();
    }

    /**
     * Variant of the markerData overload whose left axis sets only its minimum and colors.
     * Position, grid, labels and axis line stay at the chart's current settings.
     */
    public static void setLinesChart2(LineChart lineChart, List<String> xdata, List<List<Float>> ydata,
            List<List<String>> markerData, @NonNull List<String> names, int[] lineColors, boolean showLegend) {
        lineChart.getDescription().setEnabled(false);
        //轴缩放
        lineChart.setPinchZoom(true);
        //双击不会缩放
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleXEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.setHardwareAccelerationEnabled(true);
        lineChart.setExtraOffsets(5, 10, 5, 10);
        XYMoreMarkerView1 markerView = new XYMoreMarkerView1(lineChart.getContext(), xdata, markerData, names);
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        lineChart.setExtraBottomOffset(10);

        StringAxisValueFormatter xAxisFormatter = new StringAxisValueFormatter(xdata);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.parseColor("#9FACBC"));
        if (xdata.size() > 10) {
            xAxis.setLabelCount(10, true);
        } else {
            xAxis.setLabelCount(10);
        }
        xAxis.setValueFormatter(xAxisFormatter);

        float max = 0f;
        for (List<Float> values : ydata) {
            try {
                for (int i = 0; i < values.size(); i++) {
                    if (max < values.get(i).floatValue()) {
                        max = values.get(i).floatValue();
                    }
                }
            } catch (Exception e) {

            }
        }

        YAxis yAxisLeft = lineChart.getAxisLeft();
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setTextColor(Color.parseColor("#9FACBC"));
        yAxisLeft.setGridColor(Color.parseColor("#9FACBC"));
        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setEnabled(false);

        Legend lineChartLegend = lineChart.getLegend();
        //多条线且允许时显示图例
        if (names.size() > 1 && showLegend) {
            lineChartLegend.setEnabled(true);
        } else {
            lineChartLegend.setEnabled(false);
        }
        lineChartLegend.setForm(Legend.LegendForm.LINE);
        lineChartLegend.setFormSize(9f);
        lineChartLegend.setTextSize(11f);
        lineChartLegend.setXEntrySpace(4f);
        lineChartLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        lineChartLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        lineChartLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        lineChartLegend.setDrawInside(false);
        setLinesChartData(lineChart, ydata, names, xdata, lineColors);
        lineChart.setVisibleXRangeMaximum(8);
        lineChart.invalidate();
    }


    /**
     * Delegates with a null color, which the builder turns into its default bar color.
     */
    public static void setBarChart(BarChart chart, final List<String> xdata, List<Float> value) {
        setBarChart(chart, xdata, value, null);
    }

    /**
     * Bar chart from plain values, one bar per value at x equal to its index, labelled from xdata.
     * Labels containing a line break are drawn on several lines by the custom renderer installed
     * first. Gestures cannot zoom; the initial zoom and a one-second grow-in animation are applied
     * after the data is set.
     */
    public static void setBarChart(BarChart chart, final List<String> xdata, List<Float> value, String color) {
        Description description = chart.getDescription();
        //设置description不显示
        description.setEnabled(false);
        //轴缩放
        chart.setPinchZoom(true);
        //双击不会缩放
        chart.setDoubleTapToZoomEnabled(false);
        //拖动手指高亮禁用
        chart.setHighlightPerDragEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setHardwareAccelerationEnabled(true);
        chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT)));

        StringAxisValueFormatter xAxisFormatter = new StringAxisValueFormatter(xdata);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextSize(11);
        xAxis.setTextColor(Color.parseColor("#9FACBC"));
        xAxis.setLabelCount(8);
        // The highest value, starting from 0, is used to leave 100 units of headroom: a maximum of
        // 250 gives an axis from 0 to 350.
        float max = 0f;
        try {
            for (int i = 0; i < value.size(); i++) {
                float v = value.get(i);
                if (max < v) {
                    max = v;
                }
            }
        } catch (Exception e) {

        }

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return ((int) value + "");
            }
        });
        yAxis.setGranularity(1f);
        // Seven left-axis labels are requested; granularity 1 and the integer formatter keep them
        // whole numbers.
        yAxis.setLabelCount(7);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(max+100f);
        yAxis.setDrawGridLines(true);
        yAxis.setDrawLabels(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setTextColor(Color.parseColor("#9FACBC"));
        yAxis.setGridColor(Color.parseColor("#9FACBC"));
        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);
        setBarChartData(chart, value, color);
        Legend lineChartLegend = chart.getLegend();
        lineChartLegend.setEnabled(false);

        chart.setExtraBottomOffset(10);
        chart.setExtraTopOffset(10);
        chart.setFitBars(true);
        chart.invalidate();
        Matrix m = new Matrix();
        // Initial zoom from integer division: 25 labels give 25/10 + 1 = 3, so about a third of
        // the bars fit, while fewer than 10 labels give 1 and no zoom.
        m.postScale((float)(xdata.size()/10 + 1), 1f);//两指缩放
        chart.getViewPortHandler().refresh(m, chart, false);
        chart.animateY(1000);
    }

    private static void setBarChartData(BarChart chart, List<Float> value, String color) {
         /*柱状图数据*/
        // 设置数据
        ArrayList<BarEntry> val1 = new ArrayList<>();
        // Each value becomes a bar at x equal to its position in the list, matching label i in
        // xdata.
        for (int i = 0; i < value.size(); i++) {
            val1.add(new BarEntry(i, value.get(i)));
        }
        BarDataSet barDataSet = new BarDataSet(val1, "");
        // Only null selects the default color; a malformed color string makes parseColor throw.
        barDataSet.setColor(Color.parseColor(color == null ? "#10d1b4" : color));
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet);
        BarData barData = new BarData(dataSets);
        barData.setValueTextSize(10);
        barData.setValueTextColor(Color.parseColor("#9FACBC"));
        // Bars cover 0.4 of the one-unit spacing between indices.
        barData.setBarWidth(0.4f);
        barData.setValueFormatter(new MyValueFormatter());
        chart.setData(barData);
    }


    /**
     * Installed by setBarChart. Each piece of a split label keeps the original x, anchor and
     * rotation, and only y is offset, so the pieces of a rotated label still stack straight down.
     */
    public static class CustomXAxisRenderer extends XAxisRenderer {
        public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }

        @Override
        protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
            String[] split = formattedLabel.split("\n");

            for (int i = 0; i < split.length; i++) {
                // Piece i moves down by i times the label text size, so for a label with one line
                // break the second part is drawn one text height below the first.
                float vOffset = i * mAxisLabelPaint.getTextSize();
                Utils.drawXAxisValue(c, split[i], x, y + vOffset, mAxisLabelPaint, anchor, angleDegrees);
            }
        }
    }
}
