/*
 * Signals that a default melody was stored on the device at the carried address.
 */
package com.norvivan.client.ble.events;

public class DefaultMelodyStoredEvent extends RemoteBleEvent {
    public DefaultMelodyStoredEvent(String address) {
        super(address);
    }
}
