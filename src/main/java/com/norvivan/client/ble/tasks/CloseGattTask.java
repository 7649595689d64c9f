package com.norvivan.client.ble.tasks;

import android.bluetooth.BluetoothGatt;

import com.norvivan.client.ble.AbstractBle;
import com.norvivan.client.ble.NorvivanGatt;

/**
 * Class to close a GATT connection.
 */
public class CloseGattTask extends BleTask {

    /**
     * Instantiate a CloseGattTask.
     *
     * @param ble
     *         AbstractBle instance.
     * @param address
     *         MAC address string.
     */
    public CloseGattTask(AbstractBle ble, String address) {
        super(ble, address);
    }

    /**
     * Run logic when launching the task.
     */
    @Override
    public void run() {
        super.run();
        try {
            // Waits 200 ms before closing; an interrupt is only logged and the close goes ahead.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        NorvivanGatt norvivanGatt = mBle.getGattMap().get(mAddress);
        BluetoothGatt gatt = norvivanGatt != null ? norvivanGatt.getGatt() : null;
        if (gatt != null) {
            // Closes without a disconnect() call; a map entry whose GATT is null is left in place.
            gatt.close();
            // Removal holds the map's lock, while the lookup above does not.
            synchronized (mBle.getGattMap()) {
                mBle.getGattMap().remove(mAddress);
            }
        }
    }
}
