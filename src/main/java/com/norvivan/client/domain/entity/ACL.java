/*
 * Immutable read and write flags; boxed Booleans allow either one to be null.
 */
package com.norvivan.client.domain.entity;

public class ACL {
    private final Boolean read;
    private final Boolean write;

    public ACL(Boolean read, Boolean write) {
        this.read = read;
        this.write = write;
    }

    public Boolean getRead() {
        return read;
    }

    public Boolean getWrite() {
        return write;
    }
}
