/*
 * Marks that the accelerometer was enabled on the device at the carried address, with no further
 * data.
 */
package com.norvivan.client.ble.events;

public class AccelerometerEnabled extends RemoteBleEvent {
    public AccelerometerEnabled(String address) {
        super(address);
    }
}
