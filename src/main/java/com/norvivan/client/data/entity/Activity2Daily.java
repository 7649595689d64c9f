/*
 * Realm model for one stored daily activity record of a user and buddy. It holds steps, calories,
 * distance, collection time, time zone, an update time, a partial-result flag and two sync-state
 * flags. Each public getter and setter goes only through the matching realmGet$ or realmSet$
 * accessor of the proxy interface. Realm's generated proxy overrides those accessors on managed
 * objects to read and write the database, so the plain fields hold values only while an instance
 * is unmanaged.
 */
package com.norvivan.client.data.entity;

import io.realm.Activity2DailyRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class Activity2Daily extends RealmObject implements Activity2DailyRealmProxyInterface {

    /**
     * Primary key, set to a random UUID string by the full constructor so two records with
     * identical data still get distinct keys; it has no public getter or setter, only realmGet$id
     * and realmSet$id.
     */
    @PrimaryKey
    private String id;

    private String buddyID;
    private String userID;

    private long collectAt;
    // to know the actual time of the value for this record Activity2Daily.
    private int timeZone;
    private int steps;

    /**
     * Both sync flags start false in the full constructor and are changed through their setters.
     */
    private boolean sendingToParse;
    private boolean createdInParse;

    /**
     * Set from the constructor argument or setUpdateAt; nothing in this class updates it when
     * other fields change.
     */
    private long updateAt;

    /**
     * Passed in as isPartialResult; the class does not derive it from the other fields.
     */
    private boolean partialResult;
    private double calories;
    private double distanceM;

    /**
     * Leaves id null and every other field at its Java default of zero, false or null.
     */
    public Activity2Daily(){
        // mandatory empty constructor
    }

    /**
     * updateAt is taken from the caller, not from the clock, while id is freshly generated on
     * every call.
     */
    public Activity2Daily(String buddyID, String userID, long collectAt, int timeZone, int steps, double calories, double distanceM, boolean isPartialResult, long updateAt){
        this.id = UUID.randomUUID().toString();
        this.buddyID = buddyID;
        this.userID = userID;
        this.collectAt = collectAt;
        this.timeZone = timeZone;
        this.steps = steps;
        this.calories = calories;
        this.distanceM = distanceM;

        this.createdInParse = false;
        this.sendingToParse = false;
        this.updateAt = updateAt;
        this.partialResult = isPartialResult;
    }

    public void setBuddyID( String buddyID ){
        realmSet$buddyID(buddyID);
    }

    public String getBuddyID(){
        return realmGet$buddyID();
    }

    public void setUserID( String userID ){
        realmSet$userID(userID);
    }

    public String getUserID(){
        return realmGet$userID();
    }

    public void setCollectAt( long time ){
        realmSet$collectAt(time);
    }

    public long getCollectAt(){
        return realmGet$collectAt();
    }

    public void setUpdateAt( long time ){
        realmSet$updateAt(time);
    }

    public long getUpdateAt(){
        return realmGet$updateAt();
    }

    public void setTimeZone( int timeZone ){
        realmSet$timeZone(timeZone);
    }

    public int getTimeZone(){
        return realmGet$timeZone();
    }

    public void setSteps( int steps ){
        realmSet$steps(steps);
    }

    public int getSteps(){
        return realmGet$steps();
    }

    public void setSendingToParse( boolean isSending ){
        realmSet$sendingToParse(isSending);
    }

    public boolean getSendingToParse(){
        return realmGet$sendingToParse();
    }

    public void setCreatedInParse( boolean isCreated ){
        realmSet$createdInParse(isCreated);
    }

    public boolean getCreatedInParse(){
        return realmGet$createdInParse();
    }

    public void setPartialResult( boolean isPartial ){
        realmSet$partialResult(isPartial);
    }

    public boolean getPartialResult(){
        return realmGet$partialResult();
    }

    public void setCalories( double calories ){
        realmSet$calories(calories);
    }

    public double getCalories(){
        return realmGet$calories();
    }

    public void setDistanceM( double distanceM ){
        realmSet$distanceM(distanceM);
    }

    public double getDistanceM(){
        return realmGet$distanceM();
    }

    /**
     * These accessors read and write the fields directly; since every public getter and setter
     * above calls one of them, a managed proxy that overrides them covers all access made through
     * this class's methods.
     */
    @Override
    public String realmGet$buddyID(){
        return this.buddyID;
    }

    @Override
    public double realmGet$calories(){
        return this.calories;
    }

    @Override
    public long realmGet$collectAt(){
        return this.collectAt;
    }

    @Override
    public boolean realmGet$createdInParse(){
        return this.createdInParse;
    }

    @Override
    public double realmGet$distanceM(){
        return this.distanceM;
    }

    @Override
    public String realmGet$id(){
        return this.id;
    }

    @Override
    public boolean realmGet$partialResult(){
        return this.partialResult;
    }

    @Override
    public boolean realmGet$sendingToParse(){
        return this.sendingToParse;
    }

    @Override
    public int realmGet$steps(){
        return this.steps;
    }

    @Override
    public int realmGet$timeZone(){
        return this.timeZone;
    }

    @Override
    public long realmGet$updateAt(){
        return this.updateAt;
    }

    @Override
    public String realmGet$userID(){
        return this.userID;
    }

    @Override
    public void realmSet$buddyID( String buddyID ){
        this.buddyID = buddyID;
    }

    @Override
    public void realmSet$calories( double calories ){
        this.calories = calories;
    }

    @Override
    public void realmSet$collectAt( long collectAt ){
        this.collectAt = collectAt;
    }

    @Override
    public void realmSet$createdInParse( boolean createdInParse ){
        this.createdInParse = createdInParse;
    }

    @Override
    public void realmSet$distanceM( double distanceM ){
        this.distanceM = distanceM;
    }

    @Override
    public void realmSet$id( String id ){
        this.id = id;
    }

    @Override
    public void realmSet$partialResult( boolean partialResult ){
        this.partialResult = partialResult;
    }

    @Override
    public void realmSet$sendingToParse( boolean sendingToParse ){
        this.sendingToParse = sendingToParse;
    }

    @Override
    public void realmSet$steps( int steps ){
        this.steps = steps;
    }

    @Override
    public void realmSet$timeZone( int timeZone ){
        this.timeZone = timeZone;
    }

    @Override
    public void realmSet$updateAt( long updateAt ){
        this.updateAt = updateAt;
    }

    @Override
    public void realmSet$userID( String userID ){
        this.userID = userID;
    }
}
