package com.norvivan.client.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

import com.norvivan.client.ble.events.BatterLevelUpdateEvent;
import com.norvivan.client.ble.events.BleConnectedEvent;
import com.norvivan.client.ble.events.BleConnectionLostEvent;
import com.norvivan.client.ble.events.BleConnectionReleasedEvent;
import com.norvivan.client.ble.events.ButtonClickedEvent;
import com.norvivan.client.ble.events.ButtonDoubleClickedEvent;
import com.norvivan.client.ble.events.ButtonLongClickedEvent;
import com.norvivan.client.ble.events.DiscoveredBuddyEvent;
import com.norvivan.client.ble.events.ImageBlockUpdateEvent;
import com.norvivan.client.ble.events.ManufacturerReadEvent;
import com.norvivan.client.ble.events.RemoteBleEvent;
import com.norvivan.client.ble.events.TemperatureUpdateEvent;
import com.norvivan.client.ble.host.FakeBuddyDevice;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile.AccelerometerService;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile.SafetyButtonService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/** The BLE layer as the app drives it, against the stand-in buddy (stubs/host-java). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowBuddyBluetoothManager.class)
public class BuddyBleImplTest {
    private static int sNext = 0x10; // the BLE layer keeps per-address executors and GATTs in statics: one address per test
    private final List<Object> mEvents = new ArrayList<>();
    private String mAddr;
    private FakeBuddyDevice mBuddy;
    private BuddyBleImpl mBle;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AbstractBle.sBluetoothAdapter = null; // as in a fresh process: no adapter fetched, no buddy to reconnect
        AbstractBle.reconnection_set.clear();
        EventBus.getDefault().register(this);
        mAddr = String.format("C4:BE:84:00:00:%02X", sNext++);
        mBuddy = new FakeBuddyDevice(mAddr, "Connect BN" + sNext, -61);
        mBle = new BuddyBleImpl(app);
    }

    @After
    public void tearDown() {
        mBle.stopBuddySearch();
        mBle.stopBuddyReconnectSearch();
        mBuddy.powerOff();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        synchronized (mEvents) {
            mEvents.add(event);
            mEvents.notifyAll();
        }
    }

    /** Takes the first event of this type for the address, waiting up to 10 s for it. */
    private <T extends RemoteBleEvent> T await(Class<T> type, String addr) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        synchronized (mEvents) {
            while (System.currentTimeMillis() < end) {
                for (Object e : mEvents) {
                    if (type.isInstance(e) && ((RemoteBleEvent) e).getAddress().equals(addr)) {
                        mEvents.remove(e);
                        return type.cast(e);
                    }
                }
                mEvents.wait(100);
            }
        }
        fail("no " + type.getSimpleName() + " for " + addr);
        return null;
    }

    private <T extends RemoteBleEvent> T await(Class<T> type) throws InterruptedException {
        return await(type, mAddr);
    }

    private void connect() throws InterruptedException {
        mBle.connect(mAddr);
        await(BleConnectedEvent.class);
    }

    @Test
    public void scanReportsOnlyBuddyNames() throws InterruptedException {
        mBuddy.advertise();
        mBle.startBuddySearch();
        assertEquals(-61, await(DiscoveredBuddyEvent.class).getRssi());

        FakeBuddyDevice keyfob = new FakeBuddyDevice("C4:BE:84:00:01:01", "Keyfob 2", -70);
        keyfob.advertise(); // reaches the running scan at once
        keyfob.powerOff();
        synchronized (mEvents) {
            for (Object e : mEvents) {
                assertFalse(e instanceof DiscoveredBuddyEvent && keyfob.device.getAddress().equals(((RemoteBleEvent) e).getAddress()));
            }
        }
    }

    @Test
    public void connectedBuddyReportsButtonsAndSensors() throws InterruptedException {
        connect();
        mBuddy.press(FakeBuddyDevice.CLICK);
        await(ButtonClickedEvent.class);
        mBuddy.press(FakeBuddyDevice.LONG_PRESS);
        await(ButtonLongClickedEvent.class);
        mBuddy.press(FakeBuddyDevice.DOUBLE_PRESS);
        await(ButtonDoubleClickedEvent.class);

        mBuddy.battery = 64;
        mBle.getBatteryInfo(mAddr);
        assertEquals(64f, await(BatterLevelUpdateEvent.class).getLevel(), 0f);
        mBuddy.temperature = -15;
        mBle.getTemperature(mAddr);
        assertEquals(-1.5f, await(TemperatureUpdateEvent.class).getLevel(), 1e-6f);
        mBle.readManufacturer(mAddr);
        assertEquals(mBuddy.manufacturer, await(ManufacturerReadEvent.class).getName());
        assertEquals(new HashSet<>(Arrays.asList(SafetyButtonService.ALARM_BUTTON, AccelerometerService.ACCELERATION_EVENT,
                SafetyButtonService.TEMPERATURE_LEVEL, SafetyButtonService.BATTERY_LEVEL, SafetyButtonService.RSSI_LEVEL)),
                mBuddy.notifying());
    }

    @Test
    public void lostBuddyIsReconnectedAndSleepReleasesIt() throws InterruptedException {
        connect();
        mBuddy.dropLink();
        await(BleConnectionLostEvent.class);
        mBle.addClientToReconnectSet(mAddr); // what the presenters do on a lost buddy
        await(BleConnectedEvent.class);
        mBle.removeClientFromReconnectSet(mAddr);

        mBle.release(mAddr);
        await(BleConnectionReleasedEvent.class);
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, mBuddy.connectionState());
    }

    @Test
    public void firmwareImageIsSentBlockByBlock() throws InterruptedException {
        connect();
        byte[] image = new byte[16 * 5];
        new Random(3).nextBytes(image);
        byte[] header = new byte[16];
        header[6] = (byte) (image.length / 4); // length in 4-byte words
        mBle.enableOADNotifications(mAddr);
        mBle.sendFwHeader(mAddr, header);
        for (int i = 0; i < image.length / 16; i++) {
            short index = await(ImageBlockUpdateEvent.class).getRaw().getShort();
            byte[] block = ByteBuffer.allocate(18).put((byte) index).put((byte) (index >> 8)).put(image, index * 16, 16).array();
            mBle.sendFwBlock(mAddr, block);
        }
        await(BleConnectionLostEvent.class); // the buddy restarts on the new image
        assertArrayEquals(image, mBuddy.receivedImage());
    }
}
