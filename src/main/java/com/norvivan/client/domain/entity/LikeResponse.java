/*
 * Response wrapper whose only content is the LogRecord in its result field.
 */
package com.norvivan.client.domain.entity;

public class LikeResponse {

    private LogRecord result;


    public LikeResponse() {
    }


    public LogRecord getResult() {
        return result;
    }

}
