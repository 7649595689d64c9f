/*
 * Disconnects and closes the stored GATT for the task's address, then removes its entry from the
 * shared GATT map, when the adapter is on. A disabled adapter is reported through the BLE callback
 * instead; a null adapter or a missing entry leaves everything unchanged.
 */
package com.norvivan.client.ble.tasks;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;

import com.norvivan.client.ble.AbstractBle;
import com.norvivan.client.ble.NorvivanGatt;

import javax.inject.Inject;

/**
 * Class to disconnect from a GATT server.
 */
public class DisconnectGattTask extends BleTask {

    /**
     * Instantiate a DisconnectGattTask.
     *
     * @param ble
     *         AbstractBle instance.
     * @param address
     *         MAC address.
     */
    @Inject
    public DisconnectGattTask(AbstractBle ble,
                              String address) {
        super(ble, address);
        // Sets the inherited mBle again to the instance the superclass constructor already stored.
        mBle = ble;
    }

    /**
     * Do the logic when launching the task.
     */
    @Override
    public void run() {
        BluetoothAdapter adapter = AbstractBle.getBluetoothAdapter();
        if (mAddress != null && adapter != null && adapter.isEnabled()) {
            NorvivanGatt norvivanGatt = mBle.getGattMap().get(mAddress);
            BluetoothGatt gatt = norvivanGatt != null ? norvivanGatt.getGatt() : null;
            // With no map entry or a null GATT there is nothing to release.
            if (gatt != null) {
                // The steps go in order: disconnect, then close to release the client, then drop
                // the map entry so later lookups for this address find none.
                gatt.disconnect();
                gatt.close();
                mBle.getGattMap().remove(mAddress);
            }
        } else if (adapter != null && !adapter.isEnabled()) {
            mBle.getBleCallback().onBluetoothAdapterNotAvailable();
        }
    }
}
