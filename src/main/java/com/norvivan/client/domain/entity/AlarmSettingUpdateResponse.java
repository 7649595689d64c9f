/*
 * Wraps a list of BuddyPremium; getResult and setResult read and replace the results field
 * directly.
 */
package com.norvivan.client.domain.entity;

import java.util.List;

public class AlarmSettingUpdateResponse {

    private List<BuddyPremium> results;

    public List<BuddyPremium> getResult() {
        return results;
    }

    public void setResult(List<BuddyPremium> results) {
        this.results = results;
    }
}
