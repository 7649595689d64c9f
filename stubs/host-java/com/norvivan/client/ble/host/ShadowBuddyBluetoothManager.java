/*
 * Stands in for the Bluetooth service's answer to BluetoothManager.getConnectionState on the host: Robolectric's
 * framework shadow knows only CONNECTED or DISCONNECTED from a list that never shrinks, so the state comes from
 * the FakeBuddyDevice at that address (connecting, connected, disconnected). Register with
 * @Config(shadows = ShadowBuddyBluetoothManager.class).
 */
package com.norvivan.client.ble.host;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothManager;

@Implements(BluetoothManager.class)
public class ShadowBuddyBluetoothManager extends ShadowBluetoothManager {

    /**
     * The profile argument is ignored here, whereas BluetoothManager.getConnectionState throws
     * IllegalArgumentException for any profile but GATT or GATT_SERVER.
     */
    @Implementation
    protected int getConnectionState(BluetoothDevice device, int profile) {
        FakeBuddyDevice buddy = FakeBuddyDevice.at(device.getAddress());
        return buddy == null ? BluetoothProfile.STATE_DISCONNECTED : buddy.connectionState();
    }
}
