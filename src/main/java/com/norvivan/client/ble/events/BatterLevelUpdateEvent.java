/*
 * Carries a battery level for the device at the carried address as a float.
 */
package com.norvivan.client.ble.events;

public class BatterLevelUpdateEvent extends RemoteBleEvent {

    /**
     * Stored exactly as passed, with no clamping or conversion.
     */
    private final float mLevel;

    public BatterLevelUpdateEvent(String address, float level) {
        super(address);
        mLevel = level;
    }

    public float getLevel() {
        return mLevel;
    }
}
