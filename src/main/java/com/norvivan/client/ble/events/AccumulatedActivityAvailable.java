/*
 * Signals that accumulated activity can be fetched from the device at the carried address, with no
 * payload.
 */
package com.norvivan.client.ble.events;

public class AccumulatedActivityAvailable extends RemoteBleEvent {
    public AccumulatedActivityAvailable(String address) {
        super(address);
    }
}
