// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served; see README.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the x axis: grid lines, axis line and the labels from the axis formatter. */
public class XAxisRenderer {

    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
    }

    private float[] visibleValues() {
        RectF content = mViewPortHandler.getContentRect();
        return mXAxis.computeAxisValues(mTrans.getValueX(content.left), mTrans.getValueX(content.right));
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        linePaint.setColor(mXAxis.getGridColor());
        for (float v : visibleValues()) {
            float x = mTrans.getPixelX(v);
            c.drawLine(x, content.top, x, content.bottom, linePaint);
        }
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        // Unlike MPAndroidChart, where renderAxisLine draws the axis line in the axis line colour,
        // this stub draws it here in gray.
        if (mXAxis.isDrawAxisLineEnabled()) {
            linePaint.setColor(Color.GRAY);
            float y = bottom ? content.bottom : content.top;
            c.drawLine(content.left, y, content.right, y, linePaint);
        }
        if (!mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        MPPointF anchor = new MPPointF(0.5f, bottom ? 0f : 1f);
        float y = bottom ? content.bottom + mXAxis.getYOffset() : content.top - mXAxis.getYOffset();
        for (float v : visibleValues()) {
            float x = mTrans.getPixelX(v);
            if (x >= content.left - 1f && x <= content.right + 1f) {
                // The angle is always 0 here, where MPAndroidChart passes the axis's label
                // rotation angle.
                drawLabel(c, mXAxis.getFormattedLabel(v), x, y, anchor, 0f);
            }
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
