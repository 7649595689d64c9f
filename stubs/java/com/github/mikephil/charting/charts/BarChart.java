// Stand-in for MPAndroidChart 3.0.0-beta1's BarChart: a View that draws its BarData through its
// renderer, the X axis labels under the content area and the marker over the highlighted bar.
// It shows a window of at most getVisibleXRangeMaximum x units starting where moveViewToX put
// it; the vertical scale is the left axis's. No touch handling, value labels, legend or
// description are drawn (those settings are ignored).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View implements BarDataProvider {
    private final ChartAnimator animator = new ChartAnimator();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DataRenderer renderer = new BarChartRenderer(this, animator, viewPortHandler);
    private BarData data;
    private MarkerView marker;
    private Highlight highlight;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom; // dp
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float lowestVisibleX;
    private boolean fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        highlight = null;
        lowestVisibleX = xMin();
        invalidate();
    }

    @Override
    public BarData getBarData() {
        return data;
    }

    /** Removes the data and the highlight. */
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    public void setRenderer(DataRenderer renderer) {
        this.renderer = renderer;
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarkerView(MarkerView marker) {
        this.marker = marker;
    }

    /** Selects the entry at x in the given data set; none if there is no such entry. */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        // callListener is ignored in this stub; in MPAndroidChart, true also notifies the chart's
        // value-selected listener.
        BarEntry e = entryAt(x, dataSetIndex);
        highlight = e == null ? null : new Highlight(e.getX(), dataSetIndex);
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        moveViewToX(lowestVisibleX);
    }

    /** Scrolls so the visible window starts at xValue, as far as the data reaches. */
    public void moveViewToX(float xValue) {
        lowestVisibleX = Math.max(xMin(), Math.min(xValue, xMax() - visibleXRange()));
        invalidate();
    }

    public void setDescription(String description) {
    }

    /** In dp, added to the space around the content area. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    /** Makes the x range reach half a bar beyond the first and last entries. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        moveViewToX(lowestVisibleX);
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    @Override
    public RectF getBarBounds(BarEntry e) {
        RectF content = viewPortHandler.getContentRect();
        float half = data.getBarWidth() / 2;
        float range = visibleXRange();
        float left = content.left + (e.getX() - half - lowestVisibleX) / range * content.width();
        float right = content.left + (e.getX() + half - lowestVisibleX) / range * content.width();
        float[] y = yRange();
        float top = yToPixel(Math.max(e.getY(), 0), y), bottom = yToPixel(Math.min(e.getY(), 0), y);
        return new RectF(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data this stub draws nothing, where MPAndroidChart draws its no-data text
        // instead.
        if (data == null) return;
        float density = getResources().getDisplayMetrics().density;
        labelPaint.setTextSize(xAxis.getTextSize() * density);
        labelPaint.setTypeface(xAxis.getTypeface());
        float labelHeight = xAxis.isEnabled() ? labelPaint.getFontSpacing() : 0;
        viewPortHandler.setContentRect(offsetLeft * density, offsetTop * density,
                getWidth() - offsetRight * density, getHeight() - offsetBottom * density - labelHeight);
        renderer.drawData(canvas);
        if (xAxis.isEnabled()) drawXAxisLabels(canvas);
        if (highlight != null && marker != null) drawMarker(canvas);
    }

    private void drawXAxisLabels(Canvas canvas) {
        RectF content = viewPortHandler.getContentRect();
        int count = xAxis.getLabelCount();
        float range = visibleXRange();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float x = lowestVisibleX + range * i / (count - 1);
            if (!xAxis.isForceLabelsEnabled()) x = Math.round(x);
            float px = content.left + (x - lowestVisibleX) / range * content.width();
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(px, content.top, px, content.bottom, labelPaint);
            canvas.drawText(xAxis.getFormattedLabel(x), px, content.bottom - labelPaint.ascent(), labelPaint);
        }
    }

    private void drawMarker(Canvas canvas) {
        BarEntry e = entryAt(highlight.getX(), highlight.getDataSetIndex());
        if (e == null) return;
        marker.refreshContent(e, highlight);
        marker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
        RectF bar = getBarBounds(e);
        float posX = bar.centerX(), posY = bar.top;
        canvas.save();
        canvas.translate(posX + marker.getXOffset(posX), posY + marker.getYOffset(posY));
        marker.draw(canvas);
        canvas.restore();
    }

    private BarEntry entryAt(float x, int dataSetIndex) {
        if (data == null || dataSetIndex < 0 || dataSetIndex >= data.getDataSets().size()) return null;
        IBarDataSet set = data.getDataSets().get(dataSetIndex);
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == x) return set.getEntryForIndex(i);
        }
        return null;
    }

    private float xMin() {
        float min = Float.MAX_VALUE;
        if (data != null) for (IBarDataSet set : data.getDataSets()) for (int i = 0; i < set.getEntryCount(); i++) min = Math.min(min, set.getEntryForIndex(i).getX());
        if (min == Float.MAX_VALUE) return 0;
        return fitBars ? min - data.getBarWidth() / 2 : min;
    }

    private float xMax() {
        float max = -Float.MAX_VALUE;
        if (data != null) for (IBarDataSet set : data.getDataSets()) for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getX());
        if (max == -Float.MAX_VALUE) return 0;
        return fitBars ? max + data.getBarWidth() / 2 : max;
    }

    private float visibleXRange() {
        float range = Math.min(visibleXRangeMaximum, xMax() - xMin());
        return range > 0 ? range : 1f;
    }

    /** The left axis's [min, max], from its settings or the data. */
    private float[] yRange() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getY());
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        if (min == Float.MAX_VALUE) min = max = 0;
        return new float[]{axisLeft.getAxisMinimum(min), axisLeft.getAxisMaximum(max)};
    }

    private float yToPixel(float y, float[] range) {
        RectF content = viewPortHandler.getContentRect();
        float span = range[1] - range[0];
        if (span <= 0) return content.bottom;
        return content.bottom - (y - range[0]) / span * content.height();
    }
}
