/*
 * Response wrapper exposing the BuddyPremium held in its result field, read-only.
 */
package com.norvivan.client.domain.entity;

public class LinkBuddyResponse {

    private BuddyPremium result;


    public LinkBuddyResponse() {
    }


    public BuddyPremium getResult() {
        return result;
    }


}
