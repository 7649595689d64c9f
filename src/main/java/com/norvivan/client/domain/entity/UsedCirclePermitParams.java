/*
 * Request body carrying only a user id, fixed at construction because no setter exists.
 */
package com.norvivan.client.domain.entity;

/**
 * Asks for the circle permit that the user currently uses.
 */
public class UsedCirclePermitParams {

    private String userId;

    public UsedCirclePermitParams(String userId) {
        this.userId = userId;
    }
}
