/*
 * User model tied to the _User class that converts to and from a ParseUser. It can be built empty,
 * as a pointer holding only an id, or by reading fields out of a ParseUser. mapToParse copies
 * fields back onto a ParseUser and starts a background save.
 */
package com.norvivan.client.domain.entity;

import com.parse.ParseFile;
import com.parse.ParseUser;

public class User extends AbstractParseObject {

    private String name;
    private String username;
    private Picture picture;
    private String locationMessage;
    private String alertMessage;
    private String outboundPhoneNumber;
    private Boolean outboundSMSActive;

    public User() {
        setClassName("_User");
    }

    /**
     * Pointer form: only type, class name and objectId are set, so name, picture and the message
     * fields stay null.
     */
    public User(String id) {
        setType("Pointer");
        setClassName("_User");

        this.objectId = id;
    }

    /**
     * Reads each key with get(...).toString(), so a null name, locationMessage, alertMessage or
     * outboundPhoneNumber makes this throw NullPointerException; picture must hold a ParseFile or
     * the cast fails. Username is taken from the email, and the class name is not set by this
     * constructor.
     */
    public User(ParseUser pUser) {
        this.objectId = pUser.getObjectId();
        this.name = pUser.get("name").toString();
        this.username = pUser.getEmail();
        this.picture = new Picture();
        this.picture.setUrl(((ParseFile) pUser.get("picture")).getUrl());
        this.locationMessage = pUser.get("locationMessage").toString();
        this.alertMessage = pUser.get("alertMessage").toString();
        this.outboundPhoneNumber = pUser.get("outboundPhoneNumber").toString();
        this.outboundSMSActive = (Boolean) pUser.get("outboundSMSActive");
    }

    public User(String username, String password, String name) {
        setClassName("_User");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Picture getPicture() {
        return picture;
    }

    public User setPicture(Picture value) {
        this.picture = value;
        return this;
    }

    public String getLocationMessage() {
        return locationMessage;
    }

    public void setLocationMessage(String locationMessage) {
        this.locationMessage = locationMessage;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public String getOutboundPhoneNumber() {
        return outboundPhoneNumber;
    }

    public void setOutboundPhoneNumber(String outboundPhoneNumber) {
        this.outboundPhoneNumber = outboundPhoneNumber;
    }

    /**
     * isOutboundSMSActive and getOutboundSMSActive return the same boxed field, which is null when
     * never set.
     */
    public Boolean isOutboundSMSActive() {
        return outboundSMSActive;
    }

    /**
     * Primitive overload: a boolean argument picks this one, while a Boolean argument picks the
     * boxed overload below, which also accepts null.
     */
    public void setOutboundSMSActive(boolean outboundSMSActive) {
        this.outboundSMSActive = outboundSMSActive;
    }

    public Boolean getOutboundSMSActive() {
        return outboundSMSActive;
    }

    public void setOutboundSMSActive(Boolean outboundSMSActive) {
        this.outboundSMSActive = outboundSMSActive;
    }

    /**
     * Writes name, the two messages, the phone number and the SMS flag, then calls
     * saveInBackground, which returns before the save completes; username and picture are not
     * written by this overload.
     */
    public void mapToParse(ParseUser pUser) {
        pUser.put("name", this.getName());
        pUser.put("alertMessage", this.getAlertMessage());
        pUser.put("locationMessage", this.getLocationMessage());
        pUser.put("outboundPhoneNumber", this.getOutboundPhoneNumber());
        pUser.put("outboundSMSActive", this.getOutboundSMSActive());
        pUser.saveInBackground();
    }

    /**
     * Same as the single-argument form, plus the given ParseFile stored under picture; this
     * instance's own picture field is not read.
     */
    public void mapToParse(ParseUser pUser, ParseFile image) {
        pUser.put("name", this.getName());
        pUser.put("alertMessage", this.getAlertMessage());
        pUser.put("locationMessage", this.getLocationMessage());
        pUser.put("outboundPhoneNumber", this.getOutboundPhoneNumber());
        pUser.put("outboundSMSActive", this.getOutboundSMSActive());
        pUser.put("picture", image);
        pUser.saveInBackground();
    }

}
