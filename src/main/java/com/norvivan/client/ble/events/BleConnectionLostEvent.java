/*
 * Signals that an existing connection to the device at the carried address dropped.
 */
package com.norvivan.client.ble.events;

public class BleConnectionLostEvent extends RemoteBleEvent {
    public BleConnectionLostEvent(String address) {
        super(address);
    }
}
