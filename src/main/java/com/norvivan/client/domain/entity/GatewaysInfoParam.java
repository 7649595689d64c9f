/*
 * Holds a list of gateway address strings plus a latitude and longitude, all three set by the
 * constructor.
 */
package com.norvivan.client.domain.entity;

import java.util.List;

/**
 * {"gatewayAddresses":[...],"latitude":...,"longitude":...}
 */
public class GatewaysInfoParam {

    public GatewaysInfoParam(List<String> gatewayAddresses, double latitude, double longitude) {
        this.gatewayAddresses = gatewayAddresses;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public List<String> getGatewayAddresses() {
        return gatewayAddresses;
    }

    public void setGatewayAddresses(List<String> gatewayAddresses) {
        this.gatewayAddresses = gatewayAddresses;
    }

    private List<String> gatewayAddresses;
    /**
     * latitude and longitude have no getters or setters, and only the constructor assigns them, so
     * they keep the values passed at construction.
     */
    private double latitude;
    private double longitude;
}
