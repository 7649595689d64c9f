package com.norvivan.client.ble;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
import static android.bluetooth.BluetoothGattService.SERVICE_TYPE_PRIMARY;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.norvivan.client.domain.entity.NorviVanBuddyProfile;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Builds a local copy of the device's GATT table and injects it into a BluetoothGatt through
 * reflection, so that reads, writes and descriptor writes can be issued without running service
 * discovery.
 */
public class NorvivanGatt {

    BluetoothGatt mGatt;

    /* DeviceInfo */
    BluetoothGattService mDeviceInfoService;
    BluetoothGattCharacteristic mFwRevision;
    BluetoothGattCharacteristic mManufacturerName;
    BluetoothGattCharacteristic mSerialNumber;
    /* Accelerometer */
    BluetoothGattService mAccelerometerService;
    BluetoothGattCharacteristic mAccelerationEvent;
    BluetoothGattDescriptor mAccelerationEventCccd;
    BluetoothGattCharacteristic mXActivityCount;
    BluetoothGattCharacteristic mYActivityCount;
    BluetoothGattCharacteristic mZActivityCount;
    BluetoothGattCharacteristic mXAccumulatedActivityCount;
    BluetoothGattCharacteristic mYAccumulatedActivityCount;
    BluetoothGattCharacteristic mZAccumulatedActivityCount;

    /* SafetyButton */
    BluetoothGattService mSafetyButtonService;
    BluetoothGattCharacteristic mAlarmButton;
    BluetoothGattDescriptor mAlarmButtonCccd;
    BluetoothGattCharacteristic mBatteryLevel;
    BluetoothGattDescriptor mBatteryLevelCccd;
    BluetoothGattCharacteristic mRssiLevel;
    BluetoothGattDescriptor mRssiLevelCccd;
    BluetoothGattCharacteristic mTemperatureLevel;
    BluetoothGattDescriptor mTemperatureLevelCccd;
    BluetoothGattCharacteristic mCommandMessage;
    BluetoothGattCharacteristic mMelodyMessage;
    BluetoothGattCharacteristic mColorInfo;

    private Set<BluetoothGattDescriptor> mDescriptorList = new HashSet<>();
    private Set<BluetoothGattDescriptor> mOADDescriptorList = new HashSet<>();

    /* OAD */
    BluetoothGattService mOADService;
    BluetoothGattCharacteristic mImageIdentity;
    BluetoothGattDescriptor mImageIdentityCccd;
    BluetoothGattCharacteristic mImageBlock;
    BluetoothGattDescriptor mImageBlockCccd;
    BluetoothGattCharacteristic mImageCount;
    BluetoothGattDescriptor mImageCountCccd;

    /**
     * Order matters: characteristics must be created and linked to their services before each
     * service is given the device and appended to the gatt's service list. Each construction
     * appends four more services to that list, so constructing twice on one gatt leaves duplicate
     * service entries.
     */
    public NorvivanGatt(BluetoothGatt gatt) {
        this.mGatt = gatt;
        initServicesAndCharacteristics();
        // The device is set on the service because the gatt uses the service's device to address
        // read and write requests; without it those requests have no target.
        setDeviceForBluetoothGattService(mSafetyButtonService, mGatt.getDevice());
        setServiceForBluetoothGatt(gatt, mSafetyButtonService);
        setDeviceForBluetoothGattService(mAccelerometerService, mGatt.getDevice());
        setServiceForBluetoothGatt(gatt, mAccelerometerService);
        setDeviceForBluetoothGattService(mDeviceInfoService, mGatt.getDevice());
        setServiceForBluetoothGatt(gatt, mDeviceInfoService);
        setDeviceForBluetoothGattService(mOADService, mGatt.getDevice());
        setServiceForBluetoothGatt(gatt, mOADService);
    }

    public BluetoothGatt getGatt() {
        return mGatt;
    }

    public BluetoothGattService getDeviceInfoService() {
        return mDeviceInfoService;
    }

    public BluetoothGattCharacteristic getFwRevisionCharacteristic() {
        return mFwRevision;
    }

    public BluetoothGattCharacteristic getManufacturerNameCharacteristic() {
        return mManufacturerName;
    }

    public BluetoothGattCharacteristic getSerialNumberCharacteristic() {
        return mSerialNumber;
    }

    public BluetoothGattService getAccelerometerService() {
        return mAccelerometerService;
    }

