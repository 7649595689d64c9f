/*
 * Connects to the GATT server at the task's address unless that address is still blacklisted or
 * the device already reports a connected or connecting state. run first checks the shared
 * blacklist of expiry times, then asks isConnected. If neither stops it, run tears down any stored
 * GATT for the address and waits for the device to drop. It then opens a new connection and stores
 * its wrapper in the shared GATT map, keyed by the uppercased address.
 */
package com.norvivan.client.ble.tasks;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.util.Log;

import com.norvivan.client.ble.AbstractBle;
import com.norvivan.client.ble.NorvivanGatt;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Class to connect to a GATT server.
 */
public class ConnectGattTask extends BleTask {

    private static final String TAG = "BLETAG";

    /**
     * Hides the inherited mBle; the constructor sets both fields to the same instance, so either
     * one reads the same object.
     */
    private AbstractBle mBle;

    private boolean mIsReconnection = false;

    public boolean isReconnection() {
        return mIsReconnection;
    }

    /**
     * Instantiate a ConnectGattTask.
     *
     * @param ble
     *         AbstractBle instance.
     * @param address
     *         MAC address.
     */
    @Inject
    public ConnectGattTask(AbstractBle ble,
                           String address) {
        super(ble, address);
        mBle = ble;
    }


    /**
     * Returns true when the adapter reports the device at mAddress as connected or connecting, so
     * a connection still in progress also counts. The two loops only log the LE devices in the
     * connected GATT list and in the bonded set; they do not change the result.
     */
    public boolean isConnected() {
        Log.i(TAG, "isConnected: ");

        Log.i(TAG, "isConnected: connected devices = ");
        List<BluetoothDevice> devices = mBle.getBluetoothManager().getConnectedDevices(BluetoothProfile.GATT);
        for (BluetoothDevice i : devices) {
            if (i.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                Log.i(TAG, "isConnected: connected device i = " + i.getAddress());
            }
        }
        Log.i(TAG, "isConnected: bonded devices = ");
        Set<BluetoothDevice> devices2 = mBle.getBluetoothAdapter().getBondedDevices();
        for (BluetoothDevice i : devices2) {
            if (i.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                Log.i(TAG, "isConnected: bonded device i = " + i.getAddress());
            }
        }
        BluetoothDevice device = mBle.getBluetoothAdapter().getRemoteDevice(mAddress);
        Log.i(TAG, "isConnected: device = " + device);
        int state = AbstractBle.getGattConnectionState(device);
        Log.i(TAG, "isConnected: device state = " + state);
        if (state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_CONNECTING) {
            Log.i(TAG, "isConnected: device connected");
            return true;
        } else {
            Log.i(TAG, "isConnected: device not connected");
            return false;
        }
    }

    /**
     * Seconds since the epoch, truncated by integer division: 1999 ms gives 1.
     */
    public long getUnixTime() {
        long unixTime = System.currentTimeMillis() / 1000L;
        return unixTime;
    }

    /**
     * Do the logic when launching the task.
     */
    @Override
    public void run() {
        Log.v("TEST", "The connect task started");
        // blacklist_set maps an address to a Unix time in seconds until which the address is
        // blocked. With an entry of 1000, a run at second 1000 returns without connecting, while a
        // run at 1001 removes the entry and carries on.
        if (AbstractBle.blacklist_set.containsKey(mAddress)) {
            Long blacklistTime = AbstractBle.blacklist_set.get(mAddress);
            if (blacklistTime >= getUnixTime()) {
                Log.i(TAG, "Address is still in black list");
                //app is currently still in the blacklist
                return;
            } else {
                Log.i(TAG, "Address is expired in black list");
                //expired time, remove the address while trying to connect.
                AbstractBle.blacklist_set.remove(mAddress);
            }
        }
        Log.i(TAG, "Address is not in black list");
        BluetoothAdapter adapter = AbstractBle.getBluetoothAdapter();
        // A null adapter makes the task do nothing; a disabled adapter is reported through the
        // callback in the else branch.
        if (mAddress != null && adapter != null && adapter.isEnabled()) {
            // An already connected or connecting device is left as it is, and no new GATT is
            // opened.
            if (!isConnected()) {
                BluetoothDevice device = adapter.getRemoteDevice(mAddress);
                Log.v("TEST", "The will-be connected device obtained");
                NorvivanGatt norvivanGatt = mBle.getGattMap().get(mAddress);
                if (norvivanGatt != null) {
                    BluetoothGatt gatt = norvivanGatt.getGatt();
                    if (gatt != null) {
                        // The stale GATT is disconnected, closed and removed from the map before a
                        // new one is opened for the same address.
                        gatt.disconnect();
                        gatt.close();
                        mBle.getGattMap().remove(mAddress);
                        // Polls every 200 ms until the device no longer reports connected or
                        // connecting; an interrupt is only printed and the polling goes on.
                        while (isConnected()) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                Log.v("TEST", "The gatt will be connected");
                // autoConnect is false, so a direct connection is attempted; the call returns at
                // once and the outcome arrives through the callback from getBleGattCallback.
                BluetoothGatt deviceGatt = device.connectGatt(mBle.getContext(),
                        false,
                        mBle.getBleGattCallback());
                Log.v("TEST", "Gatt connected done");
                NorvivanGatt norvivanGatt2 = new NorvivanGatt(deviceGatt);
                // Later tasks find this GATT by looking up the same uppercased address.
                mBle.getGattMap().put(mAddress, norvivanGatt2);
                // Scanning is flagged to continue only on API 23 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mBle.setContinueScanning(true);
                }
            }
        } else if (adapter != null && !adapter.isEnabled()) {
            mBle.getBleCallback().onBluetoothAdapterNotAvailable();
        }
    }
}
