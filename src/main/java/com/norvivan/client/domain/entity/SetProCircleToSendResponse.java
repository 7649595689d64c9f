/*
 * Response wrapper exposing the CirclePermit held in its result field.
 */
package com.norvivan.client.domain.entity;

public class SetProCircleToSendResponse {

    private CirclePermit result;


    public SetProCircleToSendResponse() {
    }

    public CirclePermit getResult() {
        return result;
    }

}
