/*
 * Popup marker for a tapped bar whose background drawable is chosen by the entry's step value. It
 * uses the same two inclusive thresholds as the bar colouring. The offsets centre the marker
 * horizontally and place it fully above the touch point.
 */
package com.norvivan.client.alarmbutton.utils.activitybarchart;

import android.content.Context;
import android.view.View;

import com.norvivan.client.alarmbutton.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class CustomMarkerView extends MarkerView
{
    private int limit1 = 0;
    private int limit2 = 0;

    /**
     * Field initialisers run after super(context, layoutResource) returns. The layout resource
     * passed in must therefore contain a view with id marker_shape.
     */
    private View layout = findViewById(R.id.marker_shape);


    public CustomMarkerView(Context context, int layoutResource, int limit1, int limit2)
    {
        super(context, layoutResource);

        this.limit1 = limit1;
        this.limit2 = limit2;
    }

    /**
     * Called for each highlighted entry before drawing. The background is replaced every time, so
     * a reused marker always reflects the current value.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight)
    {
        // Truncated like in the bar data set, so marker and bar pick the same band for the same y.
        int val = (int) e.getY();

        // Three bands: up to limit1, up to limit2, and above limit2, with both bounds inclusive.
        if (val <= limit1)
        {
            layout.setBackground(getResources().getDrawable(R.drawable.shape_underactive_marker_background));
        }
        else if (val <= limit2)
        {
            layout.setBackground(getResources().getDrawable(R.drawable.shape_active_marker_background));
        }
        else
        {
            layout.setBackground(getResources().getDrawable(R.drawable.shape_overactive_marker_background));
        }
    }

    /**
     * Shifts left by half the width to centre on the point. Integer division means a width of 81
     * gives -40.
     */
    @Override
    public int getXOffset(float xpos)
    {
        return -(getWidth() / 2);
    }

    /**
     * A negative full height puts the marker's bottom edge at the touch point.
     */
    @Override
    public int getYOffset(float ypos)
    {
        return -getHeight();
    }
}
