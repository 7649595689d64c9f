/*
 * Request parameters pairing a user id with a circle id, both fixed at construction and with no
 * accessors.
 */
package com.norvivan.client.domain.entity;

public class SetProCircleToSendParam {

    private String userId;
    private String circleId;

    public SetProCircleToSendParam(String userId, String circleId) {
        this.userId = userId;
        this.circleId = circleId;
    }

}
