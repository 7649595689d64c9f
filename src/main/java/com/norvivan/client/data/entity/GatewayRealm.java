/*
 * Realm record of one gateway. The MAC address is the primary key and has the only public getter.
 * Name, IP address and position are read and written only through the realmGet$ and realmSet$
 * accessors, which Realm's generated proxy overrides on managed objects.
 */
package com.norvivan.client.data.entity;

import io.realm.GatewayRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A gateway the user has added on this phone, keyed by its MAC address.
 */
public class GatewayRealm extends RealmObject implements GatewayRealmRealmProxyInterface {

    @PrimaryKey
    private String gatewayMac;
    private String gatewayName;
    private String gatewayIP;
    /**
     * Latitude and longitude are primitives, so an unset position reads 0.0, 0.0 and cannot be
     * told apart from that real point.
     */
    private double latitude;
    private double longitude;

    public GatewayRealm() {
        // mandatory empty constructor
    }

    /**
     * Sets only the key; name and IP stay null and the position stays at zero.
     */
    public GatewayRealm(String gatewayMac) {
        this.gatewayMac = gatewayMac;
    }

    public String getGatewayMac() {
        return realmGet$gatewayMac();
    }

    public double realmGet$longitude() {
        return longitude;
    }

    public double realmGet$latitude() {
        return latitude;
    }

    public String realmGet$gatewayIP() {
        return gatewayIP;
    }

    public String realmGet$gatewayMac() {
        return gatewayMac;
    }

    public String realmGet$gatewayName() {
        return gatewayName;
    }

    public void realmSet$longitude(double value) {
        this.longitude = value;
    }

    public void realmSet$latitude(double value) {
        this.latitude = value;
    }

    public void realmSet$gatewayIP(String value) {
        this.gatewayIP = value;
    }

    public void realmSet$gatewayMac(String value) {
        this.gatewayMac = value;
    }

    public void realmSet$gatewayName(String value) {
        this.gatewayName = value;
    }
}
