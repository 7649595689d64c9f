/*
 * Carries a temperature reading as a float for the device at the carried address.
 */
package com.norvivan.client.ble.events;

public class TemperatureUpdateEvent extends RemoteBleEvent {

    /**
     * Named level like the battery field, but it holds the temperature value passed in.
     */
    private final float mLevel;

    public TemperatureUpdateEvent(String address, float level) {
        super(address);
        mLevel = level;
    }

    public float getLevel() {
        return mLevel;
    }
}
