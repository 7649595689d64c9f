// Stand-in for MPAndroidChart 3.0.0-beta1's BarDataProvider: the chart as its renderer sees it.
package com.github.mikephil.charting.interfaces.dataprovider;

import android.graphics.RectF;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

public interface BarDataProvider {
    BarData getBarData();

    /** Where the entry's bar lies on the view, in pixels (it may reach outside the content area). */
    RectF getBarBounds(BarEntry entry);
}
