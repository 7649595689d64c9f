/*
 * Response wrapper exposing the MBus returned in its result field.
 */
package com.norvivan.client.domain.entity;

public class LinkMBusResponse {

    private MBus result;

    public LinkMBusResponse() {
    }

    public MBus getResult() {
        return result;
    }

}
