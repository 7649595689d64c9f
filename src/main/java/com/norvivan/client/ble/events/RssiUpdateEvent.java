/*
 * Carries an updated received signal strength reading for a connected device.
 */
package com.norvivan.client.ble.events;

public class RssiUpdateEvent extends RemoteBleEvent {

    private final int mRssi;

    public RssiUpdateEvent(String address, int rssi) {
        super(address);
        mRssi = rssi;
    }

    public int getRssi() {
        return mRssi;
    }
}
