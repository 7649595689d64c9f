/*
 * Drives Bluetooth LE discovery through BluetoothLeScanner, the scanner API introduced in
 * Lollipop. Each start method fetches a scanner from the adapter, stores it, and starts it with
 * one match-all filter and settings from overridable builder methods; each stop method stops the
 * stored scanner with the same callback object. Two ScanCallback subclasses pass each result's
 * device, advertised name and RSSI to a BleScanCallbackBase, one for discovery and one for
 * reconnect matching.
 */
package com.norvivan.client.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BleLollipop extends AbstractBle {

  /**
   * Set by startScan and read by stopScan, so a stop reaches the scanner the last start used; it
   * stays null until a start gets a scanner.
   */
  protected BluetoothLeScanner mBluetoothLeScanner;
  /**
   * Kept separate from the discovery scanner so the two scans can be started and stopped
   * independently.
   */
  protected BluetoothLeScanner mBluetoothLeReconnectScanner;


  public BleLollipop(Context ctx) {
    super(ctx);
    // The start and stop methods cast these fields to ScanCallback, so any replacement assigned
    // here must also extend ScanCallback.
    mLeScannerCallback = new ScanCallbackLollipop();
    mLeReconnectScannerCallback = new ReconnectScanCallbackLollipop();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override public void startScan() {
    // Fetches the scanner again on every start; does nothing while the adapter or scanner is
    // missing, and stopScan does nothing until this has run.
    if (getBluetoothAdapter() == null) {
      return;
    }
    mBluetoothLeScanner = getBluetoothAdapter().getBluetoothLeScanner();
    if (mBluetoothLeScanner == null) {
      return;
    }
    // Stopping later needs this same callback instance, because the scanner identifies a scan by
    // its callback.
    mBluetoothLeScanner.startScan(buildScanFilters(), buildScanSettings(),
        (ScanCallback) mLeScannerCallback);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override public void stopScan() {
    if (mBluetoothLeScanner != null) {
      mBluetoothLeScanner.stopScan((ScanCallback) mLeScannerCallback);
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override public void startReconnectScan() {
    if (getBluetoothAdapter() == null) {
      return;
    }
    mBluetoothLeReconnectScanner = getBluetoothAdapter().getBluetoothLeScanner();
    if (mBluetoothLeReconnectScanner == null) {
      return;
    }
    // Uses buildReconnectScanSettings, which subclasses can override separately from the discovery
    // settings.
    mBluetoothLeReconnectScanner.startScan(buildScanFilters(), buildReconnectScanSettings(),
        (ScanCallback) mLeReconnectScannerCallback);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override public void stopReconnectScan() {
    if (mBluetoothLeReconnectScanner != null) {
      mBluetoothLeReconnectScanner.stopScan((ScanCallback) mLeReconnectScannerCallback);
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) protected List<ScanFilter> buildScanFilters() {
    // A list with one filter that sets no criteria, so every advertising device is reported.
    List<ScanFilter> scanFilters = new ArrayList<ScanFilter>();
    ScanFilter.Builder builder = new ScanFilter.Builder();
    scanFilters.add(builder.build());
    return scanFilters;
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) protected ScanSettings buildScanSettings() {
    ScanSettings.Builder builder = new ScanSettings.Builder();
    builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
    // A report delay of 0 delivers each result immediately through onScanResult instead of
    // batching results.
    builder.setReportDelay(0);
    return builder.build();
  }

  /**
   * Builds the same low-latency, unbatched settings as buildScanSettings.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP) protected ScanSettings buildReconnectScanSettings() {
    ScanSettings.Builder builder = new ScanSettings.Builder();
    builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
    builder.setReportDelay(0);
    return builder.build();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public class ScanCallbackLollipop extends ScanCallback
      implements BleScannerCallback {

    protected BleScanCallbackBase mBleScanCallbackBase =
        new BleScanCallbackBase(BleLollipop.this);

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override public void onScanResult(int callbackType,
        ScanResult result) {
      super.onScanResult(callbackType, result);
      // getScanRecord() may return null; the name is then passed as null.
      mBleScanCallbackBase.onDeviceFound(result.getDevice(),
          result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null,
          result.getRssi());
    }

    @Override public void onScanFailed(int errorCode) {
      super.onScanFailed(errorCode);
      // Failures are only logged; no retry is made and the stored scanner stays set.
      Log.i("BLETAG", "onScanFailed: errorCode=" + errorCode);
    }

    /**
     * Required by BleScannerCallback; BluetoothLeScanner reports through the ScanCallback methods
     * and not through this one, so the body is empty.
     */
    @Override public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public class ReconnectScanCallbackLollipop
      extends ScanCallback implements BleScannerCallback {
    protected BleScanCallbackBase mBleScanCallbackBase =
        new BleScanCallbackBase(BleLollipop.this);

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override public void onScanResult(int callbackType,
        ScanResult result) {
      super.onScanResult(callbackType, result);

      // The name is passed along, but reconnect matching relies on the device address.
      mBleScanCallbackBase.onReconnectDeviceFound(result.getDevice(),
          result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null,
          result.getRssi());
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }
  }
}
