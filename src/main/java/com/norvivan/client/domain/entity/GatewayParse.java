/*
 * Types one Gateway row read from the backend and inherits id, timestamps and pointer fields from
 * AbstractParseObject. Callers may change only name, address, labelLocation and location. The MAC
 * address, last IP, last Wi-Fi and alive time have getters only, so they stay as the server
 * reported them.
 */
package com.norvivan.client.domain.entity;

/**
 * A gateway of the Parse class "Gateway". lastAliveTime is in unix seconds, 0 when never seen.
 */
public class GatewayParse extends AbstractParseObject {

    private String macAddress;
    private String name;
    private String address;
    private String labelLocation;
    /**
     * Serialized as a nested GeoPoint object carrying its own __type.
     */
    private GeoPoint location;
    private String lastIP;
    private String lastConnectedWifi;
    /**
     * A primitive, so a key absent from the JSON leaves 0 rather than null.
     */
    private long lastAliveTime;

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLabelLocation() {
        return labelLocation;
    }

    public void setLabelLocation(String labelLocation) {
        this.labelLocation = labelLocation;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public String getLastIP() {
        return lastIP;
    }

    public String getLastConnectedWifi() {
        return lastConnectedWifi;
    }

    public long getLastAliveTime() {
        return lastAliveTime;
    }
}
