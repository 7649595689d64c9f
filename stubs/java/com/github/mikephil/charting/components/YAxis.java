// Stand-in for MPAndroidChart 3.0.0-beta1's YAxis: a value axis; its minimum and maximum, when
// set, fix the chart's vertical scale (otherwise 0 and the data's extremes are used).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    protected Float mAxisMin;
    protected Float mAxisMax;

    /** Only the x axis has labels here, so the label step is not used. */
    public void setGranularity(float granularity) {
    }

    public void setAxisMinValue(float min) {
        mAxisMin = min;
    }

    public void setAxisMaxValue(float max) {
        mAxisMax = max;
    }

    public float getAxisMinimum(float dataMin) {
        return mAxisMin != null ? mAxisMin : Math.min(0f, dataMin);
    }

    public float getAxisMaximum(float dataMax) {
        return mAxisMax != null ? mAxisMax : Math.max(0f, dataMax);
    }
}
