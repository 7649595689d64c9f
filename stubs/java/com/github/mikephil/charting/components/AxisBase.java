// Stand-in for MPAndroidChart 3.0.0-beta1's AxisBase: settings shared by the chart's axes.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

/**
 * Axis settings the chart reads back when it lays out and labels an axis.
 */
public abstract class AxisBase {
    protected boolean mEnabled = true;
    protected AxisValueFormatter mValueFormatter;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected boolean mDrawGridLines = true;
    protected float mTextSizeDp = 10f;
    protected Typeface mTypeface;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setValueFormatter(AxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** force: labels exactly at both ends of the visible range and evenly between them. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    /** In dp. */
    public void setTextSize(float size) {
        // The size is kept and returned in dp, unlike MPAndroidChart, which clamps it to 6–24 dp
        // and stores it converted to pixels.
        mTextSizeDp = size;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public float getTextSize() {
        return mTextSizeDp;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) return mValueFormatter.getFormattedValue(value, this);
        return value == (int) value ? Integer.toString((int) value) : Float.toString(value);
    }
}
