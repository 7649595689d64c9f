/*
 * Signals more than two clicks in a row; the count is not carried.
 */
package com.norvivan.client.ble.events;

public class ButtonMultipleClickedEvent extends RemoteBleEvent {
    public ButtonMultipleClickedEvent(String address) {
        super(address);
    }
}
