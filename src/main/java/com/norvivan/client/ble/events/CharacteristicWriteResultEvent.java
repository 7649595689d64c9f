/*
 * Carries the outcome of a GATT characteristic write: the characteristic object and the integer
 * status reported for it.
 */
package com.norvivan.client.ble.events;

import android.bluetooth.BluetoothGattCharacteristic;

public class CharacteristicWriteResultEvent extends RemoteBleEvent {
    public int getStatus() {
        return mStatus;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return mCharacteristic;
    }

    /**
     * Status as delivered for the write; not final, but this class has no setter.
     */
    private int mStatus;

    /**
     * Holds the platform characteristic object itself, so its current value is whatever that
     * shared object holds when read.
     */
    private BluetoothGattCharacteristic mCharacteristic;

    public CharacteristicWriteResultEvent(String address, final BluetoothGattCharacteristic characteristic, final int status) {
        super(address);
        mCharacteristic = characteristic;
        mStatus = status;
    }
}
