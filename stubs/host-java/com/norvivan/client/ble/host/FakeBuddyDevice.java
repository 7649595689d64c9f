/*
 * Stands in for the physical "buddy" alarm button on Robolectric's Bluetooth shadows.
 * It advertises as a "Connect…" device through ShadowBluetoothLeScanner, serves its four GATT services to
 * every GATT the app opens on it, answers the connection on its own radio thread, answers reads from its
 * state, notifies and acts on the commands and firmware blocks the app writes, and reports its connection
 * state to BluetoothManager.getConnectionState through ShadowBuddyBluetoothManager.
 */
package com.norvivan.client.ble.host;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.SystemClock;

import com.norvivan.client.domain.entity.NorviVanBuddyProfile;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile.AccelerometerService;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile.DeviceInfoService;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile.OADService;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile.SafetyButtonService;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FakeBuddyDevice {
    /** ALARM_BUTTON values: click, long press, double press; 9 to 17 are multiple presses. */
    public static final int CLICK = 3, LONG_PRESS = 1, DOUBLE_PRESS = 8;
    private static final Map<String, FakeBuddyDevice> DEVICES = new ConcurrentHashMap<>();

    public final BluetoothDevice device;
    private final ScanResult advert;
    // What the device reports: battery in %, temperature in 0.1 °C, current activity count (it keeps no hourly counts).
    public volatile int battery = 87, temperature = 215, steps;
    public volatile String firmware = "3.1.00", manufacturer = "NorviVan";
    private final String serial;
    /** Last second byte of each command the device keeps without answering ([1,…] sound, [2,…] alert, [6,…] threshold, [11,…]). */
    public final Map<Integer, Integer> settings = new ConcurrentHashMap<>();
    private volatile int accelState;
    private volatile byte[] dailyGoal = new byte[4];
    private final Set<UUID> notifying = ConcurrentHashMap.newKeySet();
    private final Map<UUID, BluetoothGattCharacteristic> chars = new ConcurrentHashMap<>();
    private final ScheduledExecutorService radio = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy()); // off: deaf
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private volatile boolean connecting, connected, asleep;
    private int oadBlocks, oadNext;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();

    public FakeBuddyDevice(String address, String name, int rssi) {
        this.serial = "NV" + address.replace(":", "");
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        byte[] n = name.getBytes();
        ByteBuffer adv = ByteBuffer.allocate(5 + n.length).put(new byte[]{2, 0x01, 0x06, (byte) (n.length + 1), 0x09}).put(n);
        advert = new ScanResult(device, ScanRecord.parseFromBytes(adv.array()), rssi, SystemClock.elapsedRealtimeNanos());
        DEVICES.put(address, this);
    }

    static FakeBuddyDevice at(String address) {
        return DEVICES.get(address);
    }

    /** Sends one advertisement: to scans already running, and kept by the scanner for scans started later. A buddy advertises again when it loses its link. */
    public void advertise() {
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(advert);
        for (ScanCallback cb : new ArrayList<>(scanner.getScanCallbacks())) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
        }
    }

    public int connectionState() {
        BluetoothGatt g = gatt;
        if (g == null || shadowOf(g).isClosed()) return BluetoothProfile.STATE_DISCONNECTED;
        return connected ? BluetoothProfile.STATE_CONNECTED
                : connecting ? BluetoothProfile.STATE_CONNECTING : BluetoothProfile.STATE_DISCONNECTED;
    }

    /** True after the sleep command [0,3], until a button press wakes it. */
    public boolean asleep() {
        return asleep;
    }

    /** True while the accelerometer counts activity or runs its demo (the last [4,…] command switched it on). */
    public boolean accelerometerOn() {
        return accelState != 0;
    }

    /** The firmware image received so far by the OAD exchange. */
    public byte[] receivedImage() {
        synchronized (image) {
            return image.toByteArray();
        }
    }

    /** The button is pressed: {@link #CLICK}, {@link #LONG_PRESS}, {@link #DOUBLE_PRESS} or 9–17. A press wakes a sleeping buddy. */
    public void press(final int kind) {
        asleep = false;
        radio.execute(() -> notify(SafetyButtonService.ALARM_BUTTON, new byte[]{(byte) kind}));
    }

    /** The link drops (out of range): the app sees status 8, connection timeout. */
    public void dropLink() {
        radio.execute(() -> lose(8));
    }

    private void lose(int status) {
        if (!connected) return;
        connected = false;
        app.onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED);
        advertise();
    }

    public void powerOff() {
        radio.shutdownNow();
        DEVICES.remove(device.getAddress(), this);
    }

    private void onNewGatt(BluetoothGatt g) {
        ShadowBluetoothGatt s = shadowOf(g);
        chars.clear();
        notifying.clear();
        for (BluetoothGattService service : services()) {
            s.addDiscoverableService(service);
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                chars.put(ch.getUuid(), ch);
                if ((ch.getProperties() & PROPERTY_NOTIFY) != 0) s.allowCharacteristicNotification(ch);
            }
        }
        s.setRssi(advert.getRssi());
        app = s.getGattCallback();
        s.setGattCallback(new Link(app));
        gatt = g;
        connected = false;
        connecting = !asleep;
        // a real link takes a few hundred ms to come up, long after connectGatt has returned
        if (connecting) radio.schedule(() -> {
            if (gatt == g && connecting) s.notifyConnection(device.getAddress());
        }, 300, TimeUnit.MILLISECONDS);
    }

    private BluetoothGattService[] services() {
        int r = PROPERTY_READ, n = PROPERTY_NOTIFY, w = PROPERTY_WRITE, wn = PROPERTY_WRITE_NO_RESPONSE;
        return new BluetoothGattService[]{
                service(SafetyButtonService.UUID, ch(SafetyButtonService.ALARM_BUTTON, r | n), ch(SafetyButtonService.BATTERY_LEVEL, r | n),
                        ch(SafetyButtonService.RSSI_LEVEL, r | n), ch(SafetyButtonService.TEMPERATURE_LEVEL, r | n),
                        ch(SafetyButtonService.COMMAND_MESSAGE, wn), ch(SafetyButtonService.COLOR_INFO, r | w | wn),
                        ch(SafetyButtonService.MELODY_MESSAGE, w | wn)),
                service(AccelerometerService.UUID, ch(AccelerometerService.ACCELERATION_EVENT, n),
                        ch(AccelerometerService.X_ACTIVITY_COUNT, r), ch(AccelerometerService.Y_ACTIVITY_COUNT, r),
                        ch(AccelerometerService.Z_ACTIVITY_COUNT, r | wn), ch(AccelerometerService.X_ACTIVITY_ACCUMULATED_COUNT, r),
                        ch(AccelerometerService.Y_ACTIVITY_ACCUMULATED_COUNT, r), ch(AccelerometerService.Z_ACTIVITY_ACCUMULATED_COUNT, r)),
                service(DeviceInfoService.UUID, ch(DeviceInfoService.FIRMWARE_REVISION, r),
                        ch(DeviceInfoService.MANUFACTURER_NAME, r), ch(DeviceInfoService.SERIAL_NUMBER, r)),
                service(OADService.UUID, ch(OADService.IMAGE_IDENTITY, n | w), ch(OADService.IMAGE_BLOCK, n | wn),
                        ch(OADService.IMAGE_COUNT, w | wn))};
    }

    private static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic... chs) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic ch : chs) service.addCharacteristic(ch);
        return service;
    }

    private BluetoothGattCharacteristic ch(UUID uuid, int properties) {
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & PROPERTY_NOTIFY) != 0) {
            ch.addDescriptor(new BluetoothGattDescriptor(NorviVanBuddyProfile.CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        ch.setValue(read(uuid)); // the shadow answers no read of a characteristic without a value
        return ch;
    }

    /** The value of a characteristic as the device holds it now. */
    private byte[] read(UUID uuid) {
        if (uuid.equals(DeviceInfoService.FIRMWARE_REVISION)) return firmware.getBytes();
        if (uuid.equals(DeviceInfoService.MANUFACTURER_NAME)) return Arrays.copyOf(manufacturer.getBytes(), 20); // NUL-padded field
        if (uuid.equals(DeviceInfoService.SERIAL_NUMBER)) return serial.getBytes();
        if (uuid.equals(SafetyButtonService.BATTERY_LEVEL)) return ByteBuffer.allocate(2).putShort((short) battery).array();
        if (uuid.equals(SafetyButtonService.TEMPERATURE_LEVEL)) return ByteBuffer.allocate(2).putShort((short) temperature).array();
        if (uuid.equals(SafetyButtonService.RSSI_LEVEL)) return new byte[]{(byte) advert.getRssi()};
        if (uuid.equals(AccelerometerService.X_ACTIVITY_COUNT)) return ByteBuffer.allocate(4).putInt(steps).array();
        if (uuid.equals(AccelerometerService.Z_ACTIVITY_COUNT)) return dailyGoal.clone();
        if (uuid.equals(AccelerometerService.ACCELERATION_EVENT)) return new byte[]{(byte) accelState};
        return new byte[1];
    }

    private void notify(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic ch = chars.get(uuid);
        if (connectionState() != BluetoothProfile.STATE_CONNECTED || ch == null || !notifying.contains(uuid)) return;
        ch.setValue(value);
        app.onCharacteristicChanged(gatt, ch);
    }

    private void notifyByte(UUID uuid, int value) {
        notify(uuid, new byte[]{(byte) value});
    }

    /** Acts on a write, on the radio thread. */
    private void written(UUID uuid, byte[] v) {
        if (uuid.equals(SafetyButtonService.COMMAND_MESSAGE) && v.length == 2) command(v[0] & 0xFF, v[1] & 0xFF);
        else if (uuid.equals(AccelerometerService.Z_ACTIVITY_COUNT)) dailyGoal = v;
        else if (uuid.equals(OADService.IMAGE_IDENTITY)) imageHeader(v);
        else if (uuid.equals(OADService.IMAGE_BLOCK)) imageBlock(v);
    }

    private void command(int c1, int c2) {
        if (c1 == 0 && c2 == 3) {                       // sleep: the buddy ends the link and stays quiet
            asleep = true;
            shadowOf(gatt).notifyDisconnection(device.getAddress());
        } else if (c1 == 0 && (c2 == 4 || c2 == 5 || c2 == 7 || c2 == 23)) {
            notifyByte(SafetyButtonService.ALARM_BUTTON, c2);          // speed mode taken
        } else if (c1 == 3 && c2 == 1) {
            notify(SafetyButtonService.BATTERY_LEVEL, read(SafetyButtonService.BATTERY_LEVEL));
        } else if (c1 == 3 && c2 == 2) {
            notify(SafetyButtonService.TEMPERATURE_LEVEL, read(SafetyButtonService.TEMPERATURE_LEVEL));
        } else if (c1 == 3 && c2 == 5) {
            notifyByte(AccelerometerService.ACCELERATION_EVENT, 0x82);  // current count ready in X
        } else if (c1 == 3 && c2 == 6) {
            notifyByte(AccelerometerService.ACCELERATION_EVENT, 0x85);  // no hourly count left
        } else if (c1 == 4) {
            if (c2 == 0) accelState = 0;                                // off
            else if (c2 == 0x82 || c2 == 0x83) accelState = 0x8A;       // activity counting on
            else if (c2 >= 0x8B && c2 <= 0x8D) accelState = 0x8B;       // demo mode on
            else if (c2 != 0x8F) return;                                // 0x8F asks for the state
            notifyByte(AccelerometerService.ACCELERATION_EVENT, accelState);
        } else if ((c1 & 0xF0) == 0x40) {                               // timed start: [0x4H, LL] = 0xHLL seconds
            settings.put(0x40, (c1 & 0x0F) << 8 | c2);
            notifyByte(AccelerometerService.ACCELERATION_EVENT, 0x41);
        } else {
            settings.put(c1, c2);
        }
    }

    /** OAD: the 16-byte image header gives the length in 4-byte words at bytes 6–7; blocks are 16 bytes. */
    private void imageHeader(byte[] header) {
        if (header.length != 16) return;
        oadBlocks = ((header[6] & 0xFF) | (header[7] & 0xFF) << 8) * 4 / 16;
        oadNext = 0;
        synchronized (image) {
            image.reset();
        }
        requestBlock();
    }

    /** Takes the block only if it is the one requested, 2-byte little-endian index + 16 bytes; else asks again. */
    private void imageBlock(byte[] block) {
        if (oadNext >= oadBlocks) return;
        if (block.length == 18 && ((block[0] & 0xFF) | (block[1] & 0xFF) << 8) == oadNext) {
            synchronized (image) {
                image.write(block, 2, 16);
            }
            oadNext++;
        }
        if (oadNext < oadBlocks) requestBlock();
        else lose(8);                                                    // image complete: the buddy restarts
    }

    private void requestBlock() {
        notify(OADService.IMAGE_BLOCK, new byte[]{(byte) oadNext, (byte) (oadNext >> 8)});
    }

    /** Sits between the GATT shadow and the app's callback: sees every write and connection change. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            boolean was = connected;
            if (g != gatt) return;
            connecting = false;
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            if (connected || was) app.onConnectionStateChange(g, status, newState); // a link already gone is not reported again
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            ch.setValue(read(ch.getUuid()));
            app.onCharacteristicRead(g, ch, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            final UUID uuid = ch.getUuid();
            final byte[] value = ch.getValue().clone();
            app.onCharacteristicWrite(g, ch, status);
            radio.execute(() -> written(uuid, value));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (d.getUuid().equals(NorviVanBuddyProfile.CCCD)) {
                if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) notifying.add(d.getCharacteristic().getUuid());
                else notifying.remove(d.getCharacteristic().getUuid());
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }
    }
}
