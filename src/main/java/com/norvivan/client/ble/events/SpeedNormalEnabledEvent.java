/*
 * Signals that the normal speed setting was enabled on the device.
 */
package com.norvivan.client.ble.events;

public class SpeedNormalEnabledEvent extends RemoteBleEvent {
    public SpeedNormalEnabledEvent(String address) {
        super(address);
    }
}
