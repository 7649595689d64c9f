/*
 * Holds the state of one buddy record as plain fields with getters and setters. The fields cover
 * the owning User and Circle, an id and name, location labels, and an update and value pair for
 * each of temperature, battery, steps, humidity, pressure and AQI. There are also low/high
 * threshold pairs for temperature, humidity, pressure and AQI. No method computes anything: each
 * getter returns its field unchanged, so callers fill an instance field by field and read it back.
 * Object and wrapper fields start as null, and every int field starts at 0 until set.
 */
package com.norvivan.client.domain.entity;

public class BuddyPremium extends AbstractParseObject {

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    private User user;


    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    private Circle circle;


    public String getBuddyId() {
        return buddyId;
    }

    public void setBuddyId(String buddyId) {
        this.buddyId = buddyId;
    }

    private String buddyId;

    public String getBuddyName() {
        return buddyName;
    }

    public void setBuddyName(String buddyName) {
        this.buddyName = buddyName;
    }

    private String buddyName;

    /**
     * lastQuery is a Long wrapper, so getLastQuery returns null until a value is set, and unboxing
     * that null into a long would throw NullPointerException.
     */
    private Long lastQuery;

    public Long getLastQuery() {
        return lastQuery;
    }

    public void setLastQuery(Long lastQuery) {
        this.lastQuery = lastQuery;
    }

    public Boolean getJustCreated() {
        return justCreated;
    }

    public void setJustCreated(Boolean justCreated) {
        this.justCreated = justCreated;
    }

    /**
     * justCreated is a Boolean wrapper, so getJustCreated can return null;
     * Boolean.TRUE.equals(getJustCreated()) avoids a NullPointerException that unboxing would
     * raise.
     */
    private Boolean justCreated;

    public int getLastTempUpdate() {
        return lastTempUpdate;
    }

    public void setLastTempUpdate(int lastTempUpdate) {
        this.lastTempUpdate = lastTempUpdate;
    }

    private int lastTempUpdate;

    public int getLastTempValue() {
        return lastTempValue;
    }

    public void setLastTempValue(int lastTempValue) {
        this.lastTempValue = lastTempValue;
    }

    private int lastTempValue;

    /**
     * The accessors are named for Battery while the backing field is lastBatUpdate, so any code
     * that reads fields by name must use lastBatUpdate.
     */
    public int getLastBatteryUpdate() {
        return lastBatUpdate;
    }

    public void setLastBatteryUpdate(int lastBatUpdate) {
        this.lastBatUpdate = lastBatUpdate;
    }

    private int lastBatUpdate;

    /**
     * As with the update time, the backing field is lastBatValue, not a field named after the
     * accessor.
     */
    public int getLastBatteryValue() {
        return lastBatValue;
    }

    public void setLastBatteryValue(int lastBatValue) {
        this.lastBatValue = lastBatValue;
    }

    private int lastBatValue;

    /**
     * Holds a GatewayParse reference that stays null until setLastSeenGateway is called.
     */
    public GatewayParse getLastSeenGateway() {
        return lastSeenGateway;
    }

    public void setLastSeenGateway(GatewayParse gateway) {
        this.lastSeenGateway = gateway;
    }

    private GatewayParse lastSeenGateway;

    public int getLastStepUpdate() {
        return lastStepUpdate;
    }

    public void setLastStepUpdate(int lastStepUpdate) {
        this.lastStepUpdate = lastStepUpdate;
    }

    private int lastStepUpdate;

    public int getLastStepValue() {
        return lastStepValue;
    }

    public void setLastStepValue(int lastStepValue) {
        this.lastStepValue = lastStepValue;
    }

    private int lastStepValue;

    public String getLabelLocation() {
        return labelLocation;
    }

    public void setLabelLocation(String labelLocation) {
        this.labelLocation = labelLocation;
    }

    private String labelLocation;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String address;

    /**
     * fixedLabelLocation is kept separately from labelLocation, and setting one leaves the other
     * as it was.
     */
    public String getFixedLabelLocation() {
        return fixedLabelLocation;
    }

    public void setFixedLabelLocation(String fixedLabelLocation) {
        this.fixedLabelLocation = fixedLabelLocation;
    }

    private String fixedLabelLocation;

    /**
     * The humidity and pressure update and value fields have getters but no setters, and nothing
     * in this class assigns them, so they read 0 unless filled by some other means.
     */
    public int getLastHumidUpdate() {
        return lastHumidUpdate;
    }

    public int getLastHumidValue() {
        return lastHumidValue;
    }

    public int getLastPressureUpdate() {
        return lastPressureUpdate;
    }

    public int getLastPressureValue() {
        return lastPressureValue;
    }

    private int lastHumidUpdate;
    private int lastHumidValue;
    private int lastPressureUpdate;
    private int lastPressureValue;
    private int lastAQIUpdate;
    private int lastAQIValue;


    public int getLastAQIUpdate() {
        return lastAQIUpdate;
    }

    public void setLastAQIUpdate(int lastAQIUpdate) {
        this.lastAQIUpdate = lastAQIUpdate;
    }

    public int getLastAQIValue() {
        return lastAQIValue;
    }

    public void setLastAQIValue(int lastAQIValue) {
        this.lastAQIValue = lastAQIValue;
    }

    /**
     * Thresholds come in low/high pairs per quantity, and no method checks their order: storing
     * low=30 and high=10 reads back exactly 30 and 10.
     */
    public int getLowThresholdTemp() {
        return lowThresholdTemp;
    }

    public void setLowThresholdTemp(int lowThresholdTemp) {
        this.lowThresholdTemp = lowThresholdTemp;
    }

    public int getHighThresholdTemp() {
        return highThresholdTemp;
    }

    public void setHighThresholdTemp(int highThresholdTemp) {
        this.highThresholdTemp = highThresholdTemp;
    }

    public int getLowThresholdHumid() {
        return lowThresholdHumid;
    }

    public void setLowThresholdHumid(int lowThresholdHumid) {
        this.lowThresholdHumid = lowThresholdHumid;
    }

    public int getHighThresholdHumid() {
        return highThresholdHumid;
    }

    public void setHighThresholdHumid(int highThresholdHumid) {
        this.highThresholdHumid = highThresholdHumid;
    }

    public int getLowThresholdPressure() {
        return lowThresholdPressure;
    }

    public void setLowThresholdPressure(int lowThresholdPressure) {
        this.lowThresholdPressure = lowThresholdPressure;
    }

    public int getHighThresholdPressure() {
        return highThresholdPressure;
    }

    public void setHighThresholdPressure(int highThresholdPressure) {
        this.highThresholdPressure = highThresholdPressure;
    }

    public int getLowThresholdAQI() {
        return lowThresholdAQI;
    }

    public void setLowThresholdAQI(int lowThresholdAQI) {
        this.lowThresholdAQI = lowThresholdAQI;
    }

    public int getHighThresholdAQI() {
        return highThresholdAQI;
    }

    public void setHighThresholdAQI(int highThresholdAQI) {
        this.highThresholdAQI = highThresholdAQI;
    }

    /**
     * All eight thresholds are primitive ints, so an unset pair reads as low=0 and high=0 and
     * cannot be told apart from a stored zero.
     */
    private int lowThresholdTemp;
    private int highThresholdTemp;
    private int lowThresholdHumid;
    private int highThresholdHumid;
    private int lowThresholdPressure;
    private int highThresholdPressure;
    private int lowThresholdAQI;
    private int highThresholdAQI;
}
