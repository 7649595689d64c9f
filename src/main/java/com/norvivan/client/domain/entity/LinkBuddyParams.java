/*
 * Request parameters pairing a buddy id with a user id; both are fixed at construction.
 */
package com.norvivan.client.domain.entity;

public class LinkBuddyParams {

    private String buddyId;
    private String userId;

    public LinkBuddyParams(String buddyId, String userId) {

        this.buddyId = buddyId;
        this.userId = userId;

    }


}
