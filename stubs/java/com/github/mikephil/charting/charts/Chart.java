// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served; see README.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/** A view that keeps its data and settings and draws them plainly; there is no animation. */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean mTouchEnabled = true;
    protected Highlight mHighlight;
    protected IMarker mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    private final RectF extraOffsets = new RectF();
    private String noDataText = "No chart data available.";

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    /** In dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets.set(Utils.convertDpToPixel(left), Utils.convertDpToPixel(top), Utils.convertDpToPixel(right), Utils.convertDpToPixel(bottom));
    }

    public void setExtraTopOffset(float offsetDp) {
        extraOffsets.top = Utils.convertDpToPixel(offsetDp);
    }

    public void setExtraBottomOffset(float offsetDp) {
        extraOffsets.bottom = Utils.convertDpToPixel(offsetDp);
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** There is no animation engine: the data is drawn at once. */
    public void animateY(int durationMillis) {
        // durationMillis is ignored, while MPAndroidChart grows the values from the bottom over
        // that time.
        invalidate();
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    /** The first highlight is shown; null or empty clears the selection. The listener is not told. */
    public void highlightValues(Highlight[] highs) {
        // Only one highlight is kept, while MPAndroidChart keeps and draws every highlight in the
        // array.
        mHighlight = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    /** Selects the entry at x of data set dataSetIndex and tells the listener; none there clears the selection. */
    public void highlightValue(float x, int dataSetIndex) {
        Entry e = mData == null ? null : mData.getEntryForHighlight(new Highlight(x, Float.NaN, dataSetIndex));
        mHighlight = e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex);
        if (mSelectionListener != null) {
            if (e == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, mHighlight);
        }
        invalidate();
    }

    /**
     * Child views are never laid out here, unlike MPAndroidChart, which lays each child out over
     * the chart's bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * No description text is drawn by this method, unlike MPAndroidChart, which draws it at the
     * bottom right when the description is enabled.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            if (noDataText != null) {
                mPaint.setColor(Color.rgb(247, 189, 51));
                mPaint.setTextSize(Utils.convertDpToPixel(12f));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }
        RectF area = new RectF(getPaddingLeft() + extraOffsets.left, getPaddingTop() + extraOffsets.top,
                getWidth() - getPaddingRight() - extraOffsets.right, getHeight() - getPaddingBottom() - extraOffsets.bottom);
        drawLegend(canvas, area);
        if (area.width() > 0 && area.height() > 0) {
            drawChart(canvas, area);
        }
    }

    /** Draws the data into the area left after the legend. */
    protected abstract void drawChart(Canvas canvas, RectF area);

    /** One legend row per data set: its label and first colour. */
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel() == null ? "" : set.getLabel());
            colors.add(set.getColor(0));
        }
    }

    private void drawLegend(Canvas c, RectF area) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        if (labels.isEmpty()) {
            return;
        }
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        boolean centered = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER;
        boolean top = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float form = mLegend.getFormSize();
        float formToText = Utils.convertDpToPixel(5f);
        mPaint.setTextSize(mLegend.getTextSize());
        mPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float lineHeight = Math.max(form, fm.descent - fm.ascent);
        float[] widths = new float[labels.size()];
        float totalWidth = 0;
        for (int i = 0; i < widths.length; i++) {
            widths[i] = form + formToText + mPaint.measureText(labels.get(i));
            totalWidth = vertical ? Math.max(totalWidth, widths[i]) : totalWidth + widths[i] + (i > 0 ? mLegend.getXEntrySpace() : 0);
        }
        float totalHeight = vertical ? labels.size() * lineHeight + (labels.size() - 1) * mLegend.getYEntrySpace() : lineHeight;
        float x = centered ? area.centerX() - totalWidth / 2f : area.left;
        float y = top ? area.top : area.bottom - totalHeight;
        for (int i = 0; i < widths.length; i++) {
            float cy = y + lineHeight / 2f;
            mPaint.setColor(colors.get(i));
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                mPaint.setStrokeWidth(Utils.convertDpToPixel(2f));
                c.drawLine(x, cy, x + form, cy, mPaint);
            } else {
                c.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, mPaint);
            }
            mPaint.setColor(mLegend.getTextColor());
            c.drawText(labels.get(i), x + form + formToText, cy - (fm.ascent + fm.descent) / 2f, mPaint);
            if (vertical) y += lineHeight + mLegend.getYEntrySpace();
            else x += widths[i] + mLegend.getXEntrySpace();
        }
        if (!mLegend.isDrawInsideEnabled()) {
            if (vertical && !centered) area.left += totalWidth + mLegend.getXEntrySpace();
            else if (top) area.top += totalHeight + mLegend.getYOffset();
            else area.bottom -= totalHeight + mLegend.getYOffset();
        }
    }
}
