/*
 * Carries the low and high alarm thresholds for temperature, humidity, pressure and AQI for one
 * buddy, in public mutable fields.
 */
package com.norvivan.client.domain.entity;

public class AlarmSettingUpdateParams {

    public String buddyId;

    public int lowThresholdTemp;

    public int highThresholdTemp;

    public int lowThresholdHumid;

    public int highThresholdHumid;

    public int lowThresholdPressure;

    public int highThresholdPressure;

    public int lowThresholdAQI;

    public int highThresholdAQI;

    /**
     * Stores every value as given: nothing checks that a low threshold stays below its high one.
     * All eight thresholds are ints in low-then-high pairs, so swapping two arguments still
     * compiles.
     */
    public AlarmSettingUpdateParams(String buddyId,
                                    int lowThresholdTemp,
                                    int highThresholdTemp,
                                    int lowThresholdHumid,
                                    int highThresholdHumid,
                                    int lowThresholdPressure,
                                    int highThresholdPressure,
                                    int lowThresholdAQI,
                                    int highThresholdAQI) {
        this.buddyId = buddyId;
        this.lowThresholdTemp = lowThresholdTemp;
        this.highThresholdTemp = highThresholdTemp;
        this.lowThresholdHumid = lowThresholdHumid;
        this.highThresholdHumid = highThresholdHumid;
        this.lowThresholdPressure = lowThresholdPressure;
        this.highThresholdPressure = highThresholdPressure;
        this.lowThresholdAQI = lowThresholdAQI;
        this.highThresholdAQI = highThresholdAQI;
    }
}
