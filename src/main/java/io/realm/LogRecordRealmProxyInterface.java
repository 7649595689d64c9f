/*
 * Lists a log record's thirteen stored fields as realmGet$/realmSet$ pairs, with the getters first
 * and the setters after them in the same order and types.
 */
package io.realm;

public interface LogRecordRealmProxyInterface {
    public long realmGet$creationDate();
    public String realmGet$textDescription();
    public String realmGet$pictureUrl();
    public String realmGet$id();
    public String realmGet$proCircleID();
    /**
     * createdInParse and sendingToParse are primitive booleans, so each is always true or false
     * and never null.
     */
    public boolean realmGet$createdInParse();
    public String realmGet$circleID();
    /**
     * Coordinates here are float, unlike the double coordinates on Buddy and Gateway, so assigning
     * those values needs an explicit narrowing cast.
     */
    public float realmGet$longitude();
    public float realmGet$latitude();
    public String realmGet$eventType();
    public String realmGet$receiverID();
    public String realmGet$userID();
    public boolean realmGet$sendingToParse();
    public void realmSet$creationDate(long value);
    public void realmSet$textDescription(String value);
    public void realmSet$pictureUrl(String value);
    public void realmSet$id(String value);
    public void realmSet$proCircleID(String value);
    public void realmSet$createdInParse(boolean value);
    public void realmSet$circleID(String value);
    public void realmSet$longitude(float value);
    public void realmSet$latitude(float value);
    public void realmSet$eventType(String value);
    public void realmSet$receiverID(String value);
    public void realmSet$userID(String value);
    public void realmSet$sendingToParse(boolean value);
}
