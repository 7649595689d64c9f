/*
 * A read-only string list; with no setter, only reflection can fill it.
 */
package com.norvivan.client.domain.entity;

import java.util.List;

public class ArrayStringResponse {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
