/*
 * Device record linked to a user, holding its device id, display name, and the latest update, data
 * and alarm readings as ints. All fields are plain get/set pairs with no checks.
 */
package com.norvivan.client.domain.entity;

public class MBus extends AbstractParseObject {


    private User user;
    private String mBusId;
    private String name;
    /**
     * These int fields read 0 until set, so a 0 cannot be told apart from a value never supplied.
     */
    private int lastDatUpdate;
    private int lastDatValue;
    private int lastAlarmValue;
    /**
     * Boxed Boolean, so it has three states: null when never set, plus true and false.
     */
    private Boolean justCreated;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getMBusId() {
        return mBusId;
    }

    public void setMBusId(String mBusId) {
        this.mBusId = mBusId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLastDatUpdate() {
        return lastDatUpdate;
    }

    public void setLastDatUpdate(int lastDatUpdate) {
        this.lastDatUpdate = lastDatUpdate;
    }

    public int getLastDatValue() {
        return lastDatValue;
    }

    public void setLastDatValue(int lastDatValue) {
        this.lastDatValue = lastDatValue;
    }

    public int getLastAlarmValue() {
        return lastAlarmValue;
    }

    public void setLastAlarmValue(int lastAlarmValue) {
        this.lastAlarmValue = lastAlarmValue;
    }

    public Boolean getJustCreated() {
        return justCreated;
    }

    public void setJustCreated(Boolean justCreated) {
        this.justCreated = justCreated;
    }
}
