/*
 * Writes one value to a GATT characteristic of the device at mAddress, as a task in that address's
 * queue. The target is either a characteristic object handed in, or one looked up at run time from
 * a service UUID and a characteristic UUID. The value written is the byte array if there is one,
 * otherwise the string. run picks the branch by whether mCharacteristic is null, sets the value,
 * logs it and starts the write on the connection's BluetoothGatt.
 */
package com.norvivan.client.ble.tasks;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.norvivan.client.ble.AbstractBle;
import com.norvivan.client.ble.BleTaskManager;

import java.util.UUID;

public class WriteCharacteristicTask extends BleTask {
    private static final String TAG =  WriteCharacteristicTask.class.getName();

    /**
     * Set only by the first constructor; when it is non-null, run writes to it and ignores the two
     * UUIDs.
     */
    private BluetoothGattCharacteristic mCharacteristic;
    /**
     * Set only by the second constructor, and looked up again on each run through getService and
     * getCharacteristic.
     */
    private UUID mServiceUUID;
    private UUID mCharacteristicUUID;
    /**
     * Takes precedence over mStringValue: the string is written only when this array is null.
     */
    private byte[] mByteValue;
    private String mStringValue;


    public WriteCharacteristicTask(AbstractBle ble, String address, BluetoothGattCharacteristic ch, byte[] byteValue, String stringValue){
        super(ble, address);
        mCharacteristic = ch;
        mByteValue = byteValue;
        mStringValue = stringValue;
    }

    public WriteCharacteristicTask(AbstractBle ble, String address, UUID service, UUID ch, byte[] byteValue, String stringValue){
        super(ble, address);
        mServiceUUID = service;
        mCharacteristicUUID = ch;
        mByteValue = byteValue;
        mStringValue = stringValue;

    }

    @Override
    public void run(){
        super.run();
        // A missing GATT for this address gets no write callback; isGattNull moves the queue on.
        if (AbstractBle.isGattNull(mAddress)) {
            return;
        }

        if(mCharacteristic != null) {

            if( mByteValue != null){

                mCharacteristic.setValue(mByteValue);

                // Only 2-byte and 4-byte values are logged, each byte as a signed decimal joined
                // by colons, so {0x01, (byte) 0xFF} logs as 1:-1; a value of any other length is
                // still written, just not logged.
                if( mByteValue.length == 2) {
                    Log.i(TAG, "Characteristic write. " + "Address = " + mAddress + ", characteristic = " + mCharacteristic.getUuid() + ", value = " + mByteValue[0] + ":" + mByteValue[1]);
                }
                else if( mByteValue.length == 4){
                    Log.i(TAG, "Characteristic write. " + "Address = " + mAddress + ", characteristic = " + mCharacteristic.getUuid() + ", value = " + mByteValue[0] + ":" + mByteValue[1] + ":" + mByteValue[2] + ":" + mByteValue[3]);
                }
            }
            else{
                mCharacteristic.setValue(mStringValue);
                Log.i(TAG, "Characteristic write. " + "Address = " + mAddress + ", characteristic = " + mCharacteristic.getUuid() + ", value = " + mStringValue);
            }

            // The connection is looked up by address at write time rather than kept by the task.
            AbstractBle.getNorvivanGatt(mAddress).getGatt().writeCharacteristic(mCharacteristic);

        }
        else {

            BluetoothGatt gatt = AbstractBle.getNorvivanGatt(mAddress).getGatt();
            BluetoothGattService gattService = gatt.getService(mServiceUUID);
            // A missing service or characteristic ends the task with a log line and no write, and
            // the queue moves on.
            if (gattService == null) {
                Log.i(TAG, "Cannot find service UUID");
                BleTaskManager.getJobExecutorInstance(mAddress).scheduleNext();
                return;
            }

            BluetoothGattCharacteristic ch = gattService.getCharacteristic(mCharacteristicUUID);
            if (ch == null) {
                Log.i(TAG, "Cannot find charactistic given UUID!");
                BleTaskManager.getJobExecutorInstance(mAddress).scheduleNext();
                return;
            }

            // Same choice of bytes over string, and the same logging rule, as the branch that
            // holds a characteristic.
            if( mByteValue != null){
                ch.setValue(mByteValue);

                if( mByteValue.length == 2) {
                    Log.i(TAG, "Characteristic write. " + "Address = " + mAddress + ", characteristic = " + ch.getUuid() + ", value = " + mByteValue[0] + ":" + mByteValue[1]);
                }
                else if( mByteValue.length == 4){
                    Log.i(TAG, "Characteristic write. " + "Address = " + mAddress + ", characteristic = " + ch.getUuid() + ", value = " + mByteValue[0] + ":" + mByteValue[1] + ":" + mByteValue[2] + ":" + mByteValue[3]);
                }
            }
            else{
                ch.setValue(mStringValue);
                Log.i(TAG, "Characteristic write. " + "Address = " + mAddress + ", characteristic = " + ch.getUuid() + ", value = " + mStringValue);
            }

            gatt.writeCharacteristic(ch);
        }
    }
}
