/*
 * Signals that the device at the carried address connected again.
 */
package com.norvivan.client.ble.events;

public class BleReconnectedEvent extends RemoteBleEvent {
    public BleReconnectedEvent(String address) {
        super(address);
    }
}
