/*
 * Replaces MPAndroidChart's bar drawing with a loop that draws every entry of a data set as a
 * rounded rectangle. Each bar uses that entry's colour and the radius set through setRadius.
 */
package com.norvivan.client.alarmbutton.utils.activitybarchart;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Bar renderer that draws each bar with rounded corners. A radius larger than half the bar's
 * width gives fully rounded ends.
 */
public class CustomBarChartRenderer extends BarChartRenderer {

    /**
     * Stays 0 until setRadius is called, and a radius of 0 draws square corners.
     */
    private float mRadius;

    public CustomBarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Corner radius in pixels.
     */
    public void setRadius(int radius) {
        mRadius = radius;
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        // Draws every entry in the set, taking the colour for index j from the data set.
        for (int j = 0; j < dataSet.getEntryCount(); j++) {
            BarEntry entry = dataSet.getEntryForIndex(j);
            RectF bar = barRect(entry);
            mRenderPaint.setColor(dataSet.getColor(j));
            // The same radius is used for x and y, so each corner is a circular arc.
            c.drawRoundRect(bar, mRadius, mRadius, mRenderPaint);
        }
    }
}
