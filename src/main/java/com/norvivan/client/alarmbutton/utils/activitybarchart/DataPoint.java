/*
 * Plain holder for one sample of activity data with public mutable fields.
 */
package com.norvivan.client.alarmbutton.utils.activitybarchart;

public class DataPoint
{
    /**
     * Seconds, since the x-axis formatter multiplies it by 1000 to get milliseconds.
     */
    public long timeStamp = 0;
    public int stepCount = 0;
    public double calories = 0;
    public double distanceM = 0;

    public DataPoint(long timeStamp, int stepCount, double calories, double distanceM)
    {
        this.timeStamp = timeStamp;
        this.stepCount = stepCount;
        this.calories = calories;
        this.distanceM = distanceM;
    }
}
