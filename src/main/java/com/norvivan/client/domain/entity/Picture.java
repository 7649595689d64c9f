/*
 * Parse file reference used for a picture; the constructor fixes __type as File, and only the URL
 * can be read or set.
 */
package com.norvivan.client.domain.entity;

/**
 * A Parse file: {"__type":"File","name":..,"url":..}.
 */
public class Picture {

    private String __type;
    private String name;
    private String url;

    public Picture() {
        __type = "File";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
