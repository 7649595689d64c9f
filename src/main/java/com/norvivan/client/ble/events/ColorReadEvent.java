/*
 * Carries the device colour as a string read from the device at the carried address.
 */
package com.norvivan.client.ble.events;

public class ColorReadEvent extends RemoteBleEvent {
    public String getColor() {
        return mColor;
    }

    private final String mColor;

    public ColorReadEvent(String address, String color) {
        super(address);
        mColor = color;
    }
}
