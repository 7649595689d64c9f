/*
 * Carries one integer accelerometer reading from the device at the carried address.
 */
package com.norvivan.client.ble.events;

public class AccelerometerEvent extends RemoteBleEvent {

    public int getValue() {
        return mValue;
    }

    /**
     * Set once in the constructor and passed through unchanged, with no scaling or range check.
     */
    private final int mValue;

    public AccelerometerEvent(String address, int value) {
        super(address);
        mValue = value;
    }
}
