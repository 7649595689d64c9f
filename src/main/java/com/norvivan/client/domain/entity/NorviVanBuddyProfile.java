package com.norvivan.client.domain.entity;

import java.util.UUID;

/**
 * Bluetooth LE UUIDs and the command and event codes for the Buddy device.
 */
public class NorviVanBuddyProfile {

    /**
     * Client Characteristic Configuration Descriptor.
     */
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


    /**
     * Over-the-air image update service and its characteristics.
     */
    public static final class OADService {
        /**
         * Service UUID.
         * {@value}
         */
        public static final UUID UUID = java.util.UUID.fromString("f000ffc0-0451-4000-b000-000000000000");

        /**
         * Image Identity.
         * {@value}
         */
        public static final UUID IMAGE_IDENTITY = java.util.UUID.fromString("f000ffc1-0451-4000-b000-000000000000");

        /**
         * Image block.
         * {@value}
         */
        public static final UUID IMAGE_BLOCK = java.util.UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
        /**
         * Image block count.
         * {@value}
         */
        public static final UUID IMAGE_COUNT = java.util.UUID.fromString("f000ffc3-0451-4000-b000-000000000000");

    }

    /**
     * Accelerometer event codes reported by the device. Several share a numeric value with
     * constants in Values, so a code must be read by the channel it arrived on.
     */
    public static final class NotificationValues {

        public static final int BUDDY_ACC_EVT_DISABLE = 0x00000000;
        public static final int BUDDY_ACC_EVT_AC_READY = 0x00000084;
        public static final int BUDDY_ACC_EVT_AC_NOT_READY = 0x00000085;
        public static final int BUDDY_ACC_EVT_SC_READY = 0x00000082;
        public static final int BUDDY_ACC_EVT_STEP = 0x0000008C;
        public static final int BUDDY_ACC_EVT_SC_ENABLED = 0x0000008A;
        public static final int BUDDY_ACC_EVT_SD_ENABLED = 0x0000008B;
        public static final int BUDDY_ACC_EVT_ENABLE = 0x00000040;
        /**
         * Written with nine hex digits, but the value is still 0x42, which is 66.
         */
        public static final int BUDDY_ACC_HOURLY_STEP = 0x000000042;
        public static final int BUDDY_ACC_EVT_ERROR = 0x0000008F;
    }

    /**
     * Command arguments and reading selectors. The numbers overlap across groups, for example
     * ENABLE_ACTIVITY_COUNTING is 130, the same as 0x82 (BUDDY_ACC_EVT_SC_READY).
     */
    public static final class Values {
        public static final int ACCUMULATED_ACC_ACTIVITY_COUNT = 6;

        /**
         * Set device real time temperature.
         * {@value}
         */
        public static final int ACC_TEMPERATURE = 3;

        /**
         * Set real time battery voltage.
         * {@value}
         */
        public static final int BATTERY_VOLTAGE = 1;

        public static final int BLE_CONNECTION_DISCONNECT = 2;

        public static final int BLE_CONNECTION_SLEEP = 3;

        public static final int BLE_CONNECTION_SPEED_EXTREME = 23;

        public static final int BLE_CONNECTION_SPEED_HIGH = 7;

        public static final int BLE_CONNECTION_SPEED_LOW = 4;

        public static final int BLE_CONNECTION_SPEED_NORMAL = 5;

        /**
         * Start buzzer.
         * {@value}
         */
        public static final int BLE_FIND = 84;

        /**
         * Led test.
         * {@value}
         */
        public static final int BLE_TEST_LED = 110;

        /**
         * Led and buzzer test.
         * {@value}
         */
        public static final int BLE_TEST_LED_BUZZER = 111;

        /**
         * Set melody.
         * {@value}
         */
        public static final int BLE_TEST_MELODY = 85;

        /**
         * These equal the event codes 0x8B, 0x8C, 0x8D and 0x8F, which are 139, 140, 141 and 143.
         */
        public static final int BUDDY_CMD_PAR_ACCEL_SD_DEF_1 = 0x0000008B;

