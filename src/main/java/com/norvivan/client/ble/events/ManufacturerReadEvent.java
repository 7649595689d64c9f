/*
 * Carries the manufacturer name read from the device at the carried address.
 */
package com.norvivan.client.ble.events;

public class ManufacturerReadEvent extends RemoteBleEvent {

    private final String mName;

    public String getName() {
        return mName;
    }

    public ManufacturerReadEvent(String address, String name) {
        super(address);
        this.mName = name;
    }

}
