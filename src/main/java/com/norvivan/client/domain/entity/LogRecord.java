/*
 * Log entry model tying a text description, location and author to optional circle, picture,
 * gateway and reaction data. The description and user are set once by the constructor, and every
 * other field is changed only through its setter. Status is an int meant to hold one of the four
 * constants below and starts as BLE_OFF.
 */
package com.norvivan.client.domain.entity;

import java.util.ArrayList;

public class LogRecord extends AbstractParseObject {

    /**
     * Status codes for the status field; setStatus stores any int without checking it against
     * these.
     */
    public static final int LOCATION_SHARING = 0;
    public static final int ALERT = 1;
    public static final int DISCONNECT = 2;
    public static final int BLE_OFF = 3;

    /**
     * Initialised to BLE_OFF (3) here and again in the constructor, so a fresh record reads 3
     * until setStatus is called.
     */
    private int status = BLE_OFF;
    private final String textDescription;
    private final User user;
    private Circle circle;
    private Circle proCircle;
    private String proCircleLqid;
    /**
     * Creation time is kept both as a float and as text; the two setters are independent, so
     * nothing keeps them in step.
     */
    private float creationDate;
    private String creationDateInString;
    private Picture picture;
    private GeoPoint location;
    /**
     * Reaction lists start null and are filled only through setLikes and setDislikes; the getters
     * hand back the same list objects, so changes made to them are seen by this record.
     */
    private ArrayList<User> likes;
    private ArrayList<User> dislikes;
    private String eventType;
    private String sentUsing;

    private ArrayList<String> likeUsers;

    private GatewayParse gateway;

    /**
     * Location can be replaced later through setLocation, but the description and user stay fixed
     * for the record's life.
     */
    public LogRecord(String textDescription, GeoPoint geoPoint, User user) {

        this.textDescription = textDescription;
        this.location = geoPoint;
        this.user = user;
        this.status = BLE_OFF;

    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public void setSentUsing(String sentUsing) {
        this.sentUsing = sentUsing;
    }

    public String getTextDescription() {

        return textDescription;

    }

    public GeoPoint getLocation() {
        return location;
    }


    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public User getUser() {

        return user;

    }

    public Circle getCircle() {
        return circle;
    }


    public void setCircle(Circle circle) {
        this.circle = circle;
    }


    public float getCreationDate() {

        return creationDate;

    }


    public void setCreationDate(float creationDate) {

        this.creationDate = creationDate;

    }

    public String getCreationDateInString() {
        return creationDateInString;
    }

    public void setCreationDateInString(String creationDate) {
        this.creationDateInString = creationDate;

    }

    public Circle getProCircle() {

        return proCircle;
    }

    /**
     * Kept apart from circle: setting one does not change the other, and proCircleLqid is stored
     * separately again.
     */
    public void setProCircle(Circle circle) {
        this.proCircle = circle;
    }

    public int getStatus() {

        return status;

    }

    public void setStatus(int val) {

        status = val;

    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public String getProCircleLqid() {
        return proCircleLqid;
    }

    public void setProCircleLqid(String proCircleLqid) {
        this.proCircleLqid = proCircleLqid;
    }

    public ArrayList<User> getLikes() {
        return likes;
    }

    public void setLikes(ArrayList<User> likes) {
        this.likes = likes;
    }

    public ArrayList<User> getDislikes() {
        return dislikes;
    }

    public void setDislikes(ArrayList<User> dislikes) {
        this.dislikes = dislikes;
    }

    public GatewayParse getGateway() {
        return gateway;
    }

    public void setGateway(GatewayParse gateway) {
        this.gateway = gateway;
    }

}
