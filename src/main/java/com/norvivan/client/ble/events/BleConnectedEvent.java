/*
 * Signals that a connection to the device at the carried address is up, with no payload.
 */
package com.norvivan.client.ble.events;

public class BleConnectedEvent extends RemoteBleEvent {
    public BleConnectedEvent(String address) {
        super(address);
    }
}
