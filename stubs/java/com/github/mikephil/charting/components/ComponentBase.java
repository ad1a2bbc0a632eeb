// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served; see README.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {

    private boolean enabled = true;
    private float yOffset = Utils.convertDpToPixel(5f);
    private float textSize = Utils.convertDpToPixel(10f);
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** In dp. */
    public void setYOffset(float yOffsetDp) {
        yOffset = Utils.convertDpToPixel(yOffsetDp);
    }

    public float getYOffset() {
        return yOffset;
    }

    /** In dp. */
    public void setTextSize(float sizeDp) {
        // Unlike MPAndroidChart, which first clamps the size to between 6 and 24 dp, this stub
        // converts any value as given.
        textSize = Utils.convertDpToPixel(sizeDp);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
