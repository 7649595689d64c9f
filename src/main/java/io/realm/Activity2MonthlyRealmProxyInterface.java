/*
 * Declares the Realm accessor pairs for a monthly activity record. Compared with the daily record,
 * it keeps steps, the ids, time zone, collection time and the two send flags, but has no calories,
 * distance, partial-result flag or update time.
 */
package io.realm;

public interface Activity2MonthlyRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$steps();
    public void realmSet$steps(int value);
    public String realmGet$userID();
    public void realmSet$userID(String value);
    public String realmGet$buddyID();
    public void realmSet$buddyID(String value);
    public int realmGet$timeZone();
    public void realmSet$timeZone(int value);
    public long realmGet$collectAt();
    public void realmSet$collectAt(long value);
    public boolean realmGet$sendingToParse();
    public void realmSet$sendingToParse(boolean value);
    public boolean realmGet$createdInParse();
    public void realmSet$createdInParse(boolean value);
}
