/*
 * A single public User field, null until the caller assigns it.
 */
package com.norvivan.client.domain.entity;

public class FetchLinkedBuddyRequest {

    public User user;
}
