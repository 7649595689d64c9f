/*
 * Colours each bar of a step chart by its own height, using two cut-off values. The list given to
 * the constructor is kept so that getColor can read the y value at an index. It then picks one of
 * the first three entries of the inherited colour list. The set needs at least three colours
 * before it is drawn.
 */
package com.norvivan.client.alarmbutton.utils.activitybarchart;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class ActivityBarDataSet extends BarDataSet
{
    /**
     * The same list reference passed to super, so indices in getColor line up with the set's
     * entries.
     */
    List<BarEntry> localYVals = null;

    /**
     * Inclusive upper bounds: y up to color1Limit uses colour 0, up to color2Limit uses colour 1,
     * and anything above uses colour 2.
     */
    int color1Limit = 0;
    int color2Limit = 0;
    public ActivityBarDataSet(List<BarEntry> yVals, String label, int color1Limit, int color2Limit)
    {
        super(yVals, label);

        localYVals = yVals;

        this.color1Limit = color1Limit;
        this.color2Limit = color2Limit;
    }

    @Override
    public int getColor(int index)
    {
        // The y value is truncated toward zero before comparing. With color1Limit 5000, a y of
        // 5000.9 becomes 5000 and still gets colour 0.
        int value = (int)localYVals.get(index).getY();

        int color = -1;
        if (value <= color1Limit)
        {
            color = mColors.get(0);
        }
        else if (value <= color2Limit)
        {
            color = mColors.get(1);
        }
        else
        {
            color = mColors.get(2);
        }
        return color;
    }
}
