/*
 * Carries one activity value, already reduced to a long, read from the characteristic named by its
 * UUID.
 */
package com.norvivan.client.ble.events;

import java.util.UUID;

public class ActivityReadEvent extends RemoteBleEvent {
    public long getValue() {
        return mValue;
    }

    public UUID getCharUuid() {
        return mCharUuid;
    }

    private final UUID mCharUuid;
    /**
     * Unlike AccumulatedActivityReadEvent, this holds a single number rather than raw bytes.
     */
    private final long mValue;

    public ActivityReadEvent(String address, UUID charUuid, long value) {
        super(address);
        mCharUuid = charUuid;
        mValue = value;
    }
}
