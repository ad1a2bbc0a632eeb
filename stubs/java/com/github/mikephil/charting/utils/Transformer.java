// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served; see README.
package com.github.mikephil.charting.utils;

/** Turns values into pixels of the content area and back, with the view port's zoom and scroll. */
public class Transformer {

    private final ViewPortHandler viewPortHandler;
    private float xMin, xRange = 1f, yMin, yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepare(float xMin, float xRange, float yMin, float yRange) {
        this.xMin = xMin;
        this.xRange = xRange > 0 ? xRange : 1f;
        this.yMin = yMin;
        this.yRange = yRange > 0 ? yRange : 1f;
    }

    public float getPixelX(float x) {
        return viewPortHandler.getContentRect().left + viewPortHandler.getTransX()
                + (x - xMin) / xRange * viewPortHandler.getContentRect().width() * viewPortHandler.getScaleX();
    }

    public float getPixelY(float y) {
        return viewPortHandler.getContentRect().bottom - (y - yMin) / yRange * viewPortHandler.getContentRect().height();
    }

    public float getValueX(float pixelX) {
        return xMin + (pixelX - viewPortHandler.getContentRect().left - viewPortHandler.getTransX())
                / (viewPortHandler.getContentRect().width() * viewPortHandler.getScaleX()) * xRange;
    }
}
