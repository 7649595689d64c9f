/*
 * Declares the getter and setter pairs for each stored field of a daily activity record. The
 * fields are its id, calories, distance, steps, user and buddy ids, time zone, collection and
 * update times, and three boolean flags. Each field has exactly one realmGet$ and one realmSet$
 * method of the same type.
 */
package io.realm;

public interface Activity2DailyRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public double realmGet$calories();
    public void realmSet$calories(double value);
    public double realmGet$distanceM();
    public void realmSet$distanceM(double value);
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
    /**
     * The monthly record has no partialResult flag, so only the daily record stores it.
     */
    public boolean realmGet$partialResult();
    public void realmSet$partialResult(boolean value);
    public long realmGet$updateAt();
    public void realmSet$updateAt(long value);
    public boolean realmGet$sendingToParse();
    public void realmSet$sendingToParse(boolean value);
    public boolean realmGet$createdInParse();
    public void realmSet$createdInParse(boolean value);
}
