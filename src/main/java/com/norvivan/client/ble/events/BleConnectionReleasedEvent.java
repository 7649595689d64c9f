/*
 * Signals that the connection to the device at the carried address was released.
 */
package com.norvivan.client.ble.events;

public class BleConnectionReleasedEvent extends RemoteBleEvent {
    public BleConnectionReleasedEvent(String address) {
        super(address);
    }
}
