/*
 * Runs BuddyBleImpl under Robolectric, with ShadowBuddyBluetoothManager serving a FakeBuddyDevice,
 * and checks its behaviour through the EventBus events it posts. setUp grants permissions, enables
 * the adapter, resets AbstractBle's static adapter and reconnection set, registers the test as
 * subscriber and gives each test a new address. onEvent collects posted events into mEvents, and
 * await removes the matching one, so each assertion consumes the event it checked. tearDown stops
 * both searches, powers the device off and unregisters.
 */
package com.norvivan.client.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.norvivan.client.ble.events.BatterLevelUpdateEvent;
import com.norvivan.client.ble.events.BleConnectedEvent;
import com.norvivan.client.ble.events.ButtonClickedEvent;
import com.norvivan.client.ble.events.DiscoveredBuddyEvent;
import com.norvivan.client.ble.events.RemoteBleEvent;
import com.norvivan.client.ble.events.TemperatureUpdateEvent;
import com.norvivan.client.ble.executors.JobExecutor;
import com.norvivan.client.ble.host.FakeBuddyDevice;
import com.norvivan.client.ble.host.ShadowBuddyBluetoothManager;
import com.norvivan.client.ble.tasks.BleTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** BuddyBleImpl against the stand-in buddy (stubs/host-java): the scan reports only buddies; sensor bytes are decoded; a notification moves no queued request on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowBuddyBluetoothManager.class)
public class BuddyBleImplTest {
    private static int sNext = 0x10; // the BLE layer keeps per-address executors and GATTs in statics: one address per test
    /**
     * Shared between the posting thread and the test thread; every access holds its monitor, which
     * await also waits on.
     */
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
        // sNext is read after its increment, so the first test gets address C4:BE:84:00:00:10 and
        // name "Connect BN17".
        mBuddy = new FakeBuddyDevice(mAddr, "Connect BN" + sNext, -61);
        mBle = new BuddyBleImpl(app);
    }

    @After
    public void tearDown() {
        // Both searches are stopped even in tests that never started one.
        mBle.stopBuddySearch();
        mBle.stopBuddyReconnectSearch();
        mBuddy.powerOff();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        synchronized (mEvents) {
            mEvents.add(event);
            // Wakes an await that is blocked in wait(100), so it rescans at once instead of
            // waiting out the 100 ms.
            mEvents.notifyAll();
        }
    }

    /** Takes the first event of this type for the buddy, waiting up to 10 s for it. */
    private <T extends RemoteBleEvent> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        synchronized (mEvents) {
            while (System.currentTimeMillis() < end) {
                for (Object e : mEvents) {
                    // Matching on the address skips events for devices other than this test's
                    // buddy.
                    if (type.isInstance(e) && ((RemoteBleEvent) e).getAddress().equals(mAddr)) {
                        // Removing during the loop is fine only because the method returns right
                        // after, before the iterator moves on.
                        mEvents.remove(e);
                        return type.cast(e);
                    }
                }
                // wait releases the monitor so onEvent can add events; the loop then rescans the
                // whole list until the 10000 ms deadline passes.
                mEvents.wait(100);
            }
        }
        // fail throws, so the null return is never reached.
        fail("no " + type.getSimpleName() + " for " + mAddr);
        return null;
    }

    @Test
    public void scanReportsOnlyBuddyNames() throws InterruptedException {
        mBuddy.advertise();
        mBle.startBuddySearch();
        // The RSSI must equal the -61 the buddy was built with.
        assertEquals(-61, await(DiscoveredBuddyEvent.class).getRssi());

        // Its address lies outside the C4:BE:84:00:00:xx range the tests use, so it cannot collide
        // with a test buddy.
        FakeBuddyDevice keyfob = new FakeBuddyDevice("C4:BE:84:00:01:01", "Keyfob 2", -70);
        keyfob.advertise(); // reaches the running scan at once
        keyfob.powerOff();
        // Checks the list as it stands, without waiting, so no event for the keyfob may have been
        // posted by now.
        synchronized (mEvents) {
            for (Object e : mEvents) {
                assertFalse(e instanceof DiscoveredBuddyEvent && keyfob.device.getAddress().equals(((RemoteBleEvent) e).getAddress()));
            }
        }
    }

    @Test
    public void connectedBuddyDecodesBatteryAndTemperature() throws InterruptedException {
        mBle.connect(mAddr);
        await(BleConnectedEvent.class);

        // Set before the request so the read answers 64.
        mBuddy.battery = 64;
        mBle.getBatteryInfo(mAddr);
        assertEquals(64f, await(BatterLevelUpdateEvent.class).getLevel(), 0f);
        mBuddy.temperature = -15; // tenths of a degree, signed
        mBle.getTemperature(mAddr);
        // -15 tenths gives -1.5 degrees, compared with a tolerance of 1e-6.
        assertEquals(-1.5f, await(TemperatureUpdateEvent.class).getLevel(), 1e-6f);
    }

    /** A press that the buddy reports while a request waits for its answer leaves the next request queued. */
    @Test
    public void buttonPressDoesNotStartTheNextQueuedRequest() throws InterruptedException {
        mBle.connect(mAddr);
        await(BleConnectedEvent.class);
        CountDownLatch nextStarted = new CountDownLatch(1);
        JobExecutor queue = BleTaskManager.getJobExecutorInstance(mAddr);
        queue.execute(new BleTask(null, mAddr) {
            // With an empty run nothing ever completes this task, so the executor keeps it as the
            // request in progress.
            @Override public void run() { } // its answer never comes
        });
        // This task's run counts the latch down, so the latch shows whether the executor started
        // it.
        queue.execute(new BleTask(null, mAddr) {
            @Override public void run() {
                nextStarted.countDown();
            }
        });

        mBuddy.press(FakeBuddyDevice.CLICK);
        await(ButtonClickedEvent.class);
        // The latch staying at one for 500 ms shows the click notification did not move the queue
        // on to the second task.
        assertFalse(nextStarted.await(500, TimeUnit.MILLISECONDS));
    }
}