    public BluetoothGattCharacteristic getAccelerationEventCharacteristic() {
        return mAccelerationEvent;
    }

    public BluetoothGattDescriptor getAccelerationEventCccd() {
        return mAccelerationEventCccd;
    }

    public BluetoothGattCharacteristic getXActivityCountCharacteristic() {
        return mXActivityCount;
    }

    public BluetoothGattCharacteristic getYActivityCountCharacteristic() {
        return mYActivityCount;
    }

    public BluetoothGattCharacteristic getZActivityCountCharacteristic() {
        return mZActivityCount;
    }

    public BluetoothGattCharacteristic getXAccumulatedActivityCountCharacteristic() {
        return mXAccumulatedActivityCount;
    }

    public BluetoothGattCharacteristic getYAccumulatedActivityCountCharacteristic() {
        return mYAccumulatedActivityCount;
    }

    public BluetoothGattCharacteristic getZAccumulatedActivityCountCharacteristic() {
        return mZAccumulatedActivityCount;
    }

    public BluetoothGattService getSafetyButtonServiceCharacteristic() {
        return mSafetyButtonService;
    }

    public BluetoothGattCharacteristic getAlarmButtonCharacteristic() {
        return mAlarmButton;
    }

    public BluetoothGattDescriptor getAlarmButtonCccdCharacteristic() {
        return mAlarmButtonCccd;
    }

    public BluetoothGattCharacteristic getBatteryLevelCharacteristic() {
        return mBatteryLevel;
    }

    public BluetoothGattDescriptor getBatteryLevelCccdCharacteristic() {
        return mBatteryLevelCccd;
    }

    public BluetoothGattCharacteristic getRssiLevelCharacteristic() {
        return mRssiLevel;
    }

    public BluetoothGattDescriptor getRssiLevelCccdCharacteristic() {
        return mRssiLevelCccd;
    }

    public BluetoothGattCharacteristic getTemperatureLevelCharacteristic() {
        return mTemperatureLevel;
    }

    public BluetoothGattDescriptor getTemperatureLevelCccd() {
        return mTemperatureLevelCccd;
    }

    public BluetoothGattCharacteristic getCommandMessageCharacteristic() {
        return mCommandMessage;
    }

    public BluetoothGattCharacteristic getMelodyMessageCharacteristic() {
        return mMelodyMessage;
    }

    public BluetoothGattCharacteristic getColorInfoCharacteristic() {
        return mColorInfo;
    }

    public BluetoothGattService getOADServiceCharacteristic() {
        return mOADService;
    }

    public BluetoothGattCharacteristic getImageIdentityCharacteristic() {
        return mImageIdentity;
    }

    public BluetoothGattDescriptor getImageIdentityCccd() {
        return mImageIdentityCccd;
    }

    public BluetoothGattCharacteristic getImageBlockCharacteristic() {
        return mImageBlock;
    }

    public BluetoothGattDescriptor getImageBlockCccd() {
        return mImageBlockCccd;
    }

    public BluetoothGattCharacteristic getImageCountCharacteristic() {
        return mImageCount;
    }

    public BluetoothGattDescriptor getImageCountCccd() {
        return mImageCountCccd;
    }

    /**
     * Builds every service with its characteristics. Each characteristic is added to its service
     * and then back-linked to it, because addCharacteristic does not set the characteristic's
     * owning service and gatt operations look that link up.
     */
    private void initServicesAndCharacteristics() {
        mDeviceInfoService = new BluetoothGattService(NorviVanBuddyProfile.DeviceInfoService.UUID,
                SERVICE_TYPE_PRIMARY);
        mFwRevision = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.DeviceInfoService.FIRMWARE_REVISION, PROPERTY_READ, 0);
        mDeviceInfoService.addCharacteristic(mFwRevision);
        setServiceForCharacteristic(mFwRevision, mDeviceInfoService);

