/*
 * Signals that the high speed setting was enabled on the device.
 */
package com.norvivan.client.ble.events;

public class SpeedHighEnabledEvent extends RemoteBleEvent {
    public SpeedHighEnabledEvent(String address) {
        super(address);
    }
}
