/*
 * Stands in for a NorviVan BLE-to-Wi-Fi gateway on Robolectric's Bluetooth shadows,
 * like FakeBuddyDevice: it advertises its Wi-Fi name as its device name and one service UUID
 * 42696953-6166-6100-0000-<IP as 12 digits>, serves the Wi-Fi setup characteristics (…0001 SSID and …0002 password
 * to write, …0003 to write "reboot" to, …0004 to read back the network info "ssid;password", cut to what one ATT
 * read carries), answers the connection on its own radio thread and restarts when told to reboot.
 */
package com.norvivan.client.ble.host;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FakeGateway {
    static final UUID SERVICE = UUID.fromString("42696953-6166-6100-0000-000000000000");
    static final UUID SSID = UUID.fromString("42696953-6166-6100-0000-000000000001");
    static final UUID PASSWORD = UUID.fromString("42696953-6166-6100-0000-000000000002");
    static final UUID REBOOT = UUID.fromString("42696953-6166-6100-0000-000000000003");
    static final UUID NETWORK_INFO = UUID.fromString("42696953-6166-6100-0000-000000000004");
    /** A read answer carries ATT_MTU - 1 bytes at the default MTU of 23. */
    private static final int READ_LENGTH = 22;

    private final BluetoothDevice device;
    private final ScanResult advert;
    private final ScheduledExecutorService radio = new ScheduledThreadPoolExecutor(1);
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private volatile boolean connected;
    /** The Wi-Fi settings written by the app, and the network the gateway runs on since its last reboot. */
    public volatile String ssid = "", password = "", runningSsid;
    public volatile int reboots;

    /** ip: the address as 12 digits, e.g. "192168001005" for 192.168.1.5. */
    public FakeGateway(String address, String wifiName, String ip) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(wifiName);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        runningSsid = wifiName;
        UUID announced = new UUID(SERVICE.getMostSignificantBits(), Long.parseLong(ip, 16));
        byte[] name = wifiName.getBytes();
        ByteBuffer adv = ByteBuffer.allocate(3 + 18 + 2 + name.length).order(ByteOrder.LITTLE_ENDIAN)
                .put(new byte[]{2, 0x01, 0x06, 17, 0x07})
                .putLong(announced.getLeastSignificantBits()).putLong(announced.getMostSignificantBits())
                .put((byte) (name.length + 1)).put((byte) 0x09).put(name);
        advert = new ScanResult(device, ScanRecord.parseFromBytes(adv.array()), -60, SystemClock.elapsedRealtimeNanos());
    }

    /** One advertisement: to scans already running, and kept by the scanner for scans started later. */
    public void advertise() {
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(advert);
        for (ScanCallback cb : new ArrayList<>(scanner.getScanCallbacks())) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
        }
    }

    /**
     * powerOff only shuts the radio thread, so the app is never told the link is gone, whereas on
     * a phone a peer that loses power drops the connection and the app gets STATE_DISCONNECTED
     * once the link times out.
     */
    public void powerOff() {
        radio.shutdownNow();
    }

    private void onNewGatt(BluetoothGatt g) {
        ShadowBluetoothGatt s = shadowOf(g);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : new UUID[]{SSID, PASSWORD, REBOOT}) service.addCharacteristic(ch(uuid, PROPERTY_WRITE));
        service.addCharacteristic(ch(NETWORK_INFO, PROPERTY_READ));
        s.addDiscoverableService(service);
        app = s.getGattCallback();
        s.setGattCallback(new Link());
        gatt = g;
        connected = false;
        // the link comes up after connectGatt has returned, as on a phone
        radio.schedule(() -> {
            if (gatt == g) s.notifyConnection(device.getAddress());
        }, 100, TimeUnit.MILLISECONDS);
    }

    private static BluetoothGattCharacteristic ch(UUID uuid, int properties) {
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.setValue(new byte[0]); // the shadow answers no read of a characteristic without a value
        return ch;
    }

    private byte[] networkInfo() {
        byte[] info = (ssid + ";" + password).getBytes();
        return Arrays.copyOf(info, Math.min(info.length, READ_LENGTH));
    }

    private void written(UUID uuid, byte[] value) {
        if (uuid.equals(SSID)) ssid = new String(value);
        else if (uuid.equals(PASSWORD)) password = new String(value);
        else if (uuid.equals(REBOOT) && "reboot".equals(new String(value))) {
            // restarts on the new network: the link drops, then it advertises again
            reboots++;
            runningSsid = ssid;
            radio.schedule(() -> {
                if (connected) shadowOf(gatt).notifyDisconnection(device.getAddress());
            }, 50, TimeUnit.MILLISECONDS);
        }
    }

    /** Sits between the GATT shadow and the app's callback: takes every write, answers reads from its state. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (g != gatt) return;
            boolean was = connected;
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            if (connected || was) app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            if (ch.getUuid().equals(NETWORK_INFO)) ch.setValue(networkInfo());
            app.onCharacteristicRead(g, ch, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            written(ch.getUuid(), ch.getValue().clone());
            app.onCharacteristicWrite(g, ch, status);
        }
    }
}
