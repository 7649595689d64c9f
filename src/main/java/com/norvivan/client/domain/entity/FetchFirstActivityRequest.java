/*
 * Two public fields, a User and a buddy id, with no constructor logic; both start null.
 */
package com.norvivan.client.domain.entity;

public class FetchFirstActivityRequest {

    public User user;
    public String buddyID;
}
