// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served; see README.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/** The content area of a chart and its horizontal zoom and scroll. */
public class ViewPortHandler {

    private final RectF content = new RectF();
    private float scaleX = 1f;
    private float transX;

    /** Takes the horizontal scale and translation of the matrix, limited so the data still fills the area. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] values = new float[9];
        newMatrix.getValues(values);
        scaleX = Math.max(1f, values[Matrix.MSCALE_X]);
        transX = values[Matrix.MTRANS_X];
        limitTransX();
        if (invalidate) {
            chart.invalidate();
        }
        Matrix m = new Matrix();
        m.setScale(scaleX, 1f);
        m.postTranslate(transX, 0f);
        return m;
    }

    public void setContentRect(RectF rect) {
        content.set(rect);
        limitTransX();
    }

    /** Raises the zoom to at least minScaleX (e.g. for a limited visible range). */
    public void setMinimumScaleX(float minScaleX) {
        if (scaleX < minScaleX) {
            scaleX = minScaleX;
            limitTransX();
        }
    }

    /** Scrolls by dx pixels; true if the view moved. */
    public boolean translateX(float dx) {
        float old = transX;
        transX += dx;
        limitTransX();
        return old != transX;
    }

    private void limitTransX() {
        transX = Math.max(-(scaleX - 1f) * content.width(), Math.min(0f, transX));
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getTransX() {
        return transX;
    }

    public RectF getContentRect() {
        return content;
    }
}
