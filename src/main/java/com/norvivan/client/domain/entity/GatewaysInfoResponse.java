/*
 * Response holder with two separate gateway lists: getResult and setResult use the results field,
 * while getShortResult and setShortResult use the result field.
 */
package com.norvivan.client.domain.entity;

import java.util.List;

public class GatewaysInfoResponse {

    private List<GatewayParse> results;
    private List<GatewayParse> result;

    public List<GatewayParse> getResult() {
        return results;
    }


    public void setResult(List<GatewayParse> results) {
        this.results = results;
    }


    public List<GatewayParse> getShortResult() {
        return result;
    }


    public void setShortResult(List<GatewayParse> results) {
        this.result = results;
    }

}
