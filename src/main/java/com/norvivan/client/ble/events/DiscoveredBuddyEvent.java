/*
 * Reports a device found during discovery together with the signal strength measured for it.
 */
package com.norvivan.client.ble.events;

public class DiscoveredBuddyEvent extends RemoteBleEvent {

    /**
     * Not final, but this class never changes it after construction.
     */
    private int mRssi;

    public DiscoveredBuddyEvent(String address, int rssi) {
        super(address);

        mRssi = rssi;
    }

    public int getRssi() {
        return mRssi;
    }

}
