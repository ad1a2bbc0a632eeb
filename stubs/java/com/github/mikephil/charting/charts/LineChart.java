// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served; see README.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas c) {
        RectF content = mViewPortHandler.getContentRect();
        // This radius is fixed; the data set's circle and hole radii are not read, unlike in
        // MPAndroidChart.
        float circle = Utils.convertDpToPixel(4f);
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            ILineDataSet set = mData.getDataSets().get(i);
            int n = set.getEntryCount();
            if (n == 0) continue;
            // Entries are always joined by straight segments in the set's first colour, while
            // MPAndroidChart also draws cubic and stepped modes and colours each segment from the
            // set's colour list.
            Path path = new Path();
            for (int j = 0; j < n; j++) {
                Entry e = set.getEntryForIndex(j);
                float x = mTransformer.getPixelX(e.getX()), y = mTransformer.getPixelY(e.getY());
                if (j == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(mTransformer.getPixelX(set.getEntryForIndex(n - 1).getX()), content.bottom);
                fill.lineTo(mTransformer.getPixelX(set.getEntryForIndex(0).getX()), content.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                // The fill alpha is fixed at 85, ignoring the set's own fill alpha, which
                // MPAndroidChart applies.
                mPaint.setAlpha(85);
                c.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            // The width is fixed at 1 dp rather than taken from the set's line width.
            mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            mPaint.setColor(set.getColor(0));
            c.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            if (set.isDrawCirclesEnabled()) {
                for (int j = 0; j < n; j++) {
                    Entry e = set.getEntryForIndex(j);
                    float x = mTransformer.getPixelX(e.getX()), y = mTransformer.getPixelY(e.getY());
                    mPaint.setColor(set.getCircleColor());
                    c.drawCircle(x, y, circle, mPaint);
                    mPaint.setColor(set.getCircleHoleColor());
                    c.drawCircle(x, y, circle / 2f, mPaint);
                }
            }
            if (mHighlight != null && mHighlight.getDataSetIndex() == i) {
                float x = mTransformer.getPixelX(mHighlight.getX());
                mPaint.setColor(Color.rgb(255, 187, 115));
                c.drawLine(x, content.top, x, content.bottom, mPaint);
            }
        }
    }

    @Override
    protected void drawValues(Canvas c) {
        RectF content = mViewPortHandler.getContentRect();
        float gap = Utils.convertDpToPixel(5f);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mData.getValueTextSize());
        mPaint.setColor(mData.getValueTextColor());
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            ILineDataSet set = mData.getDataSets().get(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                String text = mData.getFormattedValue(i, e, e.getY(), mViewPortHandler);
                float x = mTransformer.getPixelX(e.getX());
                if (text != null && !text.isEmpty() && mData.getValueTextSize() > 0 && x >= content.left && x <= content.right) {
                    c.drawText(text, x, mTransformer.getPixelY(e.getY()) - gap, mPaint);
                }
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }
}
