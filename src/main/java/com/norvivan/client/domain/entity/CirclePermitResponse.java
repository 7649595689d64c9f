/*
 * Holds two independent CirclePermit lists: results, read by getResult, and result, read by
 * getShortResult. Setting one leaves the other unchanged, and either is null until set.
 */
package com.norvivan.client.domain.entity;

import java.util.List;

public class CirclePermitResponse {

    public List<CirclePermit> getResult() {
        return results;
    }

    public void setResult(List<CirclePermit> results) {
        this.results = results;
    }

    private List<CirclePermit> results;

    public List<CirclePermit> getShortResult() {
        return result;
    }

    public void setShortResult(List<CirclePermit> result) {
        this.result = result;
    }

    private List<CirclePermit> result;
}
