/*
 * Base type for all device-bound events, holding the remote address they refer to.
 */
package com.norvivan.client.ble.events;

public abstract class RemoteBleEvent {

    /**
     * Final and set once, so an event's address cannot change; null is not rejected.
     */
    private final String mAddress;

    public String getAddress() {
        return mAddress;
    }

    public RemoteBleEvent(String address) {
        mAddress = address;
    }

}
