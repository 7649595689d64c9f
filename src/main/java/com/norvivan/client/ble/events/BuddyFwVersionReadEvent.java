/*
 * Carries the firmware version string read from the device at the carried address.
 */
package com.norvivan.client.ble.events;

public class BuddyFwVersionReadEvent extends RemoteBleEvent {

    /**
     * Kept as the string received, with no parsing into version numbers.
     */
    private final String mVersion;

    public BuddyFwVersionReadEvent(String address, String version) {
        super(address);
        mVersion = version;
    }

    public String getVersion() {
        return mVersion;
    }
}
