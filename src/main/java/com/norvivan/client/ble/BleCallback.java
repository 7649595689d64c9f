package com.norvivan.client.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Events from the BLE layer to its user. Some methods identify the peer by BluetoothDevice and
 * others by its address string.
 */
public interface BleCallback {

    void onDiscoveredBuddy(BluetoothDevice device, int rssi);

    void onDiscoveredReconnectionDevice(String macAddress, int rssi);

    void onBluetoothAdapterNotAvailable();

    void onBluetoothAdapterStateChanged(int state);

    void onScanning();

    void onScanStopped();

    void onBleConnected(BluetoothDevice device);

    void onBleConnectionReleased(BluetoothDevice device);

    /**
     * Called when no devices remain in the set that is kept for reconnection.
     */
    void onReconnectDeviceSetEmpty();

    void onBleConnectionLost(BluetoothDevice device);

    /**
     * The status argument here and in the other GATT callbacks is the status passed on from the
     * GATT callback.
     */
    void onReadRemoteRssi(String address, int rssi, int status);

    void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status);

    void onCharacteristicRead(String address, BluetoothGattCharacteristic characteristic, int status);

    void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic);

    void onDescriptorWrite(String address, BluetoothGattDescriptor descriptor, int status);

}
