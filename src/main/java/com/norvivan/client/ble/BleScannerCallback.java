/*
 * Gives the scan callbacks one common type built on the adapter's LeScanCallback interface.
 */
package com.norvivan.client.ble;

import android.bluetooth.BluetoothAdapter;

public interface BleScannerCallback extends BluetoothAdapter.LeScanCallback {
}