        public static final int BUDDY_CMD_PAR_ACCEL_SD_DEF_10 = 0x0000008D;

        public static final int BUDDY_CMD_PAR_ACCEL_SD_DEF_5 = 0x0000008C;

        public static final int BUDDY_CMD_PAR_ACCEL_STATUS = 0x0000008F;

        /**
         * Set device time.
         * {@value}
         */
        public static final int BUDDY_CMD_TIMESTAMP_SET = 65;

        public static final int CURRENT_ACC_ACTIVITY_COUNT = 5;

        public static final int DAILY_GOAL_MET = 69;

        /**
         * Set steps goal.
         * {@value}
         */
        public static final int DAILY_GOAL_SET = 68;

        public static final int DISABLE_ACC = 0;

        public static final int ENABLE_ACTIVITY_COUNTING = 130;

        public static final int ENABLE_ACTIVITY_COUNTING_DEFAULT = 131;

        public static final int ENABLE_FREE_FALL_DEFAULT = 132;

        public static final int TEMPERATURE = 2;

        /**
         * Start/stop ACC testing mode.
         * {@value}
         */
        public static final int TEST_ACC = 133;
    }

    /**
     * Command ids sent to the device. Most are ints, but the calibration routines are strings, so
     * they travel by a different path.
     */
    public static final class Commands {

        /**
         * Set period of advertisements event.
         * 1 byte msg
         */
        public static final int ADVERTISEMENT_INTERVAL = 11;

        /**
         * Battery voltage calibration routine command.
         * No arguments.
         * {@value}
         */
        public static final String BATT_CALIBRATION = "1";

        /**
         * Enable accelerometer measurements.
         * Full resolution, +/- 2.0G measurement range, on Buddy, no f_S auto-configuration at sensor level.
         * BPF and HPF switch on, no mode change, no filter settling wait.
         * {@value}
         */
        public static final int ENABLE_ACC = 4;

        /**
         * No arguments: Restart device.
         */
        public static final int RESTART_BUDDY = 0;
        
        /**
         * Send a command to Indidcate Intensity
         * 1 arg 
         * 1 byte each = [timeOnOff] [pauseOnOff] [melOnOff] [timeDelay (ms)]
         */
        public static final int SELECT_INDICATION_INTENSITY = 1;

        /**
         * Accelerometer activity counting period setup. (Sperical event duration/handler a0ctivation threshold)
         * 2 x 2 bytes LSB first
         * [Duration. Default=3s, range = 0...255s] - [Period. Default=1s, range = 0...255s]
         * {@value}
         */
        public static final int SET_ACC_EVENT_MIN_DURATION = 7;

        /**
         * Set ACC events threshold.
         * 6 x 2 bytes LSB first
         * [3 x thresholds msg]+[3 x release thresholds msg]
         */
        public static final int SET_ACC_EVENT_THRESHOLD = 6;
        
        /**
         * Accelerometer measurement range.
         * Right to left shift: value 0 - +/- 2.0G (2^14LSB)
         *                      value 1 - +/- 4.0G (2^13LSB)
         *                      value 2 - +/- 8.0G (2^12LSB)
         */
        public static final int SET_ACC_MEASUREMENT_RANGE = 5;

        /**
         * Accelerometer mode select.
         * 3 x 2 bytes MSB first
         * [LOW NOISE=1/HIGH SPEED=0] - [AUTO-CALIBRATION=1/NO AUTO-CALIBRATION=0] - [BPF MODE: 00/01/10/11]
         */
        public static final int SET_ACC_MODE = 8;

        /**
         * High pass filter cut-off frequency selection.
         * Available values 0...8 (see AD5038B datasheet).
         */
        public static final int SET_ACC_HPF_CUT_OFF_FREQUENCY = 9;

        /**
         * No arguments: Read and send sensor values to App.
         * {@value}
         */
        public static final int READ_SENSOR = 3;

