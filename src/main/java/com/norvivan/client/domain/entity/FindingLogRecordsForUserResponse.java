/*
 * Wraps a list of LogRecord entries in a field named result, which stays null until setResult is
 * called.
 */
package com.norvivan.client.domain.entity;

import java.util.List;

public class FindingLogRecordsForUserResponse {

    public List<LogRecord> getResult() {
        return result;
    }

    public void setResult(List<LogRecord> result) {
        this.result = result;
    }

    private List<LogRecord> result;
}
