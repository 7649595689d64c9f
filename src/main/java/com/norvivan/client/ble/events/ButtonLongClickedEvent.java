/*
 * Signals a long click on the device's button.
 */
package com.norvivan.client.ble.events;

public class ButtonLongClickedEvent extends RemoteBleEvent {
    public ButtonLongClickedEvent(String address) {
        super(address);
    }
}
