// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served; see README.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private CharSequence centerText = "";
    private float centerTextSize = Utils.convertDpToPixel(12f);
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean drawHole = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = Utils.convertDpToPixel(13f);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** true: the values handed to the formatter are percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    /** In dp. */
    public void setCenterTextSize(float sizeDp) {
        centerTextSize = Utils.convertDpToPixel(sizeDp);
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** In dp; 0 hides the slice labels. */
    public void setEntryLabelTextSize(float sizeDp) {
        entryLabelTextSize = Utils.convertDpToPixel(sizeDp);
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        for (int j = 0; j < set.getEntryCount(); j++) {
            labels.add(set.getEntryForIndex(j).getLabel() == null ? "" : set.getEntryForIndex(j).getLabel());
            colors.add(set.getColor(j));
        }
    }

    /**
     * The highlighted slice is not pushed out by the selection shift here, as it is in
     * MPAndroidChart; only the radius leaves room for it.
     */
    @Override
    protected void drawChart(Canvas c, RectF area) {
        PieDataSet set = mData.getDataSet();
        float sum = 0f;
        for (int j = 0; j < set.getEntryCount(); j++) sum += Math.abs(set.getEntryForIndex(j).getY());
        if (sum <= 0f) {
            return;
        }
        float radius = Math.min(area.width(), area.height()) / 2f - set.getSelectionShift();
        if (radius <= 0f) {
            return;
        }
        float cx = area.centerX(), cy = area.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = rotationAngle;
        for (int j = 0; j < set.getEntryCount(); j++) {
            float sweep = Math.abs(set.getEntryForIndex(j).getY()) / sum * 360f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(j));
            c.drawArc(oval, angle, sweep, true, mPaint);
            // Each gap is a white line along the slice's starting edge, while MPAndroidChart
            // leaves a transparent gap of that width between slices.
            if (set.getSliceSpace() > 0f) {
                double rad = Math.toRadians(angle);
                mPaint.setColor(Color.WHITE);
                mPaint.setStrokeWidth(set.getSliceSpace());
                c.drawLine(cx, cy, cx + radius * (float) Math.cos(rad), cy + radius * (float) Math.sin(rad), mPaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            mPaint.setColor(Color.WHITE);
            c.drawCircle(cx, cy, radius * 0.5f, mPaint);
            if (drawCenterText && centerText.length() > 0) {
                mPaint.setColor(Color.BLACK);
                mPaint.setTextSize(centerTextSize);
                mPaint.setTextAlign(Paint.Align.CENTER);
                c.drawText(centerText.toString(), cx, cy + centerTextSize / 3f, mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        angle = rotationAngle;
        for (int j = 0; j < set.getEntryCount(); j++) {
            PieEntry e = set.getEntryForIndex(j);
            float sweep = Math.abs(e.getY()) / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float r = radius * (drawHole ? 0.75f : 0.6f);
            float x = cx + r * (float) Math.cos(mid), y = cy + r * (float) Math.sin(mid);
            if (mData.isDrawValuesEnabled()) {
                String text = mData.getFormattedValue(0, e, usePercentValues ? Math.abs(e.getY()) / sum * 100f : e.getY(), mViewPortHandler);
                if (text != null && !text.isEmpty() && mData.getValueTextSize() > 0) {
                    mPaint.setColor(mData.getValueTextColor());
                    mPaint.setTextSize(mData.getValueTextSize());
                    c.drawText(text, x, y, mPaint);
                }
            }
            if (entryLabelTextSize > 0 && e.getLabel() != null) {
                mPaint.setColor(entryLabelColor);
                mPaint.setTextSize(entryLabelTextSize);
                c.drawText(e.getLabel(), x, y + entryLabelTextSize, mPaint);
            }
            angle += sweep;
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }
}
