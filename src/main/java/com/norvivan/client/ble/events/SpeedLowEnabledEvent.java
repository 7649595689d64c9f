/*
 * Signals that the low speed setting was enabled on the device.
 */
package com.norvivan.client.ble.events;

public class SpeedLowEnabledEvent extends RemoteBleEvent {
    public SpeedLowEnabledEvent(String address) {
        super(address);
    }
}
