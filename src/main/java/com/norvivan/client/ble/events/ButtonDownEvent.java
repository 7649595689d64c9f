/*
 * Signals that the button went down, without any click classification.
 */
package com.norvivan.client.ble.events;

public class ButtonDownEvent extends RemoteBleEvent {
    public ButtonDownEvent(String address) {
        super(address);
    }
}
