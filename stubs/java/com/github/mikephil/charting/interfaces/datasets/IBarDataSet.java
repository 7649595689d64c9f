// Stand-in for MPAndroidChart 3.0.0-beta1's IBarDataSet: what the chart reads from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of the bar at this entry index. */
    int getColor(int index);
}
