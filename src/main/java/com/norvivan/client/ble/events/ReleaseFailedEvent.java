/*
 * Signals that releasing the connection to the carried address failed, with a message.
 */
package com.norvivan.client.ble.events;

public class ReleaseFailedEvent extends RemoteBleEvent {

    /**
     * Package-private and mutable, like the message in BleConnectionRequestFailedEvent.
     */
    String mMessage;

    public ReleaseFailedEvent(String address, String message) {
        super(address);
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
