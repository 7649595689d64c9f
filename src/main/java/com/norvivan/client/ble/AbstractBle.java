package com.norvivan.client.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.norvivan.client.ble.tasks.CloseGattTask;
import com.norvivan.client.ble.tasks.ConnectGattTask;
import com.norvivan.client.ble.tasks.DisconnectGattTask;
import com.norvivan.client.ble.tasks.EnableNotificationsTask;
import com.norvivan.client.ble.tasks.ReadCharacteristicTask;
import com.norvivan.client.ble.tasks.WriteCharacteristicTask;
import com.norvivan.client.domain.entity.NorviVanBuddyProfile;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Abstract class from which the JB, Lollipop and Marshmallow variants inherit. Holds the code
 * shared between SDK versions.
 */
public abstract class AbstractBle {

    public static final String TAG = "BLETAG";
    public static BluetoothAdapter sBluetoothAdapter;
    protected static Context sContext;
    // mapping of address (device MAC) to a gatt object
    private static Map<String, NorvivanGatt> sGattMap = new LinkedHashMap<>();
    public static final HashSet<String> reconnection_set = new HashSet<>();
    public static final HashMap<String, Long> blacklist_set = new HashMap<>();
    private BleCallback mBleCallback;
    // callback for le scans
    protected BleScannerCallback mLeScannerCallback;
    protected BleScannerCallback mLeReconnectScannerCallback;
    protected GattCallback mBleGattCallback;
    protected boolean continueScanning = true;
    private Handler mHandler;

    /**
     * Constructor.
     *
     * @param context referencing the application context.
     */
    public AbstractBle(Context context) {
        sContext = context;
        initBluetoothAdapter();
        mHandler = new Handler();
        continueScanning = true;
    }

    /**
     * Starts scanning for devices. Does nothing here.
     */
    public void startScan() {
    }

    /**
     * Stops scanning for devices. Does nothing here.
     */
    public void stopScan() {
    }

    /**
     * Gets the local Bluetooth adapter for the first time.
     *
     * @return The BluetoothAdapter.
     */
    private static BluetoothAdapter initBluetoothAdapter() {
        // The adapter is fetched once and kept; if it is null it is fetched again on the next
        // call.
        if (sBluetoothAdapter == null) {
            BluetoothManager btManager = getBluetoothManager();
            sBluetoothAdapter = (btManager != null ? btManager.getAdapter() : null);
        }
        return sBluetoothAdapter;
    }

    /**
     * Construct a Ble class for the corresponding SDK version.
     *
     * @param application The application.
     * @return The newly constructed instance.
     */
    public static AbstractBle constructBleClassForVersion(Application application) {
        // Below Jelly Bean MR2 no variant applies and null is returned, so callers must check for
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new BleJellyBean(application);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new BleLollipop(application);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new BleMarshmallow(application);
        }

