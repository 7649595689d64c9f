/*
 * Wraps a list of Firmware records in one field named result, null until setResult is called.
 */
package com.norvivan.client.domain.entity;

import java.util.List;

public class FirmwareResponse {

    public List<Firmware> getResult() {
        return result;
    }

    public void setResult(List<Firmware> result) {
        this.result = result;
    }

    private List<Firmware> result;
}
