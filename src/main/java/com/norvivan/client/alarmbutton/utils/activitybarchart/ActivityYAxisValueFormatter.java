/*
 * Labels the y axis so that only the line at the given step limit shows its value, preceded by a
 * "(Steps)" line.
 */
package com.norvivan.client.alarmbutton.utils.activitybarchart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

public class ActivityYAxisValueFormatter implements AxisValueFormatter
{
    /**
     * The axis value at which the step label is printed.
     */
    float limit = 0;
    public ActivityYAxisValueFormatter(float limit)
    {
        this.limit = limit;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis)
    {
        // With limit 10000: 5000 gives "", exactly 10000 gives "(Steps)" and "10000" on two lines,
        // and 12000 gives "Test". The middle case needs an exact float match.
        return  value < limit ? ""
                : value - limit == 0 ? "(Steps)\n" + ((int)limit) : "Test";
    }

    @Override
    public int getDecimalDigits()
    {
        return 0;
    }
}
