/*
 * Wraps a list of MBus records in one results field, null until setResult runs.
 */
package com.norvivan.client.domain.entity;

import java.util.List;

public class FetchLinkedMBusResponse {

    public List<MBus> getResult() {
        return results;
    }

    public void setResult(List<MBus> results) {
        this.results = results;
    }

    private List<MBus> results;
}
