// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served; see README.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

/** What the charts read from a data set. */
public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    /** Colours repeat when there are fewer colours than entries. */
    int getColor(int index);

    /** null when the data set has none of its own. */
    IValueFormatter getValueFormatter();

    boolean isHighlightEnabled();
}
