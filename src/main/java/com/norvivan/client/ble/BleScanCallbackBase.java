/*
 * Shared filter behind the scan callbacks. A discovery result passes only if its advertised name
 * matches a fixed pattern, and a reconnect result passes only if its device address is in the
 * owner's reconnect set; each match is forwarded to the owner's BLE callback.
 */
package com.norvivan.client.ble;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;
import android.util.Log;

public class BleScanCallbackBase implements BleScannerCallback {

  protected AbstractBle mBle;

  public BleScanCallbackBase(@NonNull AbstractBle ble) {
    mBle = ble;
  }

  @Override public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

  }

  public void onDeviceFound(BluetoothDevice device, String deviceName, int rssi) {

    // A null name is dropped; the Lollipop callbacks pass null when a result has no scan record.
    if (deviceName != null) {
      // Accept "Connect..." names, or "Con" names whose characters 4 to 6 are upper-case hex digits
      if (deviceName.startsWith("Connect")
          || (deviceName.startsWith("Con") && deviceName.length() > 6 && (
          (deviceName.charAt(4) >= '0' && deviceName.charAt(4) <= '9')
              || (deviceName.charAt(4) >= 'A'
              && deviceName.charAt(4) <= 'F')) && (
          (deviceName.charAt(5) >= '0' && deviceName.charAt(5) <= '9')
              || (deviceName.charAt(5) >= 'A'
              && deviceName.charAt(5) <= 'F'))
          && (
          (deviceName.charAt(6) >= '0' && deviceName.charAt(6) <= '9')
              || (deviceName.charAt(6) >= 'A'
              && deviceName.charAt(6) <= 'F')))) {
        // For example, "Con1A2B" passes because indices 4 to 6 are 'A', '2' and 'B'; index 3 is
        // never checked, and "Con1a2b" fails because of the lower-case letters.
        Log.v("TEST", "Found device " + deviceName);
        mBle.getBleCallback().onDiscoveredBuddy(device, rssi);
      }
    }
  }

  public void onReconnectDeviceFound(BluetoothDevice device, String deviceName, int rssi) {
    String address = device.getAddress();
    // Matching uses the address only; the name is not checked here and appears only in the log.
    if (mBle.isClientInReconnectSet(address)) {
      Log.v("TEST", "Device in the reconnection set: " + deviceName);
      Log.v("TEST", "Device in the reconnection set (address): " + address);
      mBle.getBleCallback().onDiscoveredReconnectionDevice(device.getAddress(), rssi);
    }
  }
}
