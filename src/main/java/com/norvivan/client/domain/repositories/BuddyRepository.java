/*
 * Declares what the domain layer can ask of buddy devices: searching for them, connecting to and
 * releasing them, and reading or writing their colour, melody, modes, activity data, battery,
 * firmware, serial number and alerts. Apart from the search and discovery calls, each operation
 * takes the target device's address as a string. Every operation returns void, so any result must
 * reach callers by another route. The nested enum maps five named intensity levels to integer
 * codes.
 */
package com.norvivan.client.domain.repositories;

public interface BuddyRepository {

    /**
     * The levels run from STEALTH with code 1 up to HIGH with code 5, so MEDIUM.getCode() returns
     * 4.
     */
    enum Intensity {
        STEALTH(1),
        QUIET(2),
        LOW(3),
        MEDIUM(4),
        HIGH(5);

        /**
         * This is set once, in the constructor.
         */
        private int code;

        Intensity(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    void startBuddySearch();
    void startBuddyReconnectSearch();
    void stopBuddySearch();

    void readColor(String deviceAddress);
    /**
     * The colour is passed as a hex string, not as a number.
     */
    void writeColor(String deviceAddress, String hexColorValue);
    void writeManufacturerName(String deviceAddress, String value);
    void writeMelody(String deviceAddress, String value);
    void melody(String deviceAddress, int duration);

    void turnOnDisconnectedSound(String deviceAddress, int seconds);
    void turnOffDisconnectedSound(String deviceAddress);

    void done(String deviceAddress, int duration);
    void done2(String deviceAddress, int duration);
    void done3(String deviceAddress, int duration);

    void enableExtremeMode(String deviceAddress);
    void enableHighMode(String deviceAddress);
    void enableNormalMode(String deviceAddress);
    void enableSlowMode(String deviceAddress);

    /**
     * Unlike the demo variant, this call also takes a defaultVibration flag, and both take a
     * firmware version string.
     */
    void enableActivity(String deviceAddress, String fwVersion, boolean defaultVibration, int timeSeconds);
    void enableActivityDemoMode(String deviceAddress, String fwVersion, int timeSeconds);
    void disableAccelerometer(String deviceAddress);
    void initActivity(String deviceAddress, String fwVersion, int thresholdCount, int timeSeconds);
    void queryActivityState(String deviceAddress);
    /**
     * The goal is given as an hour value together with a goal count.
     */
    void setDailyGoal(String deviceAddress, int hours, int goalCount);
    void readActivity(String deviceAddress);
    void readAccumulatedActivity(String deviceAddress);

    void find(String deviceAddress, int duration);
    void alert(String deviceAddress, int duration);
    void getBatteryInfo(String deviceAddress);
    void readFwRevision(String deviceAddress);
    void readSerialNumber(String deviceAddress);
    void writeSerialNumber(String deviceAddress, String value);
    void readManufacturer(String deviceAddress);


    void sleep(String deviceAddress);
    void getTemperature(String deviceAddress);
    void enableOADNotifications(String deviceAddress);
    /**
     * The firmware header and blocks are handed over as raw byte arrays, with their content left
     * to the caller.
     */
    void sendFwHeader(String deviceAddress, byte[] header);
    void sendFwBlock(String deviceAddress, byte[] block);

    /**
     * This sends an integer command code with an integer argument, while sendLargeCommand takes
     * the command as a hex string instead.
     */
    void sendCommand(String deviceAddress, int commandCode, int value);
    void sendLargeCommand(String deviceAddress, String hexValue, int value);

    void connect(String deviceAddress);
    void disconnect(String deviceAddress);
    void release(String deviceAddress);
    void stopDiscover();
}
