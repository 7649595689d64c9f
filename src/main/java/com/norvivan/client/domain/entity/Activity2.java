/*
 * Holds one activity sample as a Parse object: step count, calories, distance, buddy id, time zone
 * and owning user.
 */
package com.norvivan.client.domain.entity;

public class Activity2 extends AbstractParseObject {

    private ParseDate collectAt;

    private int steps;

    private double calories;

    private double distanceM;

    private String buddyID;

    private int timeZone;

    private User user;

    public ParseDate getCollectAt() {
        return collectAt;
    }

    /**
     * Boxes the int field, so it never returns null.
     */
    public Integer getSteps() {
        return steps;
    }

    public double getCalories() {
        return calories;
    }

    public double getDistanceM() {
        return distanceM;
    }

    public String getBuddyID() {
        return buddyID;
    }

    public Integer getTimeZone() {
        return timeZone;
    }

    public User getUser() {
        return user;
    }

    /**
     * Sets the inherited type to Pointer and className to Activity2Count; the field-taking
     * constructor sets neither.
     */
    public Activity2() {
        setType("Pointer");
        className = "Activity2Count";
    }

    public Activity2(ParseDate collectAt,
                     int steps,
                     double calories,
                     double distanceM,
                     String buddyID,
                     int timeZone,
                     User user) {
        this.collectAt = collectAt;
        this.steps = steps;
        this.calories = calories;
        this.distanceM = distanceM;
        this.buddyID = buddyID;
        this.timeZone = timeZone;
        this.user = user;
    }

}