        mManufacturerName = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.DeviceInfoService.MANUFACTURER_NAME, PROPERTY_READ | PROPERTY_WRITE_NO_RESPONSE, 0);
        mDeviceInfoService.addCharacteristic(mManufacturerName);
        setServiceForCharacteristic(mManufacturerName, mDeviceInfoService);

        mSerialNumber = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.DeviceInfoService.SERIAL_NUMBER, PROPERTY_READ | PROPERTY_WRITE_NO_RESPONSE, 0);
        mDeviceInfoService.addCharacteristic(mSerialNumber);
        setServiceForCharacteristic(mSerialNumber, mDeviceInfoService);

        mAccelerometerService = new BluetoothGattService(NorviVanBuddyProfile.AccelerometerService.UUID,
                SERVICE_TYPE_PRIMARY);
        mAccelerationEvent = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.AccelerometerService.ACCELERATION_EVENT, PROPERTY_NOTIFY, 0);
        // The descriptor is attached to its characteristic before that characteristic joins the
        // service, so the full chain from descriptor to characteristic to service to device exists
        // once the constructor finishes.
        mAccelerationEventCccd = new BluetoothGattDescriptor(NorviVanBuddyProfile.CCCD,
                0);
        mAccelerationEvent.addDescriptor(mAccelerationEventCccd);
        mAccelerometerService.addCharacteristic(mAccelerationEvent);
        setServiceForCharacteristic(mAccelerationEvent, mAccelerometerService);

        mXActivityCount = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.AccelerometerService.X_ACTIVITY_COUNT, PROPERTY_READ, 0);
        mAccelerometerService.addCharacteristic(mXActivityCount);
        setServiceForCharacteristic(mXActivityCount, mAccelerometerService);

        mYActivityCount = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.AccelerometerService.Y_ACTIVITY_COUNT, PROPERTY_READ, 0);
        mAccelerometerService.addCharacteristic(mYActivityCount);
        setServiceForCharacteristic(mYActivityCount, mAccelerometerService);

        mZActivityCount = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.AccelerometerService.Z_ACTIVITY_COUNT, PROPERTY_READ | PROPERTY_WRITE_NO_RESPONSE, 0);
        mAccelerometerService.addCharacteristic(mZActivityCount);
        setServiceForCharacteristic(mZActivityCount, mAccelerometerService);

        mXAccumulatedActivityCount = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.AccelerometerService.X_ACTIVITY_ACCUMULATED_COUNT, PROPERTY_READ, 0);
        mAccelerometerService.addCharacteristic(mXAccumulatedActivityCount);
        setServiceForCharacteristic(mXAccumulatedActivityCount, mAccelerometerService);

        mYAccumulatedActivityCount = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.AccelerometerService.Y_ACTIVITY_ACCUMULATED_COUNT, PROPERTY_READ, 0);
        mAccelerometerService.addCharacteristic(mYAccumulatedActivityCount);
        setServiceForCharacteristic(mYAccumulatedActivityCount, mAccelerometerService);

        mZAccumulatedActivityCount = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.AccelerometerService.Z_ACTIVITY_ACCUMULATED_COUNT, PROPERTY_READ, 0);
        mAccelerometerService.addCharacteristic(mZAccumulatedActivityCount);
        setServiceForCharacteristic(mZAccumulatedActivityCount, mAccelerometerService);

        mSafetyButtonService = new BluetoothGattService(NorviVanBuddyProfile.SafetyButtonService.UUID,
                SERVICE_TYPE_PRIMARY);
        mAlarmButton = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.SafetyButtonService.ALARM_BUTTON, PROPERTY_READ | PROPERTY_NOTIFY, 0);
        mAlarmButtonCccd = new BluetoothGattDescriptor(NorviVanBuddyProfile.CCCD,
                0);
        mAlarmButton.addDescriptor(mAlarmButtonCccd);
        mSafetyButtonService.addCharacteristic(mAlarmButton);
        setServiceForCharacteristic(mAlarmButton, mSafetyButtonService);

        mBatteryLevel = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.SafetyButtonService.BATTERY_LEVEL, PROPERTY_READ | PROPERTY_NOTIFY, 0);
        mBatteryLevelCccd = new BluetoothGattDescriptor(NorviVanBuddyProfile.CCCD,
                0);
        mBatteryLevel.addDescriptor(mBatteryLevelCccd);
        mSafetyButtonService.addCharacteristic(mBatteryLevel);
        setServiceForCharacteristic(mBatteryLevel, mSafetyButtonService);

        mRssiLevel = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.SafetyButtonService.RSSI_LEVEL, PROPERTY_READ | PROPERTY_NOTIFY, 0);
        mRssiLevelCccd = new BluetoothGattDescriptor(NorviVanBuddyProfile.CCCD,
                0);
        mRssiLevel.addDescriptor(mRssiLevelCccd);
        mSafetyButtonService.addCharacteristic(mRssiLevel);
        setServiceForCharacteristic(mRssiLevel, mSafetyButtonService);

        mTemperatureLevel = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.SafetyButtonService.TEMPERATURE_LEVEL, PROPERTY_READ | PROPERTY_NOTIFY, 0);
        mTemperatureLevelCccd = new BluetoothGattDescriptor(NorviVanBuddyProfile.CCCD,
                0);
        mTemperatureLevel.addDescriptor(mTemperatureLevelCccd);
        mSafetyButtonService.addCharacteristic(mTemperatureLevel);
        setServiceForCharacteristic(mTemperatureLevel, mSafetyButtonService);

        mCommandMessage = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.SafetyButtonService.COMMAND_MESSAGE, PROPERTY_WRITE_NO_RESPONSE, 0);
        mSafetyButtonService.addCharacteristic(mCommandMessage);
        setServiceForCharacteristic(mCommandMessage, mSafetyButtonService);

        mMelodyMessage = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.SafetyButtonService.MELODY_MESSAGE, PROPERTY_WRITE_NO_RESPONSE | PROPERTY_WRITE, 0);
        mSafetyButtonService.addCharacteristic(mMelodyMessage);
        setServiceForCharacteristic(mMelodyMessage, mSafetyButtonService);

        mColorInfo = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.SafetyButtonService.COLOR_INFO, PROPERTY_READ | PROPERTY_WRITE_NO_RESPONSE | PROPERTY_WRITE, 0);
        mSafetyButtonService.addCharacteristic(mColorInfo);
        setServiceForCharacteristic(mColorInfo, mSafetyButtonService);

        mOADService = new BluetoothGattService(NorviVanBuddyProfile.OADService.UUID, SERVICE_TYPE_PRIMARY);

        mImageIdentity = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.OADService.IMAGE_IDENTITY, PROPERTY_NOTIFY | PROPERTY_WRITE, 0);
        mImageIdentityCccd = new BluetoothGattDescriptor(NorviVanBuddyProfile.CCCD,
                0);
        mImageIdentity.addDescriptor(mImageIdentityCccd);
        mOADService.addCharacteristic(mImageIdentity);
        setServiceForCharacteristic(mImageIdentity, mOADService);

        mImageBlock = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.OADService.IMAGE_BLOCK, PROPERTY_NOTIFY | PROPERTY_WRITE_NO_RESPONSE, 0);
        mImageBlockCccd = new BluetoothGattDescriptor(NorviVanBuddyProfile.CCCD,
                0);
        mImageBlock.addDescriptor(mImageBlockCccd);
        mOADService.addCharacteristic(mImageBlock);
        setServiceForCharacteristic(mImageBlock, mOADService);


        // This characteristic carries a CCCD even though it declares neither notify nor indicate,
        // and that CCCD is not returned by getOADDescriptors.
        mImageCount = new BluetoothGattCharacteristic(
                NorviVanBuddyProfile.OADService.IMAGE_COUNT, PROPERTY_WRITE_NO_RESPONSE | PROPERTY_WRITE, 0);
        mImageCountCccd = new BluetoothGattDescriptor(NorviVanBuddyProfile.CCCD,
                0);
        mImageCount.addDescriptor(mImageCountCccd);
        mOADService.addCharacteristic(mImageCount);
        setServiceForCharacteristic(mImageCount, mOADService);
    }

    /**
     * Sets the private mService field of the characteristic. Failures are only printed, so a
     * platform without this field leaves the characteristic unlinked and gives no other signal.
     */
    void setServiceForCharacteristic(BluetoothGattCharacteristic ch, BluetoothGattService service) {

        try {
            Class bluetoothGattCharacteristicClass = Class.forName("android.bluetooth.BluetoothGattCharacteristic");
            Field mService = bluetoothGattCharacteristicClass.getDeclaredField("mService");
            // setAccessible lets this code write a field that is not public; it does not keep the
            // platform from renaming or removing the field.
            mService.setAccessible(true);  //Removes  IllegalAccessException when changing value for not public field

            mService.set(ch, service);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the private mDevice field of the service so it points at the connected device. As
     * above, failures are printed and then ignored.
     */
    void setDeviceForBluetoothGattService(BluetoothGattService service, BluetoothDevice device) {

        try {
            Class bluetoothGattServiceClass = Class.forName("android.bluetooth.BluetoothGattService");
            Field mDevice = bluetoothGattServiceClass.getDeclaredField("mDevice");
            mDevice.setAccessible(true);  //Removes  IllegalAccessException when changing value for not public field
            mDevice.set(service, device);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the service to the gatt's private service list. The list is changed in place, so the
     * set call afterwards only writes back the same reference.
     */
    void setServiceForBluetoothGatt(BluetoothGatt gatt, BluetoothGattService service) {

        try {
            Class bluetoothGattClass = Class.forName("android.bluetooth.BluetoothGatt");
            Field mServices = bluetoothGattClass.getDeclaredField("mServices");
            mServices.setAccessible(true);  //Removes  IllegalAccessException when changing value for not public field
            List<BluetoothGattService> myList = (List<BluetoothGattService>) mServices.get(gatt);
            // There is no duplicate check, so calling this twice with one service adds two
            // entries, and both will match a UUID lookup.
            myList.add(service);
            mServices.set(gatt, myList);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the CCCDs to enable for the normal session: RSSI, acceleration, alarm, battery and
     * temperature. The same set instance is filled and returned on every call, and being a
     * HashSet, it does not keep that order.
     */
    public Set<BluetoothGattDescriptor> getDescriptors() {
        mDescriptorList.add(mRssiLevelCccd);
        mDescriptorList.add(mAccelerationEventCccd);
        mDescriptorList.add(mAlarmButtonCccd);
        mDescriptorList.add(mBatteryLevelCccd);
        mDescriptorList.add(mTemperatureLevelCccd);
        return mDescriptorList;
    }

    /**
     * Returns the CCCDs used during OAD: image identity and image block. The image count CCCD is
     * left out. As with getDescriptors, the same shared set is returned each time.
     */
    public Set<BluetoothGattDescriptor> getOADDescriptors() {
        mOADDescriptorList.add(mImageIdentityCccd);
        mOADDescriptorList.add(mImageBlockCccd);
        return mOADDescriptorList;
    }

    /**
     * Gives a readable label for a characteristic UUID, for logs and messages. Any UUID not listed
     * here yields "Unknown Characteristic"; a null uuid throws NullPointerException at the first
     * equals call.
     */
    public static String getCharacteristicNameForUuid(UUID uuid) {
        if (uuid.equals(NorviVanBuddyProfile.DeviceInfoService.FIRMWARE_REVISION)) {
            return "Firmware Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.DeviceInfoService.MANUFACTURER_NAME)) {
            return "Manufacturer Name Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.DeviceInfoService.SERIAL_NUMBER)) {
            return "Serial Number Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.AccelerometerService.ACCELERATION_EVENT)) {
            return "Acceleration Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.AccelerometerService.X_ACTIVITY_COUNT)) {
            return "X Activity Count Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.AccelerometerService.Y_ACTIVITY_COUNT)) {
            return "Y Activity Count Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.AccelerometerService.Z_ACTIVITY_COUNT)) {
            return "Z Activity Count Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.AccelerometerService.X_ACTIVITY_ACCUMULATED_COUNT)) {
            return "X Activity Accumulated Count Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.AccelerometerService.Y_ACTIVITY_ACCUMULATED_COUNT)) {
            return "Y Activity Accumulated Count Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.AccelerometerService.Z_ACTIVITY_ACCUMULATED_COUNT)) {
            return "Z Activity Accumulated Count Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.SafetyButtonService.ALARM_BUTTON)) {
            return "Alarm Button Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.SafetyButtonService.BATTERY_LEVEL)) {
            return "Battery Level Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.SafetyButtonService.RSSI_LEVEL)) {
            return "RSSI Level Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.SafetyButtonService.TEMPERATURE_LEVEL)) {
            return "Temperature Level Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.SafetyButtonService.COMMAND_MESSAGE)) {
            return "Command Message Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.SafetyButtonService.MELODY_MESSAGE)) {
            return "Melody Message Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.SafetyButtonService.COLOR_INFO)) {
            return "Color Info Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.OADService.IMAGE_IDENTITY)) {
            return "OAD Image Identity Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.OADService.IMAGE_BLOCK)) {
            return "OAD Image Block Characteristic";
        } else if (uuid.equals(NorviVanBuddyProfile.OADService.IMAGE_COUNT)) {
            return "OAD Image Count Characteristic";
        } else {
            return "Unknown Characteristic";
        }
    }
}
