/*
 * Carries the serial number string read from the device at the carried address.
 */
package com.norvivan.client.ble.events;

public class SerialNumberReadEvent extends RemoteBleEvent {

    /**
     * Set once in the constructor and returned unchanged, with no format check.
     */
    private final String mSerialNumber;

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public SerialNumberReadEvent(String address, String serialNumber) {
        super(address);
        this.mSerialNumber = serialNumber;
    }

}
