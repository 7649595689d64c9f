/*
 * Signals that the extreme speed setting was enabled on the device.
 */
package com.norvivan.client.ble.events;

public class SpeedExtremeEnabledEvent extends RemoteBleEvent {
    public SpeedExtremeEnabledEvent(String address) {
        super(address);
    }
}
