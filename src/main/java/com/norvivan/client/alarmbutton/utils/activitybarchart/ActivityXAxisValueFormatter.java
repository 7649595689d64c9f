/*
 * Turns an x-axis position into a day-of-month label taken from the matching DataPoint's
 * timestamp. The list is copied at construction, so later changes to the caller's list do not
 * affect the labels. The first day of a month also gets a short month name.
 */
package com.norvivan.client.alarmbutton.utils.activitybarchart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityXAxisValueFormatter implements AxisValueFormatter
{

    /**
     * Private copy; the x value of a bar is used directly as an index into it.
     */
    private List<DataPoint> data;

    public ActivityXAxisValueFormatter(List<DataPoint> data)
    {
        this.data = new ArrayList<>(data);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis)
    {
        String strValue = "";
        // The axis value is truncated, so 3.7 reads the DataPoint at index 3.
        int index = (int) value;
        // Positions past the end of the data get an empty label rather than an exception.
        if (index >= data.size())
        {
            strValue = "";
        }
        else
        {
            // timeStamp is in seconds and is scaled to the milliseconds Calendar expects. The long
            // multiply keeps large values from overflowing int.
            long millis = data.get(index).timeStamp*1000;
            Calendar cal;

            cal  = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());

            int now_day = cal.get(Calendar.DAY_OF_MONTH);
            int now_month=cal.get(Calendar.MONTH);
            int now_year = cal.get(Calendar.YEAR);

            // The same Calendar is reused, so fields read from here on come from the data point's
            // time in the default time zone.
            cal.setTimeInMillis(millis);
            int this_day = cal.get(Calendar.DAY_OF_MONTH);

            // Only day 1 gets the month added, so a month boundary is marked once on the axis. A
            // timestamp on the first of a month gives "1 " plus three letters of its month name,
            // and any other day gives just the number.
            if (this_day == 1) {
                // Month names come from the default locale, and the Calendar.MONTH index (0 to 11)
                // selects one of them.
                String month_name = DateFormatSymbols.getInstance().getMonths()[cal.get(Calendar.MONTH)];
                strValue = Integer.toString(this_day) + " " + month_name.substring(0,3);
            } else {
                strValue = Integer.toString(this_day);
            }
        }
        return strValue;
    }

    @Override
    public int getDecimalDigits()
    {
        return 0;
    }
}
