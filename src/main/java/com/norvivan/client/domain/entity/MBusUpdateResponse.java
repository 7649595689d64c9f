/*
 * Response holder for a list of MBus objects, stored and returned as the same list reference.
 */
package com.norvivan.client.domain.entity;

import java.util.List;

public class MBusUpdateResponse {

    private List<MBus> results;


    public List<MBus> getResult() {
        return results;
    }


    public void setResult(List<MBus> results) {
        this.results = results;
    }
}
