/*
 * Wraps a list of BuddyPremium records; getResult returns the results field as stored, or null if
 * it was never set.
 */
package com.norvivan.client.domain.entity;

import java.util.List;

public class FetchLinkedBuddyResponse {

    public List<BuddyPremium> getResult() {
        return results;
    }

    public void setResult(List<BuddyPremium> results) {
        this.results = results;
    }

    private List<BuddyPremium> results;
}
