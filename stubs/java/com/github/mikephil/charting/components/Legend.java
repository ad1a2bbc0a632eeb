// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served; see README.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class Legend extends ComponentBase {

    /**
     * MPAndroidChart's LegendForm also has NONE, EMPTY, DEFAULT and CIRCLE; this stub offers only
     * these two.
     */
    public enum LegendForm { SQUARE, LINE }

    /**
     * MPAndroidChart also has RIGHT here and CENTER among the vertical alignments; this stub
     * leaves them out.
     */
    public enum LegendHorizontalAlignment { LEFT, CENTER }

    public enum LegendVerticalAlignment { TOP, BOTTOM }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendForm form = LegendForm.SQUARE;
    private float formSize = Utils.convertDpToPixel(8f);
    private float xEntrySpace = Utils.convertDpToPixel(6f);
    private float yEntrySpace;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    /** In dp. */
    public void setFormSize(float sizeDp) {
        formSize = Utils.convertDpToPixel(sizeDp);
    }

    /** In dp. */
    public void setXEntrySpace(float spaceDp) {
        xEntrySpace = Utils.convertDpToPixel(spaceDp);
    }

    /** In dp. */
    public void setYEntrySpace(float spaceDp) {
        yEntrySpace = Utils.convertDpToPixel(spaceDp);
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    /** true: drawn over the chart; false: the chart makes room for it. */
    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public LegendForm getForm() {
        return form;
    }

    /**
     * Returns pixels here, while MPAndroidChart keeps the form size and entry spaces in dp and
     * converts them when drawing.
     */
    public float getFormSize() {
        return formSize;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }
}
