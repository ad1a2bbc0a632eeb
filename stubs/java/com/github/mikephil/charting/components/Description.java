// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served; see README.
package com.github.mikephil.charting.components;

/** The chart's description text; no text is set through the calls, so nothing is drawn for it. */
public class Description extends ComponentBase {
}
