/*
 * Request parameters that carry a single log id, fixed at construction.
 */
package com.norvivan.client.domain.entity;

public class LikeParams {

    private String logId;

    public LikeParams(String logId) {

        this.logId = logId;
    }

}
