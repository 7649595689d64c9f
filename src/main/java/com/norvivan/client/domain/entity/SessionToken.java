/*
 * Holds a session token string; the getter is getToken while the setter is setSessionToken, and
 * both use the same field.
 */
package com.norvivan.client.domain.entity;

public class SessionToken extends AbstractParseObject {


    private String sessionToken;


    public String getToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

}
