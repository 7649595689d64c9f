// Stand-in for MPAndroidChart 3.0.0-beta1's ViewPortHandler: the chart's content area in pixels
// (the view minus its offsets), which the chart sets before each draw.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();

    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    public RectF getContentRect() {
        return mContentRect;
    }
}
