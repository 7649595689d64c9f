/*
 * Carries a raw accumulated-activity read from one characteristic, identified by its UUID, of the
 * device at the carried address.
 */
package com.norvivan.client.ble.events;

import java.util.UUID;

public class AccumulatedActivityReadEvent extends RemoteBleEvent {
    public UUID getCharUuid() {
        return mCharUuid;
    }

    public byte[] getValue() {
        return mValue;
    }

    private final UUID mCharUuid;
    /**
     * The array reference is stored as given, so later changes made through the caller's array, or
     * through the array returned by getValue, show up in this event.
     */
    private final byte[] mValue;

    public AccumulatedActivityReadEvent(String address, UUID charUuid, byte[] value) {
        super(address);
        mCharUuid = charUuid;
        mValue = value;
    }

}
