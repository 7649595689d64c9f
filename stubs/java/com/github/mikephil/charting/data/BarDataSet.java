// Stand-in for MPAndroidChart 3.0.0-beta1's BarDataSet: a labelled list of bars with their
// colours (cycled by entry index) and display settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    protected List<BarEntry> mValues;
    protected List<Integer> mColors = new ArrayList<>();
    private final String label;
    private boolean drawValues = true;
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> values, String label) {
        this.mValues = values == null ? new ArrayList<BarEntry>() : values;
        this.label = label;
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

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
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
