/*
 * Holds the fields every Parse object shares, which subclasses inherit and fill from the server's
 * JSON. Callers can set only objectId, __type and className, while the dates stay read-only
 * strings.
 */
package com.norvivan.client.domain.entity;

import java.util.LinkedHashMap;

/**
 * Common fields of a Parse object as its REST JSON carries them (field names are the JSON keys).
 * A new instance leaves __type and className null, so bodies built by the builders do not carry
 * them; pointers set both through setType/setClassName.
 */
public abstract class AbstractParseObject {

    protected String objectId;
    protected String createdAt;
    protected String updatedAt;
    /**
     * Stays null until setType is called; for a pointer, the Parse REST form expects "Pointer"
     * here.
     */
    protected String __type;
    protected String className;
    /**
     * LinkedHashMap keeps insertion order, so entries serialize in the order they were put.
     */
    protected LinkedHashMap<String, ACL> ACL;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * ISO 8601 string as the server sent it, e.g. "2017-05-01T10:00:00.000Z".
     */
    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setType(String type) {
        this.__type = type;
    }

    /**
     * Null drops the key from the JSON.
     */
    public void setClassName(String className) {
        this.className = className;
    }
}
