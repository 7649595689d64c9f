/*
 * Wraps a list of BuddyPremium records in one results field, which getResult and setResult read
 * and write directly; it is null until set.
 */
package com.norvivan.client.domain.entity;

import java.util.List;

/**
 * Response from a BuddyPremium update
 */
public class BuddyPremiumUpdateResponse {

    public List<BuddyPremium> getResult() {
        return results;
    }

    public void setResult(List<BuddyPremium> results) {
        this.results = results;
    }

    private List<BuddyPremium> results;
}
