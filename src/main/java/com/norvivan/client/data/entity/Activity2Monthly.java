/*
 * Realm model for one monthly activity record of a user and buddy, holding steps, collection time,
 * time zone and two sync-state flags. It follows the same pattern as Activity2Daily, without
 * calories, distance, the partial-result flag or an update time. Its public getters and setters
 * call the proxy interface's realmGet$ and realmSet$ accessors, which Realm's generated proxy
 * overrides on managed objects.
 */
package com.norvivan.client.data.entity;

import io.realm.Activity2MonthlyRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class Activity2Monthly extends RealmObject implements Activity2MonthlyRealmProxyInterface {

    /**
     * Primary key, filled with a random UUID string by the full constructor; only realmGet$id and
     * realmSet$id expose it.
     */
    @PrimaryKey
    private String id;

    private String buddyID;
    private String userID;

    private long collectAt;
    // to know the actual time of the value for this record Activity2Monthly.
    private int timeZone;
    private int steps;

    /**
     * Both flags start false in the full constructor.
     */
    private boolean sendingToParse;
    private boolean createdInParse;

    /**
     * Leaves id null and every other field at its Java default.
     */
    public Activity2Monthly(){
        // mandatory empty constructor
    }

    /**
     * Each call generates a new id, so building the same month twice yields two records with
     * different keys rather than one.
     */
    public Activity2Monthly(String buddyID, String userID, long collectAt, int timeZone, int steps){
        this.id = UUID.randomUUID().toString();
        this.buddyID = buddyID;
        this.userID = userID;
        this.collectAt = collectAt;
        this.timeZone = timeZone;
        this.steps = steps;

        this.createdInParse = false;
        this.sendingToParse = false;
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

    /**
     * Direct field accessors; every public getter and setter above routes through them, so
     * overriding them redirects all access made through this class's methods.
     */
    @Override
    public String realmGet$buddyID(){
        return this.buddyID;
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
    public String realmGet$id(){
        return this.id;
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
    public String realmGet$userID(){
        return this.userID;
    }

    @Override
    public void realmSet$buddyID( String buddyID ){
        this.buddyID = buddyID;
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
    public void realmSet$id( String id ){
        this.id = id;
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
    public void realmSet$userID( String userID ){
        this.userID = userID;
    }
}
