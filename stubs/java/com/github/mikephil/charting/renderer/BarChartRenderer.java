// Stand-in for MPAndroidChart 3.0.0-beta1's BarChartRenderer: fills each data set's bars, in the
// set's colour for the entry, clipped to the content area. Subclasses may override drawDataSet.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Fills each entry's provider-given bar rectangle in its set colour, with height scaled by the Y
 * phase.
 */
public class BarChartRenderer extends DataRenderer {
    protected BarDataProvider mChart;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        c.save();
        c.clipRect(mViewPortHandler.getContentRect());
        // Every set is drawn, unlike MPAndroidChart, which skips sets that are not visible.
        for (int i = 0; i < data.getDataSets().size(); i++) {
            drawDataSet(c, data.getDataSets().get(i), i);
        }
        c.restore();
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        for (int j = 0; j < dataSet.getEntryCount(); j++) {
            BarEntry e = dataSet.getEntryForIndex(j);
            RectF bar = barRect(e);
            mRenderPaint.setColor(dataSet.getColor(j));
            c.drawRect(bar, mRenderPaint);
        }
    }

    /** The entry's bar, its height scaled by the animator's Y phase. */
    protected RectF barRect(BarEntry e) {
        RectF bar = new RectF(mChart.getBarBounds(e));
        float phase = mAnimator.getPhaseY();
        if (e.getY() >= 0) bar.top = bar.bottom - (bar.bottom - bar.top) * phase;
        else bar.bottom = bar.top + (bar.bottom - bar.top) * phase;
        return bar;
    }
}
