// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served; see README.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** true: the x range is widened so the outer bars are shown whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected float getXPadding() {
        return fitBars ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected float[] getDataYRange() {
        return new float[]{Math.min(0f, mData.getYMin()), Math.max(0f, mData.getYMax())};
    }

    private RectF barRect(BarEntry e) {
        float half = mData.getBarWidth() / 2f;
        float base = mTransformer.getPixelY(Math.max(mYMin, Math.min(0f, mYMax)));
        float top = mTransformer.getPixelY(e.getY());
        return new RectF(mTransformer.getPixelX(e.getX() - half), Math.min(top, base), mTransformer.getPixelX(e.getX() + half), Math.max(top, base));
    }

    @Override
    protected void drawData(Canvas c) {
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            IBarDataSet set = mData.getDataSets().get(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                RectF bar = barRect(e);
                if (drawBarShadow) {
                    // The shadow colour is fixed here; the library takes each data set's bar
                    // shadow colour, of which this grey is the default.
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    c.drawRect(bar.left, content.top, bar.right, content.bottom, mPaint);
                }
                mPaint.setColor(set.getColor(j));
                c.drawRect(bar, mPaint);
                if (mHighlight != null && mHighlight.getDataSetIndex() == i && mHighlight.getX() == e.getX()) {
                    // The highlight is fixed as translucent black here; the library uses the data
                    // set's highlight colour and alpha, which default to black at 120.
                    mPaint.setColor(Color.argb(120, 0, 0, 0));
                    c.drawRect(bar, mPaint);
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas c) {
        float gap = Utils.convertDpToPixel(4f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mData.getValueTextSize());
        mPaint.setColor(mData.getValueTextColor());
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            IBarDataSet set = mData.getDataSets().get(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                String text = mData.getFormattedValue(i, e, e.getY(), mViewPortHandler);
                RectF bar = barRect(e);
                if (text == null || text.isEmpty() || mData.getValueTextSize() <= 0 || bar.centerX() < mViewPortHandler.getContentRect().left
                        || bar.centerX() > mViewPortHandler.getContentRect().right) {
                    continue;
                }
                boolean up = e.getY() >= 0;
                float y = drawValueAboveBar == up ? bar.top - gap : bar.top + gap + mData.getValueTextSize();
                c.drawText(text, bar.centerX(), up ? y : (drawValueAboveBar ? bar.bottom + gap + mData.getValueTextSize() : bar.bottom - gap), mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }
}
