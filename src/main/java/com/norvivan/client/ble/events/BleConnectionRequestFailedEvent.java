/*
 * Signals that a connection request to the carried address failed, with a message explaining why.
 */
package com.norvivan.client.ble.events;

public class BleConnectionRequestFailedEvent extends RemoteBleEvent {
    /**
     * Package-private and not final, so code in this package can overwrite the message after
     * construction.
     */
    String mMessage;
    public BleConnectionRequestFailedEvent(String address, String message) {
        super(address);
        mMessage = message;
    }

    public String getMessage() { return mMessage; }
}
