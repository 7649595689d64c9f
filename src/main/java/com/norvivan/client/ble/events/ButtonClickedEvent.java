/*
 * Signals a single button click on the device at the carried address.
 */
package com.norvivan.client.ble.events;

public class ButtonClickedEvent extends RemoteBleEvent {
    public ButtonClickedEvent(String address) {
        super(address);
    }
}