        /**
         * 1 byte to Set the BLE Device Notifier Behavier.
         */
        public static final int NOTIFY_USER = 2;

        /**
         * Temperature calibration routine command.
         * No arguments.
         * {@value}
         */
        public static final String TEMP_CALIBRATION = "2";

        /**
         * Accelerometer calibration routine command.
         * No arguments.
         * {@value}
         */
        public static final String TEMP_ACC_CALIBRATION = "3";

        /**
         * Timestampt calibration routine command.
         * No arguments.
         * {@value}
         */
        public static final String TIMESTAMP_CALIBRATION = "4";

    }

    /**
     * Custom 128-bit UUIDs for the accelerometer service, with accumulated and current activity
     * counts for each axis.
     */
    public static final class AccelerometerService {

        public static final UUID ACCELERATION_EVENT = java.util.UUID.fromString("f54528d1-f682-4cc3-a200-dcc2619c71b8");
        public static final UUID UUID = java.util.UUID.fromString("56cc35df-af27-497a-a40e-6de1aa86bda7");

        public static final UUID X_ACTIVITY_ACCUMULATED_COUNT = java.util.UUID.fromString("7cd21e9a-e928-49df-85ff-9efef2483147");

        public static final UUID Y_ACTIVITY_ACCUMULATED_COUNT = java.util.UUID.fromString("c5f0dd68-e76a-4c06-a27b-a08337fa60ad");

        public static final UUID Z_ACTIVITY_ACCUMULATED_COUNT = java.util.UUID.fromString("3ef659fe-f9bc-41a5-9fac-6e7a426ba165");

        public static final UUID X_ACTIVITY_COUNT = java.util.UUID.fromString("80b45c67-2b21-48cc-b967-e35b87540a2c");

        public static final UUID Y_ACTIVITY_COUNT = java.util.UUID.fromString("71d889e4-dc9e-4cd9-8354-714b95a6b821");

        public static final UUID Z_ACTIVITY_COUNT = java.util.UUID.fromString("6d40daa9-0c32-4f73-bc99-2ef6c417d5cf");
    }

    /**
     * The button, sensor and command characteristics are all grouped under one custom service.
     */
    public static final class SafetyButtonService {

        public static final UUID UUID = java.util.UUID.fromString("f2fea014-bb42-43f7-ae61-ba414c2943b4");

        public static final UUID ALARM_BUTTON = java.util.UUID.fromString("1d4a7fc5-c68b-436f-86fb-ff5ad6f384fe");

        public static final UUID BATTERY_LEVEL = java.util.UUID.fromString("cb44f169-1246-4cb4-83eb-3fa5228554ec");

        public static final UUID RSSI_LEVEL = java.util.UUID.fromString("5d92683a-e712-445f-8dbc-249d7ca1447f");

        public static final UUID TEMPERATURE_LEVEL = java.util.UUID.fromString("990bb9e8-e540-489d-b61b-b009bddab5ee");

        public static final UUID COMMAND_MESSAGE = java.util.UUID.fromString("b026d86e-71fa-49c2-9c84-34032f84f7bd");

        public static final UUID COLOR_INFO = java.util.UUID.fromString("9d0967f6-aeb2-4e4a-9885-b362f8980048");

        public static final UUID MELODY_MESSAGE = java.util.UUID.fromString("9bb5df44-d7b3-11e4-b9d6-1681e6b88ec1");
    }

    /**
     * Standard Bluetooth Device Information service 0x180A, built on the SIG base UUID: 0x2A26 is
     * firmware revision, 0x2A29 is manufacturer name and 0x2A25 is serial number.
     */
    public static final class DeviceInfoService {
        public static final UUID UUID = java.util.UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

        public static final UUID FIRMWARE_REVISION = java.util.UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

        public static final UUID MANUFACTURER_NAME = java.util.UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");

        public static final UUID SERIAL_NUMBER = java.util.UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    }
}
