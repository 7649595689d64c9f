/*
 * Response holder whose params field carries a Config object through a plain get/set pair.
 */
package com.norvivan.client.domain.entity;

public class ParseConfigResponse {

    private Config params;

    public Config getParams() {
        return params;
    }

    public void setParams(Config params) {
        this.params = params;
    }


}
