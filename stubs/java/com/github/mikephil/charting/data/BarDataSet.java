// Stand-in for MPAndroidChart 3.0.0-beta1's BarDataSet: a list of bars with their colours
// (cycled by entry index).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    protected List<BarEntry> mValues;
    protected List<Integer> mColors = new ArrayList<>();

    public BarDataSet(List<BarEntry> values, String label) {
        // The label is not kept in this stub, unlike MPAndroidChart, where the data set's getLabel
        // returns it.
        this.mValues = values == null ? new ArrayList<BarEntry>() : values;
        mColors.add(0xff8ceaff);
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int c : colors) mColors.add(c);
    }

    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    /** The chart draws no value labels and no highlight shade. */
    public void setDrawValues(boolean enabled) {
    }

    public void setHighLightAlpha(int alpha) {
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mValues.get(index);
    }
}
