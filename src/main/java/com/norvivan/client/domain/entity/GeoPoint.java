/*
 * Value type for a Parse location. The constructor always sets __type, so the serialized object is
 * read as a GeoPoint. Only getters exist, so the coordinates are fixed once built.
 */
package com.norvivan.client.domain.entity;

/**
 * A Parse GeoPoint: {"__type":"GeoPoint","latitude":..,"longitude":..}. (0,0) stands for no
 * known location.
 */
public class GeoPoint {

    private String __type;
    private double latitude;
    private double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.__type = "GeoPoint";
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
