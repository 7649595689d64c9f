/*
 * Connects the app's buddy repository calls to the Bluetooth LE layer in mBle and turns mBle's
 * callbacks into EventBus events. Most device commands are two-byte writes to the safety-button
 * command characteristic, built by sendCommand. Reads go through mBle.readCharacteristic, and
 * their results come back through onCharacteristicRead. Searches for new devices and for devices
 * in the reconnect set run as counting runnables on two scan executors; each one stops and
 * restarts its scan every fifth run. Shared state carries multistep exchanges across later
 * notifications: the speed "trying" flags for speed changes, and the per-address activitySettings
 * map for activity setup.
 */
package com.norvivan.client.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.norvivan.client.ble.events.AccelerometerEnabled;
import com.norvivan.client.ble.events.AccelerometerEvent;
import com.norvivan.client.ble.events.AccumulatedActivityAvailable;
import com.norvivan.client.ble.events.AccumulatedActivityEmpty;
import com.norvivan.client.ble.events.ActivityReadEvent;
import com.norvivan.client.ble.events.BatterLevelUpdateEvent;
import com.norvivan.client.ble.events.BleConnectedEvent;
import com.norvivan.client.ble.events.BleConnectionLostEvent;
import com.norvivan.client.ble.events.BleConnectionReleasedEvent;
import com.norvivan.client.ble.events.BleConnectionRequestFailedEvent;
import com.norvivan.client.ble.events.BluetoothAdapterAvailableEvent;
import com.norvivan.client.ble.events.BluetoothAdapterNotAvailableEvent;
import com.norvivan.client.ble.events.BuddyFwVersionReadEvent;
import com.norvivan.client.ble.events.ButtonClickedEvent;
import com.norvivan.client.ble.events.ButtonDoubleClickedEvent;
import com.norvivan.client.ble.events.ButtonDownEvent;
import com.norvivan.client.ble.events.ButtonLongClickedEvent;
import com.norvivan.client.ble.events.ButtonMultipleClickedEvent;
import com.norvivan.client.ble.events.ButtonUpEvent;
import com.norvivan.client.ble.events.CharacteristicWriteResultEvent;
import com.norvivan.client.ble.events.ColorReadEvent;
import com.norvivan.client.ble.events.DefaultMelodyStoredEvent;
import com.norvivan.client.ble.events.DiscoveredBuddyEvent;
import com.norvivan.client.ble.events.ImageBlockUpdateEvent;
import com.norvivan.client.ble.events.ImageIdentityUpdateEvent;
import com.norvivan.client.ble.events.ManufacturerReadEvent;
import com.norvivan.client.ble.events.ReleaseFailedEvent;
import com.norvivan.client.ble.events.RssiUpdateEvent;
import com.norvivan.client.ble.events.SerialNumberReadEvent;
import com.norvivan.client.ble.events.SpeedExtremeEnabledEvent;
import com.norvivan.client.ble.events.SpeedHighEnabledEvent;
import com.norvivan.client.ble.events.SpeedLowEnabledEvent;
import com.norvivan.client.ble.events.SpeedNormalEnabledEvent;
import com.norvivan.client.ble.events.TemperatureUpdateEvent;
import com.norvivan.client.ble.executors.ScheduledReconnectScanExecutor;
import com.norvivan.client.ble.executors.ScheduledScanExecutor;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile.AccelerometerService;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile.Commands;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile.DeviceInfoService;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile.OADService;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile.SafetyButtonService;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile.Values;
import com.norvivan.client.domain.repositories.BuddyRepository;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class BuddyBleImpl implements BleCallback, BuddyRepository {

    private static final String TAG = "BleImpl";

    Set<String> mDevSet = new HashSet<>();

    /**
     * Set true by onScanning and false by onScanStopped and by both stop methods. New-device and
     * reconnect searches share it, so stopping either one clears it.
     */
    private boolean isScanning;

    private final int RECONNECT_DELAY;
    private final AbstractBle mBle;
    /**
     * Used only to delay reconnect-search starts by 5000 ms on SDK versions below 21.
     */
    private Handler mHandler;

    public AbstractBle getBle() {
        return mBle;
    }

    @Inject
    public BuddyBleImpl(Application application) {
        RECONNECT_DELAY = 5000;
        mBle = AbstractBle.constructBleClassForVersion(application);
        // Registering this object as the callback sends scan, connection and GATT results into the
        // BleCallback methods below.
        mBle.setBleCallback(this);
        // onBleConnected shuts this executor down, and connect creates a new one when it finds it
        // shut down.
        sScheduledConnectExecutor = Executors.newSingleThreadScheduledExecutor();
        isScanning = false;
        // A Handler built with no Looper argument binds to the calling thread's Looper, so the
        // constructor must run on a thread that has one, such as the main thread.
        mHandler = new Handler();
        // The adapter's state changes (the user turning Bluetooth on or off) reach onBluetoothAdapterStateChanged.
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If the extra is missing, the value is BluetoothAdapter.ERROR.
                // onBluetoothAdapterStateChanged ignores it because it reacts only to STATE_ON.
                onBluetoothAdapterStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public boolean getScanning() {
        return isScanning;
    }

    @Override
    public void startBuddySearch() {
        // With the adapter off, no executor is started and only a
        // BluetoothAdapterNotAvailableEvent is posted.
        if (getBluetoothAdapter().isEnabled()) {
            ScheduledScanExecutor.startExecutor();
            startSearch();
        } else onBluetoothAdapterNotAvailable();
    }

    @Override
    public void stopBuddySearch() {
        onScanStopped(); //clear dependent variables
        if (getBluetoothAdapter().isEnabled()) {
            // When the adapter is off, the LE scan is not stopped here. The scan executor is still
            // shut down below, so the periodic runnable stops either way.
            mBle.stopScan();
        } else onBluetoothAdapterNotAvailable();
        Log.v("TEST", "Stopped all search");
        ScheduledScanExecutor.shutDownNow();
        isScanning = false;
    }

    /**
     * Resetting searchPeriodCount to 0 makes the next run of mOnScanRunnable stop and restart the
     * scan. The arguments ask for a first run at 0 ms and a 1000 ms period.
     */
    protected void startSearch() {
        onScanning();
        searchPeriodCount = 0;
        if (getBluetoothAdapter().isEnabled()) {
            Log.i("TEST", "Stop first and rescan for new device");
            ScheduledScanExecutor.schedule(mOnScanRunnable, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void startBuddyReconnectSearch() {
        if (getBluetoothAdapter().isEnabled()) {
            // Nothing starts while the reconnect set is empty. So a lost connection to a device
            // that was never added leaves reconnect scanning off.
            if (mBle.reconnectionSetSize() != 0) {
                ScheduledReconnectScanExecutor.startExecutor();
                startReconnectSearch();
            }
        } else onBluetoothAdapterNotAvailable();
    }

    public void stopBuddyReconnectSearch() {
        onScanStopped(); //clears dependent variable
        if (getBluetoothAdapter().isEnabled()) {
            mBle.stopReconnectScan();
        } else onBluetoothAdapterNotAvailable();
        Log.v("TEST", "Stopped reconnection search");
        ScheduledReconnectScanExecutor.shutDownNow();
        isScanning = false;
    }

    /**
     * Mirrors startSearch for the reconnect scan. Resetting reSearchPeriodCount makes the next run
     * of mOnReconnectScanRunnable restart the reconnect scan.
     */
    protected void startReconnectSearch() {
        onScanning();
        reSearchPeriodCount = 0;
        if (getBluetoothAdapter().isEnabled()) {
            Log.v("TEST", "Stop first and rescan for re-connected devices: n = " + mBle.reconnectionSetSize());
            if (mBle.reconnectionSetSize() != 0) ScheduledReconnectScanExecutor.schedule(mOnReconnectScanRunnable, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * A single-thread executor runs connect tasks one at a time, in the order they were scheduled.
     */
    ScheduledExecutorService sScheduledConnectExecutor;

    @Override
    public void connect(final String address) {
        // isDisconnected posts a BleConnectionRequestFailedEvent and returns false for a
        // connected, connecting or disconnecting device. Only a device in any other state gets a
        // connect task.
        if (isDisconnected(address)) {
            synchronized (sScheduledConnectExecutor) {
                if (sScheduledConnectExecutor == null || sScheduledConnectExecutor.isShutdown()) {
                    sScheduledConnectExecutor = Executors.newSingleThreadScheduledExecutor();
                }
                sScheduledConnectExecutor.schedule(
                        new Runnable() {
                            @Override
                            public void run() {
                                Log.v("TEST", "Connect to the device");
                                // Below SDK 21, both scans are stopped before connecting. From 21
                                // on, the scans are left running during the connect.
                                if (Build.VERSION.SDK_INT < 21) {
                                    mBle.stopScan();
                                    mBle.stopReconnectScan();
                                }
                                mBle.connect(address);
                            }
                        }, 0, TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    public void release(String address) {
        // A device must pass isBleConnected. The sound-off command (1, 0x01) is then written, and
        // after it the sleep command (0, BLE_CONNECTION_SLEEP), each as its own sendCommand write.
        if (isBleConnected(address)) {
            turnOffDisconnectedSound(address);
            sleep(address);
        }
    }

    @Override
    public void disconnect(String address) {
        mBle.disconnect(address);
    }

    @Override
    public void enableOADNotifications(String address) {
        int NougatVersion = 24;
        // Passes true to mBle.enableOADNotifications on SDK 24 and above, and false below it. What
        // the flag changes is decided inside AbstractBle.
        if (Build.VERSION.SDK_INT < NougatVersion) {//if SDK < N
            mBle.enableOADNotifications(address, false);
        } else {    //for >= 7.0
            mBle.enableOADNotifications(address, true);
        }
    }


    public void requestHighThroughput(String addr) {
        // requestConnectionPriority exists from SDK 21, so on older versions a connected device
        // gets no request.
        if (isBleConnected(addr) && !AbstractBle.isGattNull(addr)) {
            int LollipopVersion = 21;
            if (android.os.Build.VERSION.SDK_INT >= LollipopVersion) {
                AbstractBle.getNorvivanGatt(addr).getGatt().requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            }
        }
    }

    public void requestLowPowerThroughput(String addr) {
        // Same checks as requestHighThroughput, but it asks for CONNECTION_PRIORITY_LOW_POWER.
        if (isBleConnected(addr) && !AbstractBle.isGattNull(addr)) {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                AbstractBle.getNorvivanGatt(addr).getGatt().requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER);
            }
        }
    }

    public void readRssi(String addr) {
        // The RSSI arrives later in onReadRemoteRssi, which posts an RssiUpdateEvent.
        if (isBleConnected(addr) && !AbstractBle.isGattNull(addr)) {
            AbstractBle.getNorvivanGatt(addr).getGatt().readRemoteRssi();
        }
    }

    @Override
    public void sendCommand(String addr, int cmd1, int cmd2) {
        // Sends [cmd1, cmd2] to COMMAND_MESSAGE. A device that is not connected gets a connect
        // call instead; the command is neither sent nor queued. A connected device without a GATT
        // gets nothing.
        if (isBleConnected(addr)) {
            if (!AbstractBle.isGattNull(addr)) {
                // Each int is cast to a byte, keeping only its low 8 bits; for example 0x125
                // becomes 0x25.
                byte[] commands = {(byte) cmd1, (byte) cmd2};
                mBle.writeCharacteristic(SafetyButtonService.UUID,
                        SafetyButtonService.COMMAND_MESSAGE,
                        addr,
                        commands);
                Log.v(TAG, "sendCommand: " + cmd1 + "-" + cmd2);
            }
        } else connect(addr);
    }


    @Override
    public void sendFwHeader(String addr, byte[] data) {
        // The header bytes are written unchanged. The device's IMAGE_IDENTITY notifications reach
        // onCharacteristicChanged as ImageIdentityUpdateEvent. A disconnected device is handled as
        // in sendCommand.
        if (isBleConnected(addr)) {
            if (!AbstractBle.isGattNull(addr)) {
                BluetoothGattCharacteristic imageIdentityChar = AbstractBle.getNorvivanGatt(addr).getImageIdentityCharacteristic();
                mBle.writeCharacteristic(imageIdentityChar, addr, data);
            }
        } else connect(addr);
    }

    @Override
    public void sendFwBlock(String addr, byte[] block) {
        // Each block is written unchanged to the image block characteristic. IMAGE_BLOCK
        // notifications come back through onCharacteristicChanged as ImageBlockUpdateEvent.
        if (isBleConnected(addr)) {
            if (!AbstractBle.isGattNull(addr)) {
                BluetoothGattCharacteristic imgBlockChar = AbstractBle.getNorvivanGatt(addr).getImageBlockCharacteristic();
                mBle.writeCharacteristic(imgBlockChar, addr, block);
            }
        } else connect(addr);
    }

    @Override
    public void writeManufacturerName(String addr, String name) {
        if (isBleConnected(addr)) {
            if (!AbstractBle.isGattNull(addr)) {
                BluetoothGattCharacteristic manufacturerName = AbstractBle.getNorvivanGatt(addr).getManufacturerNameCharacteristic();
            }
        }
    }

    @Override
    public void writeMelody(String addr, String melodyString) {
        if (isBleConnected(addr)) {
            if (!AbstractBle.isGattNull(addr)) {
                BluetoothGattCharacteristic melodyMessage = AbstractBle.getNorvivanGatt(addr).getMelodyMessageCharacteristic();
            }
        }
    }

    @Override
    public void writeColor(String addr, String colorString) {
        if (isBleConnected(addr)) {
            if (!AbstractBle.isGattNull(addr)) {
                BluetoothGattCharacteristic colorInfo = AbstractBle.getNorvivanGatt(addr).getColorInfoCharacteristic();
            }
        }
    }

    @Override
    public void readColor(String addr) {
        // The result arrives in onCharacteristicRead as a ColorReadEvent. Unlike sendCommand, a
        // disconnected device gets no connect call, only the event from isBleConnected.
        if (isBleConnected(addr)) {
            if (!AbstractBle.isGattNull(addr)) {
                mBle.readCharacteristic(SafetyButtonService.UUID,
                        SafetyButtonService.COLOR_INFO,
                        addr);
            }
        }
    }

    @Override
    public void readSerialNumber(String addr) {
        // The result arrives in onCharacteristicRead as a SerialNumberReadEvent.
        if (isBleConnected(addr)) {
            if (!AbstractBle.isGattNull(addr)) {
                mBle.readCharacteristic(DeviceInfoService.UUID,
                        DeviceInfoService.SERIAL_NUMBER,
                        addr);
            }
        }
    }

    @Override
    public void writeSerialNumber(String addr, String serial) {
        if (isBleConnected(addr)) {
            if (!AbstractBle.isGattNull(addr)) {
                BluetoothGattCharacteristic serialChar = AbstractBle.getNorvivanGatt(addr).getSerialNumberCharacteristic();
            }
        }
    }


    @Override
    public void sendLargeCommand(String addr, String cmd, int offset) {
        // The offset is sent as three hex digits. The top digit is appended to cmd to form the
        // first byte, and the lower two digits form the second byte. cmd must be hex because the
        // action is parsed as hex.
        String offsetHexString = Integer.toHexString(offset);
        Log.v("TEST", "offsetHexString is " + offsetHexString);
        int len = offsetHexString.length();
        // Example with cmd "4": offset 300 is "12c", so the action is "41" (65) and the value is
        // "2c" (44). Offset 10 is "a", so the action is "40" (64) and the value is 10. Only
        // offsets 0 to 0xFFF fit: 4096 is "1000", which gives action "40" and value 0.
        String calibrationActionString = cmd + (len >= 3 ? offsetHexString.charAt(len - 3) : "0");
        Log.v("TEST", "calibration action is " + calibrationActionString);
        if (len >= 3) {
            offsetHexString = offsetHexString.substring(len - 2);
        }
        Log.v("TEST", "calibration value is " + offsetHexString);
        int calibrationAction = hexToInt(calibrationActionString);
        int calibrationValue = hexToInt(offsetHexString);

        sendCommand(addr, calibrationAction, calibrationValue);
    }

    @Override
    public void getBatteryInfo(String addr) {
        // sendCommand only writes the request; no reading comes back from this call.
        int cmd1 = Commands.READ_SENSOR;
        int cmd2 = Values.BATTERY_VOLTAGE;
        sendCommand(addr, cmd1, cmd2);
    }

    @Override
    public void getTemperature(String addr) {
        int cmd1 = Commands.READ_SENSOR;
        int cmd2 = Values.TEMPERATURE;
        sendCommand(addr, cmd1, cmd2);
    }

    @Override
    public void readManufacturer(String addr) {
        if (isBleConnected(addr)) {
            if (!AbstractBle.isGattNull(addr)) {
                mBle.readCharacteristic(DeviceInfoService.UUID,
                        DeviceInfoService.MANUFACTURER_NAME,
                        addr);
            }
        }

    }

    @Override
    public void readFwRevision(String addr) {
        if (isBleConnected(addr)) {
            if (!AbstractBle.isGattNull(addr)) {
                mBle.readCharacteristic(DeviceInfoService.UUID,
                        DeviceInfoService.FIRMWARE_REVISION,
                        addr);
            }
        }
    }

    @Override
    public void queryActivityState(String addr) {
        // Command byte 4 with 0x8F (143). Byte 4 is the same command byte that the other
        // accelerometer commands in this class use.
        int cmd1 = 4;
        int cmd2 = Integer.parseInt("8F", 16);
        sendCommand(addr, cmd1, cmd2);
    }

    @Override
    public void melody(String addr, int duration) {
        // The duration is written in decimal, a fixed low digit 5 is added, and the result is
        // parsed as hex. Duration 3 gives "35" = 53. Duration 12 gives "125" = 0x125, which the
        // byte cast in sendCommand cuts to 0x25. So only durations 0 to 9 keep their digit whole.
        int cmd1 = 2;
        int cmd2 = hexToInt(duration + "5");
        sendCommand(addr, cmd1, cmd2);
    }

    @Override
    public void find(String addr, int duration) {
        // Same scheme as melody with low digit 4; for example, duration 2 gives 0x24.
        int cmd1 = 2;
        int cmd2 = hexToInt(duration + "4");
        sendCommand(addr, cmd1, cmd2);
    }

    @Override
    public void done(String addr, int duration) {
        // Same scheme as melody with low digit 3.
        int cmd1 = 2;
        int cmd2 = hexToInt(duration + "3");
        sendCommand(addr, cmd1, cmd2);
    }

    @Override
    public void done2(String addr, int duration) {
        // Same scheme as melody with low digit 6.
        int cmd1 = 2;
        int cmd2 = hexToInt(duration + "6");
        sendCommand(addr, cmd1, cmd2);

    }

    @Override
    public void done3(String addr, int duration) {
        // Same scheme as melody with low digit 7.
        int cmd1 = 2;
        int cmd2 = hexToInt(duration + "7");
        sendCommand(addr, cmd1, cmd2);
    }

    @Override
    public void alert(String addr, int duration) {
        // Same scheme as melody with low digit 2.
        int cmd1 = 2;
        int cmd2 = hexToInt(duration + "2");
        sendCommand(addr, cmd1, cmd2);
    }

    public void changeAdvertisementInterval(String addr) {
        // Command byte 11 with 0xD7 (215).
        int cmd1 = 11;
        int cmd2 = hexToInt("D7");
        sendCommand(addr, cmd1, cmd2);
    }

    /**
     * Marks a pending slow-mode request. It is cleared by whichever comes first: a matching
     * successful write in onCharacteristicWrite, or ALARM_BUTTON value 4. One flag covers all
     * addresses.
     */
    private boolean slowSpeedEnable_trying = false;

    @Override
    public void enableSlowMode(final String addr) {
        //enable button speed sampling
        slowSpeedEnable_trying = true;

        // Delays the command by 1000 ms. The 500 ms ticks do nothing.
        new CountDownTimer(1000, 500) {
            @Override
            public void onTick(long millis) {
            }

            @Override
            public void onFinish() {
                int cmd1 = 0; //set advanced setting
                int cmd2 = Values.BLE_CONNECTION_SPEED_LOW; //enable sampling
                sendCommand(addr, cmd1, cmd2);
            }
        }.start();


    }

    /**
     * Pending normal-mode request. It is cleared by a matching write success or by ALARM_BUTTON
     * value 5.
     */
    private boolean normalSpeedEnable_trying = false;

    @Override
    public void enableNormalMode(String addr) {
        normalSpeedEnable_trying = true;
        int cmd1 = 0; //set advanced setting
        int cmd2 = Values.BLE_CONNECTION_SPEED_NORMAL;
        sendCommand(addr, cmd1, cmd2);
    }

    /**
     * Pending high-mode request. It is cleared by a matching write success or by ALARM_BUTTON
     * value 7.
     */
    private boolean highSpeedEnable_trying = false;

    @Override
    public void enableHighMode(String addr) {
        highSpeedEnable_trying = true;
        int cmd1 = 0; //set advanced setting
        int cmd2 = Values.BLE_CONNECTION_SPEED_HIGH;
        sendCommand(addr, cmd1, cmd2);
    }

    /**
     * Pending extreme-mode request. It is cleared by a matching write success or by ALARM_BUTTON
     * value 23.
     */
    private boolean extremeSpeedEnable_trying = false;

    @Override
    public void enableExtremeMode(String addr) {
        extremeSpeedEnable_trying = true;
        int cmd1 = 0; //set advanced setting
        int cmd2 = Values.BLE_CONNECTION_SPEED_EXTREME;
        sendCommand(addr, cmd1, cmd2);
    }

    @Override
    public void sleep(String addr) {
        // No flag is set, so a successful write here posts a plain CharacteristicWriteResultEvent.
        int cmd1 = 0; //set advanced setting
        int cmd2 = Values.BLE_CONNECTION_SLEEP;
        sendCommand(addr, cmd1, cmd2);
    }

    @Override
    public void readActivity(String addr) {
        // A device that fails isBleConnected gets only that check's event, with no connect call.
        // accumulateReading is set by ACCELERATION_EVENT 66 and cleared by 133.
        if (isBleConnected(addr)) {
            // skip while accumulated data is being read
            if (activitySettings.get(addr) == null || !activitySettings.get(addr).accumulateReading) {
                int cmd1 = Commands.READ_SENSOR;
                int cmd2 = Values.CURRENT_ACC_ACTIVITY_COUNT;
                sendCommand(addr, cmd1, cmd2);
            }
        }
    }

    @Override
    public void readAccumulatedActivity(String addr) {
        // The accumulated count is requested even while accumulateReading is true.
        if (isBleConnected(addr)) {
            int cmd1 = Commands.READ_SENSOR;
            int cmd2 = Values.ACCUMULATED_ACC_ACTIVITY_COUNT;
            sendCommand(addr, cmd1, cmd2);
        }
    }

    /**
     * Per-address state that links the setup calls to later ACCELERATION_EVENT notifications.
     * remainingSeconds and threshold are replayed after value 0. version and defaultSetting choose
     * the reply to value 65. accumulateReading holds back readActivity.
     */
    private class ActivitySetting {
        protected int remainingSeconds = 0;
        protected String version = null;
        protected boolean defaultSetting = false;
        protected boolean triggerThresholdSettingAfterDisabled = false;
        protected int threshold = 0;
        protected boolean accumulateReading = false;
    }

    /**
     * Keyed by device address. The shown code only replaces entries and never drops them.
     */
    HashMap<String, ActivitySetting> activitySettings = new HashMap<String, ActivitySetting>();

    @Override
    public void initActivity(String addr, String fwVersion, int thresholdCount, int timeSeconds) {
        // Starts a chain of steps. First it stores the threshold and time with
        // triggerThresholdSettingAfterDisabled armed, then disables the accelerometer with (4, 0).
        // When the device reports ACCELERATION_EVENT 0, onCharacteristicChanged sends (6,
        // threshold) and then the time. version stays null here, so value 65 sends nothing for
        // this entry.
        ActivitySetting setting = new ActivitySetting();

        setting.remainingSeconds = timeSeconds;
        setting.threshold = thresholdCount;
        setting.triggerThresholdSettingAfterDisabled = true;

        // A fresh object replaces any earlier entry, discarding its version, defaultSetting and
        // accumulateReading.
        if (activitySettings.get(addr) != null) {
            activitySettings.remove(addr);
            activitySettings.put(addr, setting);
        } else {
            activitySettings.put(addr, setting);
        }
        disableAccelerometer(addr);
    }

    @Override
    public void enableActivity(String addr, String fwVersion, boolean defaultVibration, int timeSeconds) {
        // Stores version and defaultSetting for the value-65 reply. The trigger flag stays false,
        // so a later value 0 replays nothing for this entry.
        ActivitySetting setting = new ActivitySetting();
        setting.version = fwVersion;
        setting.defaultSetting = defaultVibration;
        setting.remainingSeconds = timeSeconds;

        if (activitySettings.get(addr) != null) {
            activitySettings.remove(addr);
            activitySettings.put(addr, setting);
        } else {
            activitySettings.put(addr, setting);
        }

        // The time is sent at once. For example, 60 s is "3c", which gives (0x40, 60).
        sendLargeCommand(addr, "4", timeSeconds);

    }

    @Override
    public void enableActivityDemoMode(String addr, String fwVersion, int timeSeconds) {

        // Only firmware starting with "3.1." reacts. 1, 5 and 10 seconds map to 0x8B, 0x8C and
        // 0x8D with command byte 4. Any other time or version sends nothing, and no setting is
        // stored either way.
        if (fwVersion.startsWith("3.1.")) {
            switch (timeSeconds) {
                case 1:
                    int cmd1_1 = 4;
                    int cmd2_1 = hexToInt("8B");
                    sendCommand(addr, cmd1_1, cmd2_1);
                    break;
                case 5:
                    int cmd1_5 = 4;
                    int cmd2_5 = hexToInt("8C");
                    sendCommand(addr, cmd1_5, cmd2_5);
                    break;
                case 10:
                    int cmd1 = 4;
                    int cmd2 = hexToInt("8D");
                    sendCommand(addr, cmd1, cmd2);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void disableAccelerometer(String addr) {
        // An ACCELERATION_EVENT value 0 from the device is what lets onCharacteristicChanged
        // continue a pending initActivity.
        int cmd1 = 4;
        int cmd2 = 0;
        sendCommand(addr, cmd1, cmd2);
    }

    @Override
    public void setDailyGoal(String addr, int hours, int goalCount) {
        if (isBleConnected(addr)) {
            if (!AbstractBle.isGattNull(addr)) {
                // A four-byte value goes to the Z activity count characteristic, with hours cast
                // to a byte in position 0.
                BluetoothGattCharacteristic dailyGoalChar = AbstractBle.getNorvivanGatt(addr).getZActivityCountCharacteristic();
                byte[] written_val = new byte[4];
                written_val[0] = (byte) hours;
                ByteBuffer temp = ByteBuffer.allocate(4);
                temp.putInt(goalCount);

                byte[] temp_buffer = temp.array();
                Log.i(TAG, "setDailyGoal: temp_buffer: [1]=" + temp_buffer[1] + ", [2]=" + temp_buffer[2] + ", [3]=" + temp_buffer[3]);
                written_val[1] = (byte) 20;
                written_val[2] = (byte) 0;
                written_val[3] = (byte) 0;

                Log.i(TAG, "setDailyGoal: written_val: [0]=" + written_val[0] + ", [1]=" + written_val[1] + ", [2]=" + written_val[2] + ", [3]=" + written_val[3]);
                mBle.writeCharacteristic(dailyGoalChar, addr, written_val);
            }
        }
    }

    @Override
    public void turnOffDisconnectedSound(String addr) {
        // Command byte 1 with 0x01.
        int cmd1 = 1;
        int cmd2 = hexToInt("01");
        sendCommand(addr, cmd1, cmd2);
    }

    @Override
    public void turnOnDisconnectedSound(String addr, int seconds) {
        int cmd1 = 1;
        // Same digit scheme as melody: 3 seconds gives "35" = 0x35.
        int cmd2 = hexToInt(seconds + "5");
        sendCommand(addr, cmd1, cmd2);
    }

    @Override
    public void stopDiscover() {
        // Only the LE scan stops. A running mOnScanRunnable restarts it when its count next
        // returns to 0.
        mBle.stopScan();
    }

    @Override
    public void onBleConnected(BluetoothDevice device) {
        Log.v("TEST", "Start the connected process");
        // shutdownNow also drops any queued connect tasks. connect builds a new executor next
        // time.
        EventBus.getDefault().post(new BleConnectedEvent(device.getAddress()));
        sScheduledConnectExecutor.shutdownNow();
    }

    @Override
    public void onBleConnectionReleased(BluetoothDevice device) {
        EventBus.getDefault().post(new BleConnectionReleasedEvent(device.getAddress()));
    }

    @Override
    public void onBleConnectionLost(BluetoothDevice device) {
        EventBus.getDefault().post(new BleConnectionLostEvent(device.getAddress()));
        // The reconnect search restarts only if the reconnect set is not empty.
        startBuddyReconnectSearch();
    }

    @Override
    public void onCharacteristicRead(String address, BluetoothGattCharacteristic characteristic, int status) {
        // Only GATT_SUCCESS reads post events. Failed reads and unlisted UUIDs are dropped.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            UUID charUuid = characteristic.getUuid();
            if (charUuid.equals(DeviceInfoService.FIRMWARE_REVISION)) {
                String value = characteristic.getStringValue(0);
                EventBus.getDefault().post(new BuddyFwVersionReadEvent(address, value));
            } else if (charUuid.equals(DeviceInfoService.MANUFACTURER_NAME)) {
                String stringValue = characteristic.getStringValue(0);
                // The value is cut at the first NUL, so "abc\0\0" becomes "abc".
                int nullCharIndex = stringValue.indexOf("\0");
                if (nullCharIndex != -1)
                    stringValue = stringValue.substring(0, nullCharIndex);
                EventBus.getDefault().post(new ManufacturerReadEvent(address, stringValue));
            } else if (charUuid.equals(AccelerometerService.X_ACTIVITY_COUNT) ||
                    charUuid.equals(AccelerometerService.Y_ACTIVITY_COUNT) ||
                    charUuid.equals(AccelerometerService.Z_ACTIVITY_COUNT)) {
                byte[] data = characteristic.getValue();
                ByteBuffer buffer = ByteBuffer.wrap(data);
                // getInt reads the first four bytes as a signed big-endian int; fewer than four
                // bytes throws BufferUnderflowException. Widening to long keeps the sign, so FF FF
                // FF FF gives -1.
                long activity = buffer.getInt();
                EventBus.getDefault().post(new ActivityReadEvent(address, charUuid, activity));
            } else if (charUuid.equals(SafetyButtonService.COLOR_INFO)) {
                String stringValue = characteristic.getStringValue(0);
                EventBus.getDefault().post(new ColorReadEvent(address, stringValue));
            } else if (charUuid.equals(DeviceInfoService.SERIAL_NUMBER)) {
                String stringValue = characteristic.getStringValue(0);
                EventBus.getDefault().post(new SerialNumberReadEvent(address, stringValue));
            }
        }
    }

    /**
     * The speed flags are checked in the order slow, normal, high, extreme. A successful command
     * write clears only the first set flag whose speed command matches the written bytes and posts
     * only its event. Every other write,
     * including failed writes and writes to other characteristics, posts a plain
     * CharacteristicWriteResultEvent.
     */
    @Override
    public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
        // A flag already cleared by an ALARM_BUTTON value 4, 5, 7 or 23 makes the matching write
        // success fall through to the plain CharacteristicWriteResultEvent.
        if (characteristic.getUuid().equals(SafetyButtonService.COMMAND_MESSAGE) && status == BluetoothGatt.GATT_SUCCESS) {
            if (slowSpeedEnable_trying && isSpeedCommand(characteristic, Values.BLE_CONNECTION_SPEED_LOW)) {
                slowSpeedEnable_trying = false;
                EventBus.getDefault().post(new SpeedLowEnabledEvent(address));
            } else if (normalSpeedEnable_trying && isSpeedCommand(characteristic, Values.BLE_CONNECTION_SPEED_NORMAL)) {
                normalSpeedEnable_trying = false;
                EventBus.getDefault().post(new SpeedNormalEnabledEvent(address));
            } else if (highSpeedEnable_trying && isSpeedCommand(characteristic, Values.BLE_CONNECTION_SPEED_HIGH)) {
                highSpeedEnable_trying = false;
                EventBus.getDefault().post(new SpeedHighEnabledEvent(address));
            } else if (extremeSpeedEnable_trying && isSpeedCommand(characteristic, Values.BLE_CONNECTION_SPEED_EXTREME)) {
                extremeSpeedEnable_trying = false;
                EventBus.getDefault().post(new SpeedExtremeEnabledEvent(address));
            } else
                EventBus.getDefault().post(new CharacteristicWriteResultEvent(address, characteristic, status));
        } else
            EventBus.getDefault().post(new CharacteristicWriteResultEvent(address, characteristic, status));
    }

    /**
     * True only for a value of at least two bytes whose first byte is 0, the command byte every
     * enable*Mode method uses, and whose second byte equals mode read unsigned. For example, mode
     * 0x80 is stored as -128, and & 0xFF turns it back into 128.
     */
    private boolean isSpeedCommand(BluetoothGattCharacteristic characteristic, int mode) {
        byte[] value = characteristic.getValue();
        return value != null && value.length >= 2 && value[0] == 0 && (value[1] & 0xFF) == mode;
    }

    @Override
    public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
        UUID char_uuid = characteristic.getUuid();
        // The UUIDs are compared through their canonical strings, which gives the same result as
        // UUID.equals.
        if (char_uuid.toString().equals(AccelerometerService.ACCELERATION_EVENT.toString())) {
            // The first byte is read unsigned (0 to 255). Every value posts an AccelerometerEvent
            // before the switch reacts to specific ones.
            int v = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            EventBus.getDefault().post(new AccelerometerEvent(address, v));
            switch (v) {
                case 130:
                    // Values 130 and 132 start reads of the X and Y counts. The results return
                    // through onCharacteristicRead as ActivityReadEvent.
                    mBle.readCharacteristic(AccelerometerService.UUID, AccelerometerService.X_ACTIVITY_COUNT, address);
                    break;
                case 132:
                    mBle.readCharacteristic(AccelerometerService.UUID, AccelerometerService.Y_ACTIVITY_COUNT, address);
                    break;
                case 133:
                    Log.v("TEST", "Accumulated count is now empty");
                    EventBus.getDefault().post(new AccumulatedActivityEmpty(address));
                    // Clearing accumulateReading lets readActivity send again.
                    if (activitySettings.get(address) != null) {
                        activitySettings.get(address).accumulateReading = false;
                    }
                    break;
                case 66:
                    Log.v("TEST", "New hourly data is ready to be read");
                    EventBus.getDefault().post(new AccumulatedActivityAvailable(address));
                    // Setting accumulateReading makes readActivity skip until value 133 arrives.
                    if (activitySettings.get(address) != null)
                        activitySettings.get(address).accumulateReading = true;
                    break;
                case 65:
                    // Acts only on entries from enableActivity with a version starting "3.".
                    // defaultSetting true sends (4, 0x83), and false sends (4, 0x82).
                    if (activitySettings.get(address) != null && activitySettings.get(address).version != null) {
                        if (activitySettings.get(address).version.startsWith("3.")) {
                            if (activitySettings.get(address).defaultSetting) {
                                int cmd1 = 4;
                                int cmd2 = hexToInt("83");
                                sendCommand(address, cmd1, cmd2);
                            } else {
                                int cmd1 = 4;
                                int cmd2 = hexToInt("82");
                                sendCommand(address, cmd1, cmd2);
                            }
                        }
                    }
                    break;
                case 0:
                    EventBus.getDefault().post(new AccelerometerDisabled(address));
                    if (activitySettings.get(address) != null) {
                        // The trigger is cleared before sending, so a repeated 0 does not resend.
                        // Example: threshold 20 and 300 s send (6, 20) and then (0x41, 44). A
                        // threshold above 255 keeps only its low byte.
                        if (activitySettings.get(address).triggerThresholdSettingAfterDisabled) {
                            activitySettings.get(address).triggerThresholdSettingAfterDisabled = false;
                            //set the threshold

                            int cmd1 = 6;
                            int cmd2 = activitySettings.get(address).threshold;
                            sendCommand(address, cmd1, cmd2);
                            //start activity with time settings
                            sendLargeCommand(address, "4", activitySettings.get(address).remainingSeconds);
                        }
                    }
                    break;
                // Values 139 and 138 both post AccelerometerEnabled. Unlisted values get only the
                // AccelerometerEvent posted above.
                case 139:
                    EventBus.getDefault().post(new AccelerometerEnabled(address));
                    break;
                case 138:
                    EventBus.getDefault().post(new AccelerometerEnabled(address));
                    break;
            }

        } else if (char_uuid.toString().equals(SafetyButtonService.ALARM_BUTTON.toString())) {
            int v = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            // The first byte is read unsigned. 3, 1, 0, 2 and 255 are single button or melody
            // events. 8 is a double click, and 9 to 17 inclusive a multiple click. 4, 5, 7 and 23
            // confirm speed changes and post nothing when that speed has no pending request.
            if (v == 3)
                EventBus.getDefault().post(new ButtonClickedEvent(address));
            else if (v == 1)
                EventBus.getDefault().post(new ButtonLongClickedEvent(address));
            else if (v == 0)
                EventBus.getDefault().post(new ButtonUpEvent(address));
            else if (v == 2)
                EventBus.getDefault().post(new ButtonDownEvent(address));
            else if (v == 255)
                EventBus.getDefault().post(new DefaultMelodyStoredEvent(address));
            else if (v == 4) {
                if (slowSpeedEnable_trying) {
                    slowSpeedEnable_trying = false;
                    EventBus.getDefault().post(new SpeedLowEnabledEvent(address));
                }
            } else if (v == 5) {
                if (normalSpeedEnable_trying) {
                    normalSpeedEnable_trying = false;
                    EventBus.getDefault().post(new SpeedNormalEnabledEvent(address));
                }
            } else if (v == 7) {
                if (highSpeedEnable_trying) {
                    highSpeedEnable_trying = false;
                    EventBus.getDefault().post(new SpeedHighEnabledEvent(address));
                }
            } else if (v == 23) {
                if (extremeSpeedEnable_trying) {
                    extremeSpeedEnable_trying = false;
                    EventBus.getDefault().post(new SpeedExtremeEnabledEvent(address));
                }
            } else if (v == 8) {
                EventBus.getDefault().post(new ButtonDoubleClickedEvent(address));
            } else if (v >= 9 && v <= 17) {
                    EventBus.getDefault().post(new ButtonMultipleClickedEvent(address));
            }


        } else if (characteristic.getUuid().equals(SafetyButtonService.TEMPERATURE_LEVEL)) {
            byte[] data = characteristic.getValue();
            ByteBuffer buffer = ByteBuffer.wrap(data);
            // A signed big-endian short in tenths of a degree. Bytes 0x00 0xFA are 250, giving
            // 25.0; 0xFF 0xF6 are -10, giving -1.0.
            float temp = (float) (buffer.getShort() / 10.0); //return/delivery in 0.1 Deg
            EventBus.getDefault().post(new TemperatureUpdateEvent(address, temp));
        } else if (characteristic.getUuid().equals(SafetyButtonService.BATTERY_LEVEL)) {
            byte[] data = characteristic.getValue();
            ByteBuffer buffer = ByteBuffer.wrap(data);
            // The first two bytes are read as a signed big-endian short and posted as is.
            short level = buffer.getShort();
            EventBus.getDefault().post(new BatterLevelUpdateEvent(address, level));
        } else if (characteristic.getUuid().equals(OADService.IMAGE_BLOCK)) {
            byte[] temp_value = characteristic.getValue();
            // Swaps the first two bytes so the big-endian buffer reads them as a little-endian
            // number. [0x05, 0x01] becomes [0x01, 0x05], read as 0x0105 = 261. At least two bytes
            // are needed, and later bytes are not passed on.
            byte[] reversed_value = new byte[]{temp_value[1], temp_value[0]};

            ByteBuffer buffer = ByteBuffer.wrap(reversed_value);
            EventBus.getDefault().post(new ImageBlockUpdateEvent(address, buffer));
        } else if (characteristic.getUuid().equals(OADService.IMAGE_IDENTITY)) {
            byte[] data = characteristic.getValue();
            ByteBuffer buffer = ByteBuffer.wrap(data);
            // The whole value is wrapped at position 0 in the default big-endian order, and
            // subscribers decode it.
            EventBus.getDefault().post(new ImageIdentityUpdateEvent(address, buffer));
        }
    }

    /**
     * Descriptor write results are ignored.
     */
    @Override
    public void onDescriptorWrite(String address, BluetoothGattDescriptor descriptor, int status) {
    }

    @Override
    public void onReadRemoteRssi(String address, int rssi, int status) {
        // The RSSI is posted whatever the status is.
        EventBus.getDefault().post(new RssiUpdateEvent(address, rssi));
    }


    @Override
    public void onBluetoothAdapterNotAvailable() {
        EventBus.getDefault().post(new BluetoothAdapterNotAvailableEvent());
    }

    @Override
    public void onBluetoothAdapterStateChanged(int state) {
        // Turning the adapter off posts nothing here. Unavailability only surfaces when a search
        // method or scan runnable next finds the adapter disabled.
        if (state == BluetoothAdapter.STATE_ON) EventBus.getDefault().post(new BluetoothAdapterAvailableEvent());
    }

    @Override
    public void onDiscoveredReconnectionDevice(String addr, int rssi) {
        // connect rejects the device with a failure event if it is already connected, connecting
        // or disconnecting.
        connect(addr);
    }

    @Override
    public void onScanStopped() {
        isScanning = false;
    }

    @Override
    public void onScanning() {
        isScanning = true;
    }

    @Override
    public void onDiscoveredBuddy(BluetoothDevice device, int rssi) {
        String deviceAddr = device.getAddress();
        // Devices in the reconnect set are left to the reconnect path and are not reported as new
        // discoveries.
        if (!mBle.isClientInReconnectSet(deviceAddr)) {
            EventBus.getDefault().post(new DiscoveredBuddyEvent(deviceAddr, rssi));
        }
    }


    @Override
    public void onReconnectDeviceSetEmpty() {
        // Stops the reconnect search and shuts down its executor.
        stopBuddyReconnectSearch();
    }

    /**
     * Returns true for STATE_DISCONNECTED and for any state not listed. Each rejection posts a
     * BleConnectionRequestFailedEvent, so every call can post an event. getRemoteDevice throws
     * IllegalArgumentException for a malformed address.
     */
    private boolean isDisconnected(String addr) {
        boolean isDisconnected = true;
        BluetoothDevice device = AbstractBle.getBluetoothAdapter().getRemoteDevice(addr);
        int state = AbstractBle.getGattConnectionState(device);
        switch(state) {
            case BluetoothProfile.STATE_CONNECTED:
                EventBus.getDefault().post(new BleConnectionRequestFailedEvent(addr, "Device " + addr + " already connected"));
                isDisconnected = false;
                break;

            case BluetoothProfile.STATE_CONNECTING:
                EventBus.getDefault().post(new BleConnectionRequestFailedEvent(addr, "Device " + addr + " already connecting. Please wait."));
                isDisconnected = false;
                break;

            case BluetoothProfile.STATE_DISCONNECTING:
                EventBus.getDefault().post(new BleConnectionRequestFailedEvent(addr, "Device " + addr + " disconnecting. Try again after release completed."));
                isDisconnected = false;
                break;
        }

        return isDisconnected;
    }

    /**
     * Returns true for STATE_CONNECTED and for any state not listed. A disconnected device posts
     * ReleaseFailedEvent whatever the caller, so a command or read on a released device also posts
     * it. Connecting and disconnecting post a BleConnectionRequestFailedEvent.
     */
    public boolean isBleConnected(String addr) {
        boolean isBleConnected = true;
        BluetoothDevice device = AbstractBle.getBluetoothAdapter().getRemoteDevice(addr);
        int state = AbstractBle.getGattConnectionState(device);
        switch(state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                EventBus.getDefault().post(new ReleaseFailedEvent(addr, "Device " + addr + " already released"));
                isBleConnected = false;
                break;

            case BluetoothProfile.STATE_CONNECTING:
                EventBus.getDefault().post(new BleConnectionRequestFailedEvent(addr, "Device " + addr + " already connecting. Try again after connection completed"));
                isBleConnected = false;
                break;

            case BluetoothProfile.STATE_DISCONNECTING:
                EventBus.getDefault().post(new BleConnectionRequestFailedEvent(addr, "Device " + addr + " disconnecting. Please wait."));
                isBleConnected = false;
                break;
        }

        return isBleConnected;
    }

    public void addClientToReconnectSet(String addr)    {
        Log.i(TAG, "startAddingClientToReconnectSet: ");
        // A device not reported connected (disconnected, connecting or disconnecting) is added and
        // the reconnect search starts: after 5000 ms below SDK 21, at once otherwise. A connected
        // device goes to connect instead, where isDisconnected posts the already-connected
        // failure.
        if (!isBleConnected(addr)) {
            Log.i(TAG, "addClientToReconnectSet: ");
            mBle.addClientToReconnectSet(addr);
            if (android.os.Build.VERSION.SDK_INT < 21)
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startBuddyReconnectSearch();
                    }
                }, 5000);
            else startBuddyReconnectSearch();
        } else {
            connect(addr);
        }
    }

    public boolean isClientInReconnectSet(String addr) {
        return mBle.isClientInReconnectSet(addr);
    }

    public void removeClientFromReconnectSet(String addr) {
        Log.v(TAG, "removeClientFromReconnectSet: reconnect_set_size:" + mBle.reconnectionSetSize());
        mBle.removeClientFromReconnectSet(addr);
        Log.v(TAG, "removeClientFromReconnectSet: reconnect_set_size:" + mBle.reconnectionSetSize());
        // An empty set stops the reconnect search. Otherwise the search is restarted, which resets
        // reSearchPeriodCount, so the next run stops and restarts the reconnect scan.
        if (mBle.isReconnectSetEmpty()) {
            stopBuddyReconnectSearch();
        } else {
            if (android.os.Build.VERSION.SDK_INT < 21)
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startBuddyReconnectSearch();
                    }
                }, 5000);
            else startBuddyReconnectSearch();

        }
    }

    private BluetoothAdapter getBluetoothAdapter() {
        // Reads the static adapter on every call, so each check sees the current adapter field.
        return AbstractBle.sBluetoothAdapter;
    }

    private int hexToInt(String s) {
        // Parses the string as hex: "8F" is 143 and "35" is 53. Non-hex text throws
        // NumberFormatException.
        return Integer.parseInt(s, 16);
    }

    private byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
    /*
    Runnables for scanning threads
     */

    private int searchPeriodCount = 0;
    /**
     * Each run adds 1 to searchPeriodCount. A run that finds 0 stops and starts the scan, and the
     * run that brings the count to 5 stops the scan and resets it to 0. At 1000 ms periods, the
     * scan runs from run 1 to run 5 (about 4 s), is off about 1 s, and restarts on run 6.
     */
    private Runnable mOnScanRunnable = new Runnable() {
        @Override
        public void run() {
            if (getBluetoothAdapter().isEnabled()) {
                if (searchPeriodCount == 0) {
                    mBle.stopScan();
                    mBle.startScan();
                }
                searchPeriodCount += 1;
                if (searchPeriodCount >= 5) {
                    mBle.stopScan();
                    searchPeriodCount = 0;
                }
            } else {
                // stopBuddySearch shuts this executor down. It also finds the adapter off and
                // posts the unavailability event a second time.
                onBluetoothAdapterNotAvailable();
                stopBuddySearch();
            }
        }
    };

    private int reSearchPeriodCount = 0;
    /**
     * Same five-run cycle as mOnScanRunnable, but for the reconnect scan, counted in
     * reSearchPeriodCount.
     */
    private Runnable mOnReconnectScanRunnable = new Runnable() {
        @Override
        public void run() {
            if (getBluetoothAdapter().isEnabled()) {
                if (reSearchPeriodCount == 0) {
                    mBle.stopReconnectScan();
                    mBle.startReconnectScan();
                }
                reSearchPeriodCount += 1;
                if (reSearchPeriodCount >= 5) {
                    mBle.stopReconnectScan();
                    reSearchPeriodCount = 0;
                }
            } else {
                // With the adapter off, the reconnect search and its executor are stopped as well.
                onBluetoothAdapterNotAvailable();
                stopBuddyReconnectSearch();
            }
        }
    };
}
