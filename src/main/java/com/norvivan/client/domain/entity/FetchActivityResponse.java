/*
 * Wraps a list of Activity2 records in a single results field, which stays null until setResult is
 * called.
 */
package com.norvivan.client.domain.entity;

import java.util.List;

public class FetchActivityResponse {

    public List<Activity2> getResult() {
        return results;
    }

    public void setResult(List<Activity2> results) {
        this.results = results;
    }

    private List<Activity2> results;
}
