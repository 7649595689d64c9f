/*
 * Receives the deletion reply; getResult hands back whatever JSON value the server sent, untyped.
 */
package com.norvivan.client.domain.entity;

/**
 * Answer of the cloud function that deletes a user's log records, under the "result" key.
 */
public class DeleteLogRecordsForUserResponse {

    private Object result;

    public Object getResult() {
        return result;
    }
}
