/*
 * Declares five realmGet$/realmSet$ pairs for a gateway record: double coordinates plus String IP,
 * MAC and name, with the setters following the getters' order and types.
 */
package io.realm;

public interface GatewayRealmRealmProxyInterface {
    public double realmGet$longitude();
    public double realmGet$latitude();
    public String realmGet$gatewayIP();
    public String realmGet$gatewayMac();
    public String realmGet$gatewayName();
    public void realmSet$longitude(double value);
    public void realmSet$latitude(double value);
    public void realmSet$gatewayIP(String value);
    public void realmSet$gatewayMac(String value);
    public void realmSet$gatewayName(String value);
}
