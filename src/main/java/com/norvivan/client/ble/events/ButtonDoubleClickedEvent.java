/*
 * Signals a double click, a separate event from the single click.
 */
package com.norvivan.client.ble.events;

public class ButtonDoubleClickedEvent extends RemoteBleEvent {
    public ButtonDoubleClickedEvent(String address) {
        super(address);
    }
}