        return null;
    }

    /**
     * Static method to determine if Bluetooth is currently enabled.
     *
     * @return True if bluetooth is enabled; false otherwise.
     */
    public static boolean isBluetoothEnabled() {
        initBluetoothAdapter();
        return (sBluetoothAdapter != null && sBluetoothAdapter.isEnabled());
    }

    /**
     * Enable the BLE bluetoothAdapter.
     *
     * @param bluetoothAdapter The bluetoothAdapter to be enabled.
     */
    public static void enableBluetoothAdapter(BluetoothAdapter bluetoothAdapter) {
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
    }

    /**
     * Get the BLE connection state of the BLE device.
     *
     * @param bluetoothDevice The device to get connection state for.
     * @return The connection state of the device.
     */
    public static int getGattConnectionState(BluetoothDevice bluetoothDevice) {
        // Throws if the Bluetooth manager is null, for example before any constructor has set the
        // context.
        return getBluetoothManager().getConnectionState(
                bluetoothDevice, BluetoothGatt.GATT
        );
    }

    /**
     * Determines if the device has Bluetooth hardware.
     *
     * @param context The context to check.
     * @return True if BLE hardware is supported.
     */
    public static boolean deviceHasBluetoothHardware(Context context) {
        // The context argument is ignored; the stored static context is used instead.
        return (getBluetoothManager() != null);
    }


    public static BluetoothAdapter getBluetoothAdapter() {
        return sBluetoothAdapter;
    }

    /**
     * Get the bluetooth manager.
     *
     * @return The bluetooth manager.
     */
    public static BluetoothManager getBluetoothManager() {
        // sContext must already be set by a constructor; before that this throws
        // NullPointerException.
        return (BluetoothManager) sContext.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * Queues a connection task for the device.
     *
     * @param address The device address to connect to.
     */
    public void connect(@NonNull String address) {
        Log.i(TAG, "connect: ConnectGattTask created");
        // Scanning is paused while connecting; before M it resumes after 5000 ms, from M on it
        // resumes at once.
        continueScanning = false;

        // before M, scanning is suspended for a fixed time
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    continueScanning = true;
                }
            }, 5000);
        } else {
            continueScanning = true;
        }

        ConnectGattTask task = new ConnectGattTask(this, address);
        // Clearing the queue first drops tasks still pending for this address, so the connect runs
        // next.
        BleTaskManager.getJobExecutorInstance(address).clearQueue();
        BleTaskManager.getJobExecutorInstance(address).execute(task);
    }

    public void setContinueScanning(boolean val) {
        Log.i(TAG, "setContinueScanning: " + val);
        continueScanning = val;
    }

    public boolean getContinueScanning() {
        return continueScanning;
    }

    // Refreshes the device cache through the hidden BluetoothGatt.refresh() method, called via reflection.
    private boolean refreshDeviceCache(BluetoothGatt gatt) {
        try {
            // getMethod either returns a method or throws, so a missing refresh ends up in the
            // catch and returns false.
            final Method refresh = gatt.getClass().getMethod("refresh");
            if (refresh != null) {
                return ((Boolean) refresh.invoke(gatt)).booleanValue();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Disconnects from the given device.
     *
     * @param address The device address to disconnect from.
     */
    public void disconnect(String address) {
        DisconnectGattTask task = new DisconnectGattTask(this, address);
        BleTaskManager.getJobExecutorInstance(address).execute(task);
    }

    /**
     * Queues tasks that enable notifications on the device, either for each of its descriptors
     * or for the known characteristics of its services.
     *
     * @param address    The device address to enable notifications on.
     * @param useService True to use the known service characteristics, false to use the descriptors.
     */
    public void enableNotifications(String address, boolean useService) {
        Log.i(TAG, "enable notification tasks with useService=" + useService);

        // Queued tasks run one at a time per address, in the order added below.
        if (!AbstractBle.isGattNull(address)) {
            if (!useService) {
                for (BluetoothGattDescriptor d :
                        AbstractBle.getNorvivanGatt(address).getDescriptors()) {
                    EnableNotificationsTask task = new EnableNotificationsTask(
                            AbstractBle.this, address, d
                    );
                    BleTaskManager.getJobExecutorInstance(address).execute(task);
                }
            } else {
                // The alarm button is enabled first; the acceleration descriptor write then
                // triggers onBleConnected.
                EnableNotificationsTask taskButton = new EnableNotificationsTask(
                        AbstractBle.this, address,
                        NorviVanBuddyProfile.SafetyButtonService.UUID,
                        NorviVanBuddyProfile.SafetyButtonService.ALARM_BUTTON);
                BleTaskManager.getJobExecutorInstance(address).execute(taskButton);

                EnableNotificationsTask task = new EnableNotificationsTask(
                        AbstractBle.this, address,
                        NorviVanBuddyProfile.AccelerometerService.UUID,
                        NorviVanBuddyProfile.AccelerometerService.ACCELERATION_EVENT);
                BleTaskManager.getJobExecutorInstance(address).execute(task);

                EnableNotificationsTask taskTemperature = new EnableNotificationsTask(
                        AbstractBle.this, address,
                        NorviVanBuddyProfile.SafetyButtonService.UUID,
                        NorviVanBuddyProfile.SafetyButtonService.TEMPERATURE_LEVEL);
                BleTaskManager.getJobExecutorInstance(address).execute(taskTemperature);

                EnableNotificationsTask taskBatteryLevel = new EnableNotificationsTask(
                        AbstractBle.this, address,
                        NorviVanBuddyProfile.SafetyButtonService.UUID,
                        NorviVanBuddyProfile.SafetyButtonService.BATTERY_LEVEL);
                BleTaskManager.getJobExecutorInstance(address).execute(taskBatteryLevel);

                EnableNotificationsTask taskRSSILevel = new EnableNotificationsTask(
                        AbstractBle.this, address,
                        NorviVanBuddyProfile.SafetyButtonService.UUID,
                        NorviVanBuddyProfile.SafetyButtonService.RSSI_LEVEL);
                BleTaskManager.getJobExecutorInstance(address).execute(taskRSSILevel);
            }
        }
    }

    /**
     * Queues tasks that enable OAD notifications on the device, either for each of its OAD
     * descriptors or for the OAD service characteristics.
     *
     * @param address    The device address to enable notifications on.
     * @param useService True to use the OAD service characteristics, false to use the descriptors.
     */
    public void enableOADNotifications(String address, boolean useService) {
        Log.i(TAG, "enable OAD notification tasks with useService=" + useService);

        if (!AbstractBle.isGattNull(address)) {
            if (!useService) {
                for (BluetoothGattDescriptor d :
                        AbstractBle.getNorvivanGatt(address).getOADDescriptors()) {
                    EnableNotificationsTask task = new EnableNotificationsTask(
                            AbstractBle.this, address, d
                    );
                    BleTaskManager.getJobExecutorInstance(address).execute(task);
                }
            } else {

                EnableNotificationsTask task = new EnableNotificationsTask(
                        AbstractBle.this, address,
                        NorviVanBuddyProfile.OADService.UUID,
                        NorviVanBuddyProfile.OADService.IMAGE_IDENTITY);
                BleTaskManager.getJobExecutorInstance(address).execute(task);

                task = new EnableNotificationsTask(
                        AbstractBle.this, address,
                        NorviVanBuddyProfile.OADService.UUID,
                        NorviVanBuddyProfile.OADService.IMAGE_BLOCK);
                BleTaskManager.getJobExecutorInstance(address).execute(task);
            }
        }
    }

    /**
     * Return the instance of the gatt map.
     *
     * @return The list of bluetooth gatt objects.
     */
    public Map<String, NorvivanGatt> getGattMap() {
        return sGattMap;
    }

    /**
     * Return the instance of the ble gatt callback.
     *
     * @return The callback object.
     */
    public GattCallback getBleGattCallback() {
        // Created lazily with the callback held at that moment; a later setBleCallback does not
        // reach an existing instance.
        if (mBleGattCallback == null) {
            mBleGattCallback = new GattCallback(getBleCallback());
        }
        return mBleGattCallback;
    }

    /**
     * Return the instance of the ble callback.
     *
     * @return The callback object.
     */
    public BleCallback getBleCallback() {
        return mBleCallback;
    }

    /**
     * Set the callback object for this instance.
     *
     * @param bleCallback The callback object reference.
     */
    public void setBleCallback(BleCallback bleCallback) {
        mBleCallback = bleCallback;
    }

    /**
     * Write to the characteristic with the given characteristic. Need to use one of the
     * writeCharacteristic methods listed below.
     *
     * @param characteristic The characteristic id to write to.
     * @param address        The address of the device.
     * @param bytesValue     The byte array of data to write to the characteristic.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic,
                                    String address, byte[] bytesValue) {
        WriteCharacteristicTask task = new WriteCharacteristicTask(this, address,
                characteristic,
                bytesValue,
                null
        );
        BleTaskManager.getJobExecutorInstance(address).execute(task);
    }

    public void writeCharacteristic(UUID serviceId,
                                    UUID characteristicId, String address, byte[] bytesValue) {
        WriteCharacteristicTask task = new WriteCharacteristicTask(this, address,
                serviceId,
                characteristicId,
                bytesValue,
                null
        );
        BleTaskManager.getJobExecutorInstance(address).execute(task);
    }

    /**
     * Write to the characteristic with the given characteristic. Need to use one of the
     * writeCharacteristic methods listed below.
     *
     * @param characteristic The characteristic id to write to.
     * @param address        The address of the device.
     * @param stringValue    The string value to write to the characteristic.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic,
                                    String address, String stringValue) {
        WriteCharacteristicTask task = new WriteCharacteristicTask(this, address,
                characteristic,
                null,
                stringValue
        );
        BleTaskManager.getJobExecutorInstance(address).execute(task);
    }

    public void writeCharacteristic(UUID serviceId,
                                    UUID characteristicId, String address, String stringValue) {

        WriteCharacteristicTask task = new WriteCharacteristicTask(this, address,
                serviceId,
                characteristicId,
                null,
                stringValue
        );
        BleTaskManager.getJobExecutorInstance(address).execute(task);
    }

    /**
     * Read from the characteristic with the given uuid.
     *
     * @param characteristic The characteristic id to read.
     * @param address        The address of the device.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic,
                                   String address) {
        ReadCharacteristicTask task = new ReadCharacteristicTask(this, address, characteristic);
        BleTaskManager.getJobExecutorInstance(address).execute(task);
    }

    public void readCharacteristic(UUID serviceId,
                                   UUID characteristicId, String address) {
        ReadCharacteristicTask task = new ReadCharacteristicTask(this, address, serviceId, characteristicId);
        BleTaskManager.getJobExecutorInstance(address).execute(task);
    }

    /**
     * Check if the device is connected or connecting.
     *
     * @param address The address of the device to query.
     * @return True if connected or connecting, false otherwise.
     */
    public boolean isConnected(String address) {
        // Throws IllegalArgumentException for an address that is not a valid MAC format.
        BluetoothDevice device = getBluetoothAdapter().getRemoteDevice(address);
        int connectionState = getGattConnectionState(device);
        int connectedDevice = BluetoothProfile.STATE_CONNECTED;
        int connectingDevice = BluetoothProfile.STATE_CONNECTING;

        return (connectionState == connectedDevice || connectionState == connectingDevice);
    }

    public abstract void startReconnectScan();

    public abstract void stopReconnectScan();

    /**
     * The sets are static and shared by all instances, but these methods lock only on this
     * instance.
     */
    public synchronized void addClientToReconnectSet(String address) {
        Log.i(TAG, "addClientToReconnectSet: ");
        reconnection_set.add(address);
        // Any change to the reconnect set clears every blacklist entry, including entries for
        // other addresses.
        blacklist_set.clear();
    }

    public synchronized boolean isClientInReconnectSet(String address){
        Log.i(TAG, "isClientInReconnectSet: address=" + address +", inSet="+reconnection_set.contains(address));
        Log.i(TAG, "isClientInReconnectSet: theSet");
        for (String item : reconnection_set) {
            Log.i(TAG, "isClientInReconnectSet: item="+ item);
        }
        // An empty set stops the reconnect scan as a side effect of this check.
        if(reconnection_set.size() == 0) stopReconnectScan();
        return reconnection_set.contains(address);
    }

    public synchronized void removeClientFromReconnectSet(String address) {
        Log.i(TAG, "removeClientFromReconnectSet: ");
        reconnection_set.remove(address);
        blacklist_set.clear();
    }

    public synchronized boolean isReconnectSetEmpty(){
        Log.i(TAG, "isReconnectSetEmpty: ");
        return reconnection_set.isEmpty();
    }

    public synchronized int reconnectionSetSize(){
        Log.i(TAG, "reconnectionSetSize: ");
        return reconnection_set.size();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Check if the gatt object is null or not instantiated at all.
     *
     * @param address The address to check on.
     * @return True if it's null, false otherwise.
     */
    public static boolean isGattNull(String address) {
        // Lookups share the map's own lock, which getNorvivanGatt takes again; Java monitors are
        // reentrant, so this does not deadlock.
        synchronized (sGattMap) {
            NorvivanGatt norvivanDevice = AbstractBle.getNorvivanGatt(address);

            if (norvivanDevice != null) {
                BluetoothGatt gatt = norvivanDevice.getGatt();
                if (gatt != null) {
                    return false;
                }
            }

            // A missing gatt still advances the queue, so the caller can return without issuing a
            // request and no callback will arrive to do it.
            BleTaskManager.getJobExecutorInstance(address).scheduleNext();
            return true;
        }
    }

    /**
     * Get the bluetooth gatt object for the given address.
     *
     * @param address The address to get the gatt with.
     * @return The gatt from the map.
     */
    public static NorvivanGatt getNorvivanGatt(String address) {
        synchronized (sGattMap) {
            return sGattMap.get(address);
        }
    }

    /**
     * Inner GATT callback class to configure allowing retries and schedule jobs.
     */
    public class GattCallback extends BluetoothGattCallback {
        private BleCallback mBleCallback;

        /**
         * Public scoped constructor.
         *
         * @param bleCallback The callback to use.
         */
        public GattCallback(BleCallback bleCallback) {
            mBleCallback = bleCallback;
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            String address = gatt.getDevice().getAddress();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BluetoothDevice device = gatt.getDevice();
                if (device != null) {
                    Log.i(TAG, "Buddy connected: " + address);
                    enableNotifications(address, true);
                }
            } else {
                Log.i(TAG, "Buddy service discovery RE-TRIED: " + address);
                // A failed discovery is retried with no limit, so a device that keeps failing
                // keeps retrying.
                gatt.discoverServices();
            }
        }
        /**
         * Seconds since the epoch, the same unit the blacklist deadlines use.
         */
        public long getUnixTime(){
            long seconds = System.currentTimeMillis()/1000;
            return seconds;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // This check comes after gatt was already dereferenced above, so it cannot prevent
                // a null dereference.
                if (gatt == null) {
                    return;
                }
                // Before Nougat, notifications are enabled from the descriptors without
                // discovering services; from Nougat on, services are discovered first.
                int NougatVersion = 24;
                if (Build.VERSION.SDK_INT < NougatVersion) {
                    BluetoothDevice device = gatt.getDevice();
                    if (device == null) return;
                    Log.i(TAG, "Buddy connected: " + address);
                    enableNotifications(address, false);
                } else {
                    Log.i(TAG, "Buddy service discovery: " + address);
                    // Discovery is cancelled before service discovery starts, so classic device
                    // discovery does not run alongside it.
                    getBluetoothAdapter().cancelDiscovery();
                    gatt.discoverServices();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Buddy disconnected: " + address);
                Log.i(TAG, "Buddy disconnected (state): " + newState);
                Log.i(TAG, "Buddy disconnected (status): " + status);

                onConnectionDown(gatt);

                if (status != BluetoothGatt.GATT_SUCCESS) {
                    mBleCallback.onBleConnectionLost(gatt.getDevice());
                } else {
                    mBleCallback.onBleConnectionReleased(gatt.getDevice());
                }
                // ensure the reference itself is properly closed
                try {
                    gatt.disconnect();
                    gatt.close();
                } catch (Exception e) {
                    Log.d(TAG, "Close the GATT ignored: " + e);
                }
                // blacklist the device for 60 seconds after status 133
                if (status == 0x85){
                    blacklist_set.put(address,getUnixTime() + 60L);
                }
            }
            // A failure outside the disconnected branch also queues a close task and reports
            // connection lost.
            if (newState != BluetoothProfile.STATE_DISCONNECTED
                    && status != BluetoothGatt.GATT_SUCCESS) {
                onConnectionDown(gatt);

                mBleCallback.onBleConnectionLost(gatt.getDevice());
            }
            // Every callback must advance the per-address queue, or the tasks behind the one that
            // just finished never run.
            BleTaskManager.getJobExecutorInstance(gatt.getDevice().getAddress()).scheduleNext();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "Characteristic written success: " +
                        NorvivanGatt.getCharacteristicNameForUuid(characteristic.getUuid()));
            } else {
                Log.i(TAG, "Characteristic write failure: " +
                        NorvivanGatt.getCharacteristicNameForUuid(characteristic.getUuid()));
            }
            mBleCallback.onCharacteristicWrite(gatt.getDevice().getAddress(), characteristic, status);
            BleTaskManager.getJobExecutorInstance(gatt.getDevice().getAddress()).scheduleNext();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            mBleCallback.onCharacteristicRead(gatt.getDevice().getAddress(), characteristic, status);
            BleTaskManager.getJobExecutorInstance(gatt.getDevice().getAddress()).scheduleNext();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.i(TAG, "Characteristic valued changed: " +
                    characteristic.getUuid() + " for device: " +
                    gatt.getDevice().getAddress() + ", value: " +
                    characteristic.getValue().toString()
            );
            mBleCallback.onCharacteristicChanged(gatt.getDevice().getAddress(), characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            UUID descriptor_UUID = null;
            descriptor_UUID = descriptor.getCharacteristic().getUuid();

            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "Descriptor written for characteristic: " +
                        NorvivanGatt.getCharacteristicNameForUuid(descriptor_UUID));

                Log.i(TAG, "onDescriptorWrite: UUID of ACCEL_EVENT = "+ NorviVanBuddyProfile.AccelerometerService.ACCELERATION_EVENT);

                String in_uuid = descriptor_UUID.toString();
                String cmp_uuid = NorviVanBuddyProfile.AccelerometerService.ACCELERATION_EVENT.toString();
                // Acceleration is the second characteristic enabled in service mode, so its
                // descriptor write stands for "notifications ready"; onBleConnected runs in
                // finally even if the sleep is interrupted.
                if (in_uuid.equals(cmp_uuid)) {
                    Log.i(TAG, "OnDescriptorWrite : UUID equal check = true");
                    try {
                        // This sleep blocks the Bluetooth callback thread for half a second before
                        // the connected event is sent.
                        Thread.sleep(500);                           //wait for 0.5 second
                    } catch (Exception f)
                    {
                    } finally {
                        mBleCallback.onBleConnected(gatt.getDevice());
                    }
                }
            } else {
                Log.i(TAG, "Descriptor write failure for characteristic: " +
                        NorvivanGatt.getCharacteristicNameForUuid(descriptor_UUID));

                // A failed descriptor write drops the link; the disconnect callback that follows
                // then queues its own close.
                gatt.disconnect();
            }
            mBleCallback.onDescriptorWrite(gatt.getDevice().getAddress(), descriptor, status);
            BleTaskManager.getJobExecutorInstance(gatt.getDevice().getAddress()).scheduleNext();
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mBleCallback.onReadRemoteRssi(gatt.getDevice().getAddress(), rssi, status);
                BleTaskManager.getJobExecutorInstance(gatt.getDevice().getAddress()).scheduleNext();
            } else {
                // On an RSSI failure the queue is not advanced here; it moves on only through the
                // connection-state callbacks that follow the disconnect.
                gatt.disconnect();
            }
        }

        /**
         * Called when a connection to a peripheral has been lost. Queues a
         * {@link CloseGattTask} for the device and schedules the next job.
         *
         * @param gatt The BluetoothGatt of the device
         */
        private void onConnectionDown(BluetoothGatt gatt) {
            String address = gatt.getDevice().getAddress();

            CloseGattTask closeTask = new CloseGattTask(AbstractBle.this, address);

            BleTaskManager.getJobExecutorInstance(address).execute(closeTask);
            BleTaskManager.getJobExecutorInstance(gatt.getDevice().getAddress()).scheduleNext();
        }
    }
}
