/*
 * Drives Bluetooth LE discovery through the adapter's startLeScan/stopLeScan API, with one
 * callback for ordinary discovery and one for the reconnect scan, each forwarding results to a
 * BleScanCallbackBase. Each start method loops on the calling thread: it waits while the inherited
 * continueScanning flag is false, starts a scan, posts a stop to mHandler after SCAN_PERIOD, then
 * sleeps for twice that period. A loop ends only after the matching stop method clears
 * connectEnabled or reconnectEnabled, so that stop has to be called from another thread.
 */
package com.norvivan.client.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import javax.inject.Inject;

public class BleJellyBean extends AbstractBle {

  private static final String TAG = BleJellyBean.class.getName();

  /**
   * Length of one scan window in milliseconds, and also the poll interval while scanning is
   * paused.
   */
  private static final long SCAN_PERIOD = 4000L;

  boolean connectEnabled = false;
  boolean reconnectEnabled = false;
  /**
   * new Handler() binds to the Looper of the thread running the constructor, so the delayed stop
   * runnables run on that thread.
   */
  private Handler mHandler;

  @Inject public BleJellyBean(Context ctx) {

    super(ctx);

    mLeScannerCallback = new ScanCallbackJellyBean();
    mLeReconnectScannerCallback = new ScanCallbackJellyBeanReconnectScan();
    connectEnabled = false;
    reconnectEnabled = false;
    mHandler = new Handler();
  }

  @Override public void startScan() {
    Log.i(TAG, "startScan: ");

    connectEnabled = true;
    // With SCAN_PERIOD at 4000, each pass scans for about 4 s and then idles for about 4 s, an 8 s
    // cycle; the flag is only checked again after the 8 s sleep.
    while (connectEnabled) {
      // Polls every 4 s while scanning is paused; this inner loop does not check connectEnabled,
      // so stopScan does not end the wait.
      while (!continueScanning) {
        try {
          Thread.sleep(SCAN_PERIOD);
        } catch (Exception e) {
        }
      }
      Log.i(TAG, "startScan: 1");
      // The stop is posted before the start, so each window closes after SCAN_PERIOD however the
      // sleep below ends.
      mHandler.postDelayed(new Runnable() {
        @Override public void run() {
          Log.i(TAG, "startScan: 3");
          if (getBluetoothAdapter() != null) {
            getBluetoothAdapter().stopLeScan(mLeScannerCallback);
          }
        }
      }, SCAN_PERIOD);
      Log.i(TAG, "startScan: 2");
      if (getBluetoothAdapter() != null) {
        getBluetoothAdapter().startLeScan(mLeScannerCallback);
      }
      Log.i(TAG, "startScan: 4");
      try {
        // Sleeping 2 * SCAN_PERIOD covers the window closed by the posted stop plus an equal idle
        // gap before the next start; interrupts are swallowed.
        Thread.sleep(2 * SCAN_PERIOD);
      } catch (Exception e) {

      }
      Log.i(TAG, "startScan: 5");
    }
  }

  @Override public void stopScan() {
    Log.i(TAG, "stopScan: ");
    // Clearing the flag ends startScan's loop after its current sleep, and the immediate
    // stopLeScan closes any window that is still open.
    connectEnabled = false;
    if (getBluetoothAdapter() != null) {
      getBluetoothAdapter().stopLeScan(mLeScannerCallback);
    }
  }

  @Override public void startReconnectScan() {
    Log.i(TAG, "startReconnectScan: ");
    reconnectEnabled = true;
    // Runs the same cycle as startScan, but with the reconnect callback and its own flag, so each
    // loop is stopped separately.
    while (reconnectEnabled) {
      while (!continueScanning) {
        try {
          Thread.sleep(SCAN_PERIOD);
        } catch (Exception e) {
        }
      }

      mHandler.postDelayed(new Runnable() {
        @Override public void run() {
          if (getBluetoothAdapter() != null) {
            getBluetoothAdapter().stopLeScan(mLeReconnectScannerCallback);
          }
        }
      }, SCAN_PERIOD);
      if (getBluetoothAdapter() != null) {
        getBluetoothAdapter().startLeScan(mLeReconnectScannerCallback);
      }
      try {
        Thread.sleep(2 * SCAN_PERIOD);
      } catch (Exception e) {

      }
    }
  }

  @Override public void stopReconnectScan() {
    Log.i(TAG, "stopReconnectScan: ");
    reconnectEnabled = false;
    if (getBluetoothAdapter() != null) {
      getBluetoothAdapter().stopLeScan(mLeReconnectScannerCallback);
    }
  }

  public class ScanCallbackJellyBean implements BleScannerCallback {
    protected BleScanCallbackBase mBleScanCallbackBase =
        new BleScanCallbackBase(BleJellyBean.this);

    @Override public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
      Log.i(TAG, "onLeScan: ConnectCallback");
      // Uses the name the framework reports for the device rather than parsing scanRecord.
      mBleScanCallbackBase.onDeviceFound(device, device.getName(), rssi);
    }
  }

  public class ScanCallbackJellyBeanReconnectScan implements BleScannerCallback {
    protected BleScanCallbackBase mBleScanCallbackBase =
        new BleScanCallbackBase(BleJellyBean.this);

    @Override public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
      Log.i(TAG, "onLeScan: ReconnectCallback");
      mBleScanCallbackBase.onReconnectDeviceFound(device, device.getName(), rssi);
    }
  }
}
