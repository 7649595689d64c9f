package com.norvivan.client.ble.tasks;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.norvivan.client.ble.AbstractBle;
import com.norvivan.client.ble.NorvivanGatt;
import com.norvivan.client.ble.BleTaskManager;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile;

import java.util.UUID;

/**
 * The task for enabling notifications for a certain characteristic.
 */
public class EnableNotificationsTask extends BleTask {

    /**
     * The descriptor of the characteristic it enables notification for.
     */
    BluetoothGattDescriptor mDescriptor;
    /**
     * The UUID of the service it enables notification for.
     */
    UUID mService;
    /**
     *  The UUID of the characteristic it enables notification for.
     */
    UUID mCharacteristic;

    /**
     * Instantiate a EnableNotificationsTask
     *
     * @param ble
     *         AbstractBle instance.
     * @param address
     *         MAC address.
     * @param descriptor
     *         The descriptor of the characteristic it enables notification for.
     */
    public EnableNotificationsTask(AbstractBle ble, String address,
                                   BluetoothGattDescriptor descriptor) {
        super(ble, address);
        this.mDescriptor = descriptor;
    }

    /**
     * Instantiate a EnableNotificationsTask
     *
     * @param ble AbstractBle instance.
     * @param address
     *         MAC address.
     * @param service
     *         The UUID of the service it enables notification for.
     * @param characteristic
     *         The UUID of the characteristic it enables notification for.
     */
    public EnableNotificationsTask(AbstractBle ble, String address,
                                   UUID service, UUID characteristic) {
        super(ble, address);
        this.mService = service;
        this.mCharacteristic = characteristic;
    }

    /**
     * Do the logic when launching the task.
     */
    @Override
    public void run() {
        // A descriptor passed to the constructor takes precedence; otherwise the service and
        // characteristic UUIDs are used.
        NorvivanGatt norvivanGatt = mBle.getGattMap().get(mAddress);
        // A missing entry for this address in the GATT map is handled like a null GATT.
        BluetoothGatt gatt = norvivanGatt == null ? null : norvivanGatt.getGatt();
        if (gatt == null) {
            // The queue is advanced here, so later tasks for this address do not
            // wait behind a missing GATT.
            BleTaskManager.getJobExecutorInstance(mAddress).scheduleNext();
        } else {
            if (mDescriptor != null) {
                Log.v("TEST", "Enable characteristics (by descriptor) = " + mDescriptor.getCharacteristic().getUuid());
                // Both steps are needed: setCharacteristicNotification enables local delivery
                // only, and writing the CCCD tells the remote device to send.
                gatt.setCharacteristicNotification(mDescriptor.getCharacteristic(), true);
                mDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(mDescriptor);
            } else {
                Log.v("TEST", "Enable characteristics (by UUDI) = " + mCharacteristic);
                // A missing service, characteristic or CCCD is logged and the queue is advanced.
                enableNotification(mAddress, mService, mCharacteristic);
            }
        }
    }

    /**
     * Enable the notification for a certain characteristic by UUID.
     *
     * @param address
     *         MAC address.
     * @param service
     *         The UUID of the service of the target characteristic.
     * @param characteristic
     *         The UUID of the target characteristic.
     */
    private void enableNotification(String address, UUID service, UUID characteristic) {
        // Looks up by the mAddress field; the address parameter is only passed on to
        // setNotification.
        NorvivanGatt norvivanGatt = mBle.getGattMap().get(mAddress);
        BluetoothGatt mBluetoothGatt = norvivanGatt.getGatt();
        if (mBluetoothGatt == null) {
            Log.v("TEST", "mBluetoothGatt is null");
            BleTaskManager.getJobExecutorInstance(mAddress).scheduleNext();
        } else {
            BluetoothGattService mService = mBluetoothGatt.getService(service);

            if (mService == null) {
                Log.v("TEST", "Service not found!");
                BleTaskManager.getJobExecutorInstance(mAddress).scheduleNext();
            } else {
                BluetoothGattCharacteristic mCharac = mService.getCharacteristic(characteristic);
                if (mCharac == null) {
                    Log.v("TEST", "charateristic not found!");
                    BleTaskManager.getJobExecutorInstance(mAddress).scheduleNext();
                } else {
                    // The CCCD is checked here and fetched again in setNotification.
                    BluetoothGattDescriptor mDescriptor = mCharac.getDescriptor(NorviVanBuddyProfile.CCCD);
                    if (mDescriptor == null) {
                        Log.v("TEST", "CCC for charateristic not found!");
                        BleTaskManager.getJobExecutorInstance(mAddress).scheduleNext();
                    } else {
                        setNotification(address, mCharac, true);
                    }
                }
            }
        }
    }

    /**
     * Set the notification for a certain characteristic.
     * First check the characteristic, then write the notify descriptor for the charateristic.
     *
     * @param address
     *         The MAC address.
     * @param charac
     *         The target characteristic.
     * @param enabled
     *         Whether to enable notification.
     */
    private void setNotification(String address, BluetoothGattCharacteristic charac, boolean enabled) {
        Log.v("TEST", "setNotification");
        NorvivanGatt norvivanGatt = mBle.getGattMap().get(mAddress);
        BluetoothGatt mBluetoothGatt = norvivanGatt.getGatt();
        if (mBluetoothGatt != null) {
            // The descriptor is written only when local notification setup succeeds.
            if (mBluetoothGatt.setCharacteristicNotification(charac, enabled)) {
                BluetoothGattDescriptor mClientConfig = charac.getDescriptor(NorviVanBuddyProfile.CCCD);
                if (mClientConfig != null) {
                    // Within this class, enabled is always true.
                    if (enabled) {
                        Log.v("TEST", "enable notification");
                        mClientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    } else {
                        Log.v("TEST", "disable notification");
                        mClientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    }
                    mBluetoothGatt.writeDescriptor(mClientConfig);
                }
            } else {
                BleTaskManager.getJobExecutorInstance(mAddress).scheduleNext();
            }
        }
    }

}
