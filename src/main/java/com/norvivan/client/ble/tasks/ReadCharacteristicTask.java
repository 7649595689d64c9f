package com.norvivan.client.ble.tasks;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.norvivan.client.ble.AbstractBle;
import com.norvivan.client.ble.BleTaskManager;

import java.util.UUID;

/**
 * Class to read a GATT characteristic.
 */
public class ReadCharacteristicTask extends BleTask {

    private BluetoothGattCharacteristic mCharacteristic;
    private UUID mServiceUUID;
    private UUID mCharacteristicUUID;

    /**
     * Instantiate a ReadCharacteristicTask.
     *
     * @param ble
     *         AbstractBle instance.
     * @param address
     *         MAC address.
     * @param ch
     *         The target characteristic.
     */
    public ReadCharacteristicTask(AbstractBle ble, String address,
                                  BluetoothGattCharacteristic ch) {
        super(ble, address);
        this.mCharacteristic = ch;
    }

    /**
     * Instantiate a ReadCharacteristicTask.
     *
     * @param ble
     *         AbstractBle instance.
     * @param address
     *         MAC address.
     * @param serviceUUID
     *         The UUID of the service of the target characteristic.
     * @param ch
     *         The UUID of the target characteristic.
     */
    public ReadCharacteristicTask(AbstractBle ble, String address,
                                  UUID serviceUUID, UUID ch) {
        super(ble, address);
        this.mServiceUUID = serviceUUID;
        this.mCharacteristicUUID = ch;
    }

    /**
     * Do the logic when launching the task.
     */
    @Override
    public void run() {
        // A missing entry or GATT for this address gets no read callback; isGattNull moves the queue on.
        if (AbstractBle.isGattNull(mAddress)) {
            return;
        }
        BluetoothGatt gatt = AbstractBle.getNorvivanGatt(mAddress).getGatt();
        // A characteristic object takes precedence over the service and characteristic UUID pair.
        if (mCharacteristic != null) {
            Log.v("TEST", "Characteristic read. Address = " + mAddress + ", characteristic = " + mCharacteristic.getUuid());
            AbstractBle.getNorvivanGatt(mAddress).getGatt().readCharacteristic(mCharacteristic);
        } else {
            BluetoothGattService gattService = gatt.getService(mServiceUUID);
            // A missing service or characteristic is logged, no read is issued and the queue
            // moves on.
            if (gattService == null) {
                Log.v("TEST", "Cannot find service UUID");
                BleTaskManager.getJobExecutorInstance(mAddress).scheduleNext();
            } else {
                BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(mCharacteristicUUID);
                if (characteristic == null) {
                    Log.v("TEST", "Cannot find charactistic given UUID!");
                    BleTaskManager.getJobExecutorInstance(mAddress).scheduleNext();
                } else {
                    Log.v("TEST", "Characteristic read. Address = " + mAddress + ", characteristic = " + mCharacteristicUUID);
                    // The call only starts the read; the value arrives later through the GATT
                    // callback.
                    gatt.readCharacteristic(characteristic);
                }
            }
        }


    }
}
