// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served; see README.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * A chart with x and y axes. A tap selects the nearest entry (listener and marker); a horizontal drag
 * scrolls when only part of the x range is visible. Pinch and double-tap zoom are not rebuilt, so the
 * switches for them change nothing.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mTransformer);
    /** The y range drawn, known once the chart has been drawn. */
    protected float mYMin, mYMax;
    private boolean drawGridBackground;
    private int maxVisibleValueCount = 100;
    private float visibleXRangeMaximum;
    private float downX, lastX;
    private boolean dragging;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Both axes share one scale, so there is one transformer. */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return mTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Values are drawn only while the data has at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** The minimum is a zoom-in limit, which has no use without pinch zoom. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    protected boolean isDrawingValues() {
        // The library draws values only while the entry count is strictly below this maximum times
        // the current x scale; here the count may equal the maximum and the scale is ignored.
        return mData.isDrawValuesEnabled() && mData.getEntryCount() <= maxVisibleValueCount;
    }

    /** Room kept left and right of the data, in x units. */
    protected float getXPadding() {
        return 0f;
    }

    /** {min, max} of the y data that the axis must show. */
    protected float[] getDataYRange() {
        return new float[]{mData.getYMin(), mData.getYMax()};
    }

    /** Bars, lines and highlights; clipped to the content area. */
    protected abstract void drawData(Canvas c);

    /** Value labels; not clipped, so labels at the edges stay readable. */
    protected abstract void drawValues(Canvas c);

    @Override
    protected void drawChart(Canvas c, RectF area) {
        float xMin = mData.getXMin() - getXPadding(), xMax = mData.getXMax() + getXPadding();
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        float[] data = getDataYRange();
        float[] range = mAxisLeft.calculateRange(data[0], data[1]);
        mYMin = range[0];
        mYMax = range[1];
        float[] yValues = mAxisLeft.computeAxisValues(mYMin, mYMax);
        String[] leftLabels = labels(mAxisLeft, yValues);
        // The right axis reuses the left axis's range and values; in the library each axis
        // computes its own range from the data sets that depend on it and from its own settings.
        String[] rightLabels = labels(mAxisRight, yValues);

        RectF content = new RectF(area);
        float gap = Utils.convertDpToPixel(5f);
        content.left += labelWidth(mAxisLeft, leftLabels) + (leftLabels.length > 0 ? gap : 0);
        content.right -= labelWidth(mAxisRight, rightLabels) + (rightLabels.length > 0 ? gap : 0);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setTextSize(mXAxis.getTextSize());
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float h = fm.descent - fm.ascent + mXAxis.getYOffset();
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) content.bottom -= h;
            else content.top += h;
        }
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        mViewPortHandler.setContentRect(content);
        if (visibleXRangeMaximum > 0) {
            mViewPortHandler.setMinimumScaleX((xMax - xMin) / visibleXRangeMaximum);
        }
        mTransformer.prepare(xMin, xMax - xMin, mYMin, mYMax - mYMin);

        mPaint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            // This colour is fixed here; the library uses the chart's grid background colour,
            // whose default is this grey.
            mPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(content, mPaint);
        }
        mPaint.setStrokeWidth(1f);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mPaint.setColor(mAxisLeft.getGridColor());
            for (float v : yValues) {
                float y = mTransformer.getPixelY(v);
                c.drawLine(content.left, y, content.right, y, mPaint);
            }
        }
        mXAxisRenderer.renderGridLines(c);
        int save = c.save();
        c.clipRect(content);
        drawData(c);
        c.restoreToCount(save);
        if (isDrawingValues()) {
            drawValues(c);
        }
        drawYAxis(c, mAxisLeft, yValues, leftLabels, true);
        drawYAxis(c, mAxisRight, yValues, rightLabels, false);
        mXAxisRenderer.renderAxisLabels(c);

        Entry e = mData.getEntryForHighlight(mHighlight);
        if (mMarker != null && e != null) {
            float x = mTransformer.getPixelX(e.getX());
            if (x >= content.left && x <= content.right) {
                mMarker.refreshContent(e, mHighlight);
                mMarker.draw(c, x, mTransformer.getPixelY(e.getY()));
            }
        }
    }

    private static String[] labels(YAxis axis, float[] values) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return new String[0];
        }
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) labels[i] = axis.getFormattedLabel(values[i]);
        return labels;
    }

    private float labelWidth(YAxis axis, String[] labels) {
        if (axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        mPaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (String label : labels) width = Math.max(width, mPaint.measureText(label));
        return width;
    }

    private void drawYAxis(Canvas c, YAxis axis, float[] values, String[] labels, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        float x = left ? content.left : content.right;
        if (axis.isDrawAxisLineEnabled()) {
            // The axis line is always gray here; the library draws it in the axis's own line
            // colour and width, with gray as the default colour.
            mPaint.setColor(Color.GRAY);
            c.drawLine(x, content.top, x, content.bottom, mPaint);
        }
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float gap = Utils.convertDpToPixel(5f);
        mPaint.setTextSize(axis.getTextSize());
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float tx = left == outside ? x - gap : x + gap;
        for (int i = 0; i < labels.length; i++) {
            c.drawText(labels[i], tx, mTransformer.getPixelY(values[i]) - (fm.ascent + fm.descent) / 2f, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                if (mViewPortHandler.getScaleX() > 1f && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging && mViewPortHandler.translateX(ev.getX() - lastX)) {
                    invalidate();
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    selectAt(ev.getX());
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Selects the entry nearest to the tapped x (within half an x step); a second tap on it clears it. */
    private void selectAt(float pixelX) {
        float x = mTransformer.getValueX(pixelX);
        Entry best = null;
        int bestSet = -1;
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSets().get(i);
            if (!set.isHighlightEnabled()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                    best = e;
                    bestSet = i;
                }
            }
        }
        boolean same = best != null && mHighlight != null && mHighlight.getX() == best.getX() && mHighlight.getDataSetIndex() == bestSet;
        if (best == null || Math.abs(best.getX() - x) > 0.5f || same) {
            mHighlight = null;
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
            invalidate();
        } else {
            highlightValue(best.getX(), bestSet);
        }
    }
}
