/*
 * Signals that the button was released, paired with ButtonDownEvent.
 */
package com.norvivan.client.ble.events;

public class ButtonUpEvent extends RemoteBleEvent {
    public ButtonUpEvent(String address) {
        super(address);
    }
}
