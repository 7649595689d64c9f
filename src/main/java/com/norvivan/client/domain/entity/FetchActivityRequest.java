/*
 * Public fields for a request (a User, a buddy id string and a ParseDateRange), each null until
 * assigned.
 */
package com.norvivan.client.domain.entity;

public class FetchActivityRequest {
    public User user;
    public String buddyID;
    public ParseDateRange collectAt;
}
